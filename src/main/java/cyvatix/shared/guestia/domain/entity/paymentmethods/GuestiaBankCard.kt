package cyvatix.shared.guestia.domain.entity.paymentmethods

/** The kinds of bank card that a guest may pay with. */
public enum class GuestiaBankCard(public val cardName: String) {
    RU_CARD("ru_card"),
    WW_CARD("ww_card"),
}
