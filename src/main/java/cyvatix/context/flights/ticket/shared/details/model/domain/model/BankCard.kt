package cyvatix.context.flights.ticket.shared.details.model.domain.model

/** A kind of bank card that an offer accepts or the user excludes. */
enum class BankCard {
    WW_CARD,
    RU_CARD,
    RU_MIR,
}
