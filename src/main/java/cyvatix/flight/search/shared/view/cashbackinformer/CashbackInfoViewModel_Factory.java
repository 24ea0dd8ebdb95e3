/*
 * Builds CashbackInfoViewModel from three providers (router, close-time use case and tracking use
 * case) plus the amount given on each call. The generated Factory_Impl forwards to it; the static
 * create only wires the providers in.
 */
package cyvatix.flight.search.shared.view.cashbackinformer;

import cyvatix.context.premium.shared.statistics.domain.usecase.TrackPremiumEntryPointShownEventUseCase;
import cyvatix.shared.cashbackconfig.domain.SetCashbackInfoCloseTimeUseCase;
import javax.inject.Provider;

/** Dagger's assisted factory of {@link CashbackInfoViewModel}: the amount is given at creation. */
public final class CashbackInfoViewModel_Factory {
	private final Provider<CashbackInfoRouter> routerProvider;
	private final Provider<SetCashbackInfoCloseTimeUseCase> setCloseTimeProvider;
	private final Provider<TrackPremiumEntryPointShownEventUseCase> trackProvider;

	public CashbackInfoViewModel_Factory(Provider<CashbackInfoRouter> routerProvider,
			Provider<SetCashbackInfoCloseTimeUseCase> setCloseTimeProvider,
			Provider<TrackPremiumEntryPointShownEventUseCase> trackProvider) {
		this.routerProvider = routerProvider;
		this.setCloseTimeProvider = setCloseTimeProvider;
		this.trackProvider = trackProvider;
	}

	/**
	 * Each dependency is fetched from its provider on every call, so two view models share an
	 * instance only if the provider hands out the same one. The amount goes last, matching the
	 * constructor's order.
	 */
	public CashbackInfoViewModel get(String amount) {
		return new CashbackInfoViewModel(routerProvider.get(), setCloseTimeProvider.get(), trackProvider.get(), amount);
	}

	public static CashbackInfoViewModel_Factory create(Provider<CashbackInfoRouter> routerProvider,
			Provider<SetCashbackInfoCloseTimeUseCase> setCloseTimeProvider,
			Provider<TrackPremiumEntryPointShownEventUseCase> trackProvider) {
		return new CashbackInfoViewModel_Factory(routerProvider, setCloseTimeProvider, trackProvider);
	}
}
