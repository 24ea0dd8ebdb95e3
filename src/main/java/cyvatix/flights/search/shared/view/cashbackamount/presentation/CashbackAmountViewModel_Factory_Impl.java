/*
 * Adapts the assisted factory to the Kotlin Factory interface so that callers can create view
 * models from a view state alone.
 */
package cyvatix.flights.search.shared.view.cashbackamount.presentation;

import dagger.internal.InstanceFactory;
import javax.inject.Provider;

/** Dagger's implementation of {@link CashbackAmountViewModel.Factory}. */
public final class CashbackAmountViewModel_Factory_Impl implements CashbackAmountViewModel.Factory {
	private final CashbackAmountViewModel_Factory delegateFactory;

	/**
	 * Package-private, so the instance is obtained through the static create() below.
	 */
	CashbackAmountViewModel_Factory_Impl(CashbackAmountViewModel_Factory delegateFactory) {
		this.delegateFactory = delegateFactory;
	}

	@Override
	public CashbackAmountViewModel create(CashbackAmountViewState viewState) {
		return delegateFactory.get(viewState);
	}

	/**
	 * InstanceFactory yields this one implementation on every get(), so every consumer shares it.
	 */
	public static Provider<CashbackAmountViewModel.Factory> create(CashbackAmountViewModel_Factory delegateFactory) {
		return InstanceFactory.create(new CashbackAmountViewModel_Factory_Impl(delegateFactory));
	}
}
