/*
 * Adapts the reduced view model's Factory interface to the delegate factory: create(amount)
 * forwards to its get(amount). The static create wraps one such adapter in an InstanceFactory, so
 * that provider returns the same adapter every time.
 */
package cyvatix.flight.search.shared.view.cashbackinformer;

import dagger.internal.InstanceFactory;
import javax.inject.Provider;

/** Dagger's implementation of {@link CashbackInfoReducedViewModel.Factory}. */
public final class CashbackInfoReducedViewModel_Factory_Impl implements CashbackInfoReducedViewModel.Factory {
	private final CashbackInfoReducedViewModel_Factory delegateFactory;

	CashbackInfoReducedViewModel_Factory_Impl(CashbackInfoReducedViewModel_Factory delegateFactory) {
		this.delegateFactory = delegateFactory;
	}

	@Override
	public CashbackInfoReducedViewModel create(String amount) {
		return delegateFactory.get(amount);
	}

	public static Provider<CashbackInfoReducedViewModel.Factory> create(CashbackInfoReducedViewModel_Factory delegateFactory) {
		return InstanceFactory.create(new CashbackInfoReducedViewModel_Factory_Impl(delegateFactory));
	}
}
