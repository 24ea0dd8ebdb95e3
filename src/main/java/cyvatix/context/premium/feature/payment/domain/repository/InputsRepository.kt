package cyvatix.context.premium.feature.payment.domain.repository

/** What the user has typed into the payment form so far. */
interface InputsRepository {
    var email: String?
    var cardNumber: String?
    var cardHolderName: String?
    var cardExpirationDate: String?
    var cardSecurityCode: String?
    var zipCode: String?
}
