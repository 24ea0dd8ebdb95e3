package cyvatix.context.profile.feature.paymentmethods.domain.repository

import cyvatix.shared.guestia.domain.entity.paymentmethods.GuestiaBankCard

/** The cards that the user pays with, kept on the profile service; searches show their offers first. */
interface PaymentMethodsRepository {
    suspend fun getPaymentMethods(): List<GuestiaBankCard>

    /** Fails when the service can't be reached. */
    suspend fun updatePaymentMethods(cards: List<GuestiaBankCard>): Result<Unit>
}
