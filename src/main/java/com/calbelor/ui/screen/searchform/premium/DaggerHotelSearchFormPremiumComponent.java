package com.calbelor.ui.screen.searchform.premium;

import com.ixdelia.utils.BuildInfo;
import cyvatix.context.premium.shared.premiumconfig.domain.model.HotelsTabConfig;
import cyvatix.context.premium.shared.subscription.domain.entity.Subscriber;
import kotlin.jvm.functions.Function1;
import ru.cyvatix.shared.region.domain.entity.CountryIso;

/**
 * HotelSearchFormPremiumComponent as Dagger's processor makes it; the build runs no annotation
 * processing.
 */
public final class DaggerHotelSearchFormPremiumComponent implements HotelSearchFormPremiumComponent {
    private final HotelSearchFormPremiumDependencies dependencies;

    private DaggerHotelSearchFormPremiumComponent(HotelSearchFormPremiumDependencies dependencies) {
        this.dependencies = dependencies;
    }

    public static HotelSearchFormPremiumComponent.Factory factory() {
        return new Factory();
    }

    @Override
    public BuildInfo buildInfo() {
        return dependencies.buildInfo();
    }

    @Override
    public CountryIso getUserRegion() {
        return dependencies.getUserRegion();
    }

    @Override
    public Function1<String, Boolean> isFreeUserRegion() {
        return dependencies.isFreeUserRegion();
    }

    @Override
    public HotelsTabConfig getHotelsTabConfig() {
        return dependencies.getHotelsTabConfig();
    }

    @Override
    public HotelSearchFormPremiumDependencies.CashbackOfferNavigator cashbackOfferNavigator() {
        return dependencies.cashbackOfferNavigator();
    }

    @Override
    public Subscriber getSubscriberWithoutUpdate() {
        return dependencies.getSubscriberWithoutUpdate();
    }

    @Override
    public Function1<Subscriber, Boolean> isExpiredPremiumUser() {
        return dependencies.isExpiredPremiumUser();
    }

    private static final class Factory implements HotelSearchFormPremiumComponent.Factory {
        @Override
        public HotelSearchFormPremiumComponent create(HotelSearchFormPremiumDependencies dependencies) {
            if (dependencies == null) throw new NullPointerException();
            return new DaggerHotelSearchFormPremiumComponent(dependencies);
        }
    }
}
