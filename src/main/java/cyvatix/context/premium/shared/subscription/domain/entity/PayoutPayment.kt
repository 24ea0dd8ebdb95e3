/*
 * Two payout destinations, each carried as a single string: a bank card number or an agreement
 * number.
 */
package cyvatix.context.premium.shared.subscription.domain.entity

import kotlinx.serialization.Serializable

/** Where a cashback payout goes. */
@Serializable
sealed interface PayoutPayment {
    @Serializable
    data class BankCard(val cardNumber: String) : PayoutPayment

    @Serializable
    data class TinkoffAgreement(val agreementNumber: String) : PayoutPayment
}
