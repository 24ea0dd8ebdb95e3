/*
 * Implements CashbackInfoViewModel.Factory by forwarding create(amount) to the delegate's
 * get(amount). The static create wraps a single adapter in an InstanceFactory, whose provider
 * keeps returning that one adapter.
 */
package cyvatix.flight.search.shared.view.cashbackinformer;

import dagger.internal.InstanceFactory;
import javax.inject.Provider;

/** Dagger's implementation of {@link CashbackInfoViewModel.Factory}. */
public final class CashbackInfoViewModel_Factory_Impl implements CashbackInfoViewModel.Factory {
	private final CashbackInfoViewModel_Factory delegateFactory;

	CashbackInfoViewModel_Factory_Impl(CashbackInfoViewModel_Factory delegateFactory) {
		this.delegateFactory = delegateFactory;
	}

	@Override
	public CashbackInfoViewModel create(String amount) {
		return delegateFactory.get(amount);
	}

	public static Provider<CashbackInfoViewModel.Factory> create(CashbackInfoViewModel_Factory delegateFactory) {
		return InstanceFactory.create(new CashbackInfoViewModel_Factory_Impl(delegateFactory));
	}
}
