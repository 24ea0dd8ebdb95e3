package cyvatix.shared.guestia.domain.entity.paymentmethods

/** The user's payment methods: the kinds of bank cards they pay with. */
data class GuestiaPaymentMethods(val bankCards: List<GuestiaBankCard>)
