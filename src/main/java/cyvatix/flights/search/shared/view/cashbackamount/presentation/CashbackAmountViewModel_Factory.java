/*
 * Builds cashback view models from a router provider and a tracking provider, with the view state
 * passed in per call. CashbackAmountViewModel_Factory_Impl forwards each create() here.
 */
package cyvatix.flights.search.shared.view.cashbackamount.presentation;

import cyvatix.context.premium.shared.statistics.domain.usecase.TrackPremiumEntryPointShownEventUseCase;
import javax.inject.Provider;

/** Dagger's assisted factory of {@link CashbackAmountViewModel}: the view state is given at creation. */
public final class CashbackAmountViewModel_Factory {
	private final Provider<CashbackAmountRouter> routerProvider;
	private final Provider<TrackPremiumEntryPointShownEventUseCase> trackProvider;

	public CashbackAmountViewModel_Factory(Provider<CashbackAmountRouter> routerProvider,
			Provider<TrackPremiumEntryPointShownEventUseCase> trackProvider) {
		this.routerProvider = routerProvider;
		this.trackProvider = trackProvider;
	}

	/**
	 * Each call makes a new view model and asks both providers again. Arguments follow the Kotlin
	 * constructor's order: router, tracking, view state.
	 */
	public CashbackAmountViewModel get(CashbackAmountViewState viewState) {
		return new CashbackAmountViewModel(routerProvider.get(), trackProvider.get(), viewState);
	}

	public static CashbackAmountViewModel_Factory create(Provider<CashbackAmountRouter> routerProvider,
			Provider<TrackPremiumEntryPointShownEventUseCase> trackProvider) {
		return new CashbackAmountViewModel_Factory(routerProvider, trackProvider);
	}
}
