package cyvatix.context.premium.feature.cashback.payout.domain.repository

/** What the user has typed into the payout requisites so far. */
interface InputsRepository {
    var accountNumber: String?
    var bik: String?
    var corrAccountNumber: String?
    var bankName: String?
    var receiverName: String?
    var cardHolderName: String?
    fun getCardNumber(): String?
    fun getTinkoffAgreementNumber(): String?
}
