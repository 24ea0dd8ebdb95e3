/*
 * Builds the subscription screen's content, error and loading view states. The app-type-specific
 * logo and CO2 forest image are fixed once at construction and reused by all three map methods.
 * mapSuccessState builds the content sections in display order and adds optional sections only
 * when their data is present. The error and loading states show only the support section, followed
 * by an error or loading placeholder.
 */
package cyvatix.context.premium.feature.subscription.ui.mapper

import cyvatix.common.places.service.autocomplete.entity.PlaceAutocompleteItem
import cyvatix.context.premium.feature.subscription.R
import cyvatix.context.premium.feature.subscription.ui.PremiumSubscriptionViewState
import cyvatix.context.premium.feature.subscription.ui.model.ErrorModel
import cyvatix.context.premium.feature.subscription.ui.model.GradientLogo
import cyvatix.context.premium.feature.subscription.ui.model.LoadingModel
import cyvatix.context.premium.feature.subscription.ui.model.ReferralModel
import cyvatix.context.premium.feature.subscription.ui.model.SupportModel
import cyvatix.context.premium.shared.subscription.domain.entity.SubscriptionProfile
import cyvatix.context.premium.shared.subscription.domain.entity.Tier
import cyvatix.library.android.resource.ImageModel
import cyvatix.library.android.resource.TextModel
import com.ixdelia.utils.AppBuildInfo
import com.ixdelia.utils.BuildInfo

internal class PremiumSubscriptionViewStateMapper(buildInfo: AppBuildInfo) {

    private val logo: GradientLogo
    private val co2ForestImage: ImageModel.Resource

    /**
     * Only CYVATIX and WAYAWAY are handled. Any other app type throws IllegalStateException, so
     * the mapper cannot be constructed for it. WAYAWAY passes no gradient.
     */
    init {
        // Each handled branch assigns both vals. The else branch throws, so the compiler accepts
        // that the vals are definitely assigned.
        when (buildInfo.appType) {
            BuildInfo.AppType.CYVATIX -> {
                this.logo = GradientLogo(
                    logo = ImageModel.Resource(R.drawable.ic_premium_subscription_cyvatix_header_logo),
                    gradient = cyvatix.common.ui.R.attr.gradientSocialMore
                )
                co2ForestImage = ImageModel.Resource(R.drawable.premium_subscription_co2_trees)
            }
            BuildInfo.AppType.WAYAWAY -> {
                this.logo = GradientLogo(
                    logo = ImageModel.Resource(R.drawable.ic_premium_subscription_wayaway_header_logo)
                )
                co2ForestImage = ImageModel.Resource(R.drawable.premium_subscription_co2_trees_wa)
            }
            else -> error("Unsupported appType: ${buildInfo.appType}")
        }
    }

    /**
     * Sections are added in this order: expired info, trial info, support, cashback, trap, walks,
     * CO2, referral, payment info, FAQ. Support, cashback and FAQ are added unconditionally, and
     * isRefreshing is always false here.
     */
    fun mapSuccessState(
        subscriptionProfile: SubscriptionProfile,
        placesMapping: Map<String, PlaceAutocompleteItem>,
    ): PremiumSubscriptionViewState.Content {
        return PremiumSubscriptionViewState.Content(
            isRefreshing = false,
            logo = logo,
            screenTitle = TextModel.Raw(subscriptionProfile.profileSettings.screenTitle),
            sections = buildList {
                subscriptionProfile.expiredSubscriptionInfo?.let { expiredSubscriptionInfo ->
                    add(ExpiredSubscriptionInfoMapper.ExpiredSubscriptionModel(expiredSubscriptionInfo))
                }
                // Trial info requires both payment info and the TRIAL tier. A non-trial subscriber
                // with payment info gets no trial section, but can still get the payment section
                // further down.
                subscriptionProfile.paymentInfo
                    ?.takeIf { subscriptionProfile.subscriber.tier.id == Tier.TierId.TRIAL }
                    ?.let { paymentInfo -> add(TrialInfoModelMapper.TrialInfoModel(paymentInfo)) }

                add(SupportModel)

                add(CashbackModelMapper.CashbackModel(subscriptionProfile.cashback))

                subscriptionProfile.trap?.let { add(TrapModelMapper.TrapModel(it)) }

                // Guides with an empty walks list are skipped, so an added walks section always
                // has at least one walk.
                subscriptionProfile.guides
                    ?.takeIf { it.walks.isNotEmpty() }
                    ?.let { add(WalksModelMapper.WalksModel(it, placesMapping)) }

                // The non-empty check matters because Co2ModelMapper reads the first
                // carbonFootprint entry, which would throw on an empty list.
                subscriptionProfile.co2Info
                    ?.takeIf { subscriptionProfile.staticInfo.carbonFootprint.isNotEmpty() }
                    ?.let {
                        add(
                            Co2ModelMapper.Co2Model(
                                co2Info = it,
                                carbonFootprint = subscriptionProfile.staticInfo.carbonFootprint,
                                forestImage = co2ForestImage
                            )
                        )
                    }
                subscriptionProfile.referral?.let { add(ReferralModel(it)) }
                // The payment section needs both paymentInfo and a non-null subscriber expiry,
                // because the expiry feeds the cancel-auto-renew action. A trial subscriber with
                // payment info but no expiry gets only the trial section.
                subscriptionProfile.paymentInfo
                    ?.let { paymentInfo ->
                        subscriptionProfile.subscriber.expires?.let { expires ->
                            add(
                                PaymentInfoModelMapper.PaymentInfoModel(
                                    paymentInfo = paymentInfo,
                                    expires = expires,
                                    tierId = subscriptionProfile.subscriber.tier.id
                                )
                            )
                        }
                    }
                add(FaqV2ModelMapper.FaqV2Model(subscriptionProfile.staticInfo))
            },
            subscriptionProfile = subscriptionProfile,
        )
    }

    /**
     * isRefreshing is passed through from the caller, while the sections are fixed to support
     * followed by the error placeholder.
     */
    fun mapErrorState(isRefreshing: Boolean): PremiumSubscriptionViewState.Error {
        return PremiumSubscriptionViewState.Error(
            isRefreshing = isRefreshing,
            logo = logo,
            sections = listOf(SupportModel, ErrorModel),
        )
    }

    fun mapLoadingState(): PremiumSubscriptionViewState.Loading {
        return PremiumSubscriptionViewState.Loading(
            logo = logo,
            sections = listOf(SupportModel, LoadingModel),
        )
    }
}
