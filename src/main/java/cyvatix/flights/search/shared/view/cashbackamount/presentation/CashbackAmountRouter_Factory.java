/*
 * Produces the cashback router by delegating each get() to the wrapped provider, without holding
 * an instance of its own.
 */
package cyvatix.flights.search.shared.view.cashbackamount.presentation;

import dagger.internal.Factory;
import javax.inject.Provider;

/** Dagger's binding of {@link CashbackAmountRouter} to the router that the component provides. */
public final class CashbackAmountRouter_Factory implements Factory<CashbackAmountRouter> {
	private final Provider<? extends CashbackAmountRouter> routerProvider;

	public CashbackAmountRouter_Factory(Provider<? extends CashbackAmountRouter> routerProvider) {
		this.routerProvider = routerProvider;
	}

	@Override
	public CashbackAmountRouter get() {
		// A new call is made on every get(), so whether callers share one router depends on the
		// scope of the provider.
		return routerProvider.get();
	}

	/**
	 * Static creation point with the same argument as the constructor.
	 */
	public static CashbackAmountRouter_Factory create(Provider<? extends CashbackAmountRouter> routerProvider) {
		return new CashbackAmountRouter_Factory(routerProvider);
	}
}
