/*
 * Creates CashbackInfoReducedViewModel from the router and tracking use case, taken from their
 * providers, plus the amount that the caller passes. Each get call asks both providers again, so a
 * new view model gets whatever instance each provider yields at that moment. The generated
 * Factory_Impl forwards its create(amount) to this get.
 */
package cyvatix.flight.search.shared.view.cashbackinformer;

import cyvatix.context.premium.shared.statistics.domain.usecase.TrackPremiumEntryPointShownEventUseCase;
import javax.inject.Provider;

/** Dagger's assisted factory of {@link CashbackInfoReducedViewModel}: the amount is given at creation. */
public final class CashbackInfoReducedViewModel_Factory {
	private final Provider<CashbackInfoRouter> routerProvider;
	private final Provider<TrackPremiumEntryPointShownEventUseCase> trackProvider;

	public CashbackInfoReducedViewModel_Factory(Provider<CashbackInfoRouter> routerProvider,
			Provider<TrackPremiumEntryPointShownEventUseCase> trackProvider) {
		this.routerProvider = routerProvider;
		this.trackProvider = trackProvider;
	}

	public CashbackInfoReducedViewModel get(String amount) {
		return new CashbackInfoReducedViewModel(routerProvider.get(), trackProvider.get(), amount);
	}

	public static CashbackInfoReducedViewModel_Factory create(Provider<CashbackInfoRouter> routerProvider,
			Provider<TrackPremiumEntryPointShownEventUseCase> trackProvider) {
		return new CashbackInfoReducedViewModel_Factory(routerProvider, trackProvider);
	}
}
