package cyvatix.context.profile.shared.paymentmethods.domain.usecase

import cyvatix.context.profile.feature.paymentmethods.domain.repository.PaymentMethodsRepository
import cyvatix.shared.guestia.domain.entity.paymentmethods.GuestiaPaymentMethods
import kotlinx.coroutines.runBlocking

/** The payment methods that the user saved in the profile, read as they are now. */
class GetPaymentMethodsUseCase(private val paymentMethodsRepository: PaymentMethodsRepository) {
    operator fun invoke(): GuestiaPaymentMethods =
        GuestiaPaymentMethods(runBlocking { paymentMethodsRepository.getPaymentMethods() })
}
