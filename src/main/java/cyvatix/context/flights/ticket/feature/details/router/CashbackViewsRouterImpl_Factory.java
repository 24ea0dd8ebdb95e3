/*
 * Makes CashbackViewsRouterImpl for Dagger: each get call asks the provider for a TicketRouter and
 * wraps it in a new router, so nothing is cached here, and create only builds the factory.
 */
package cyvatix.context.flights.ticket.feature.details.router;

import dagger.internal.Factory;
import javax.inject.Provider;

/** Dagger's factory of {@link CashbackViewsRouterImpl}. */
public final class CashbackViewsRouterImpl_Factory implements Factory<CashbackViewsRouterImpl> {
	private final Provider<TicketRouter> routerProvider;

	public CashbackViewsRouterImpl_Factory(Provider<TicketRouter> routerProvider) {
		this.routerProvider = routerProvider;
	}

	@Override
	public CashbackViewsRouterImpl get() {
		return new CashbackViewsRouterImpl(routerProvider.get());
	}

	public static CashbackViewsRouterImpl_Factory create(Provider<TicketRouter> routerProvider) {
		return new CashbackViewsRouterImpl_Factory(routerProvider);
	}
}
