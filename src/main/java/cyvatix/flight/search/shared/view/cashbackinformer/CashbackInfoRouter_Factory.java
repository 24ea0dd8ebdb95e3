/*
 * Provides CashbackInfoRouter by asking the wrapped provider, which may yield any subtype. Nothing
 * is cached here, so each get call returns whatever that provider hands out, new or shared.
 */
package cyvatix.flight.search.shared.view.cashbackinformer;

import dagger.internal.Factory;
import javax.inject.Provider;

/** Dagger's binding of {@link CashbackInfoRouter} to the router that the component provides. */
public final class CashbackInfoRouter_Factory implements Factory<CashbackInfoRouter> {
	private final Provider<? extends CashbackInfoRouter> routerProvider;

	public CashbackInfoRouter_Factory(Provider<? extends CashbackInfoRouter> routerProvider) {
		this.routerProvider = routerProvider;
	}

	@Override
	public CashbackInfoRouter get() {
		return routerProvider.get();
	}

	public static CashbackInfoRouter_Factory create(Provider<? extends CashbackInfoRouter> routerProvider) {
		return new CashbackInfoRouter_Factory(routerProvider);
	}
}
