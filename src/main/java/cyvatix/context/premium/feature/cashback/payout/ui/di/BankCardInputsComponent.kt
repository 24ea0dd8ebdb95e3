/*
 * Builds the bank-card inputs' view model from the two repositories that the payout screen
 * supplies through BankCardInputsDependencies. The companion's factory() hands out a Factory whose
 * create wraps those dependencies in the component.
 */
package cyvatix.context.premium.feature.cashback.payout.ui.di

import cyvatix.context.premium.feature.cashback.payout.data.PayoutInputsRepository
import cyvatix.context.premium.feature.cashback.payout.data.PayoutValidationErrorsRepository
import cyvatix.context.premium.feature.cashback.payout.ui.view.bankcard.BankCardInputsViewModel

/** What the bank-card inputs share with the payout screen that holds them. */
interface BankCardInputsDependencies {
    fun inputsRepository(): PayoutInputsRepository
    fun validationErrorsRepository(): PayoutValidationErrorsRepository
}

interface BankCardInputsComponent {
    val viewModel: BankCardInputsViewModel

    interface Factory {
        fun create(dependencies: BankCardInputsDependencies): BankCardInputsComponent
    }
}

/** The component as Dagger would generate it. */
class DaggerBankCardInputsComponent private constructor(
    private val dependencies: BankCardInputsDependencies,
) : BankCardInputsComponent {

    /**
     * A getter, so every read builds a new BankCardInputsViewModel over the same dependencies;
     * keep the instance rather than reading this twice.
     */
    override val viewModel: BankCardInputsViewModel
        get() = BankCardInputsViewModel(dependencies.inputsRepository(), dependencies.validationErrorsRepository())

    /**
     * Private, so factory() is the only way to obtain one.
     */
    private class Factory : BankCardInputsComponent.Factory {
        override fun create(dependencies: BankCardInputsDependencies): BankCardInputsComponent =
            DaggerBankCardInputsComponent(dependencies)
    }

    companion object {
        @JvmStatic
        fun factory(): BankCardInputsComponent.Factory = Factory()
    }
}
