package cyvatix.shared.guestia.domain.entity

/** A messenger or mail through which support answers; [code] is its name on the profile service. */
public enum class GuestiaSupportChannelNetwork(public val code: String) {
    TELEGRAM("telegram"),
    WHATSAPP("whatsapp"),
    EMAIL("email"),
}
