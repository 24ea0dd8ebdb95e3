package cyvatix.shared.guestia.domain.entity.paymentmethods

/** The kinds of bank card that a guest may pay with. */
public enum class GuestiaBankCard {
    RU_CARD,
    WW_CARD,
}
