package cyvatix.context.flights.general.shared.engine.model

/** A card type that a gate takes, by its [type] name on the search server. */
enum class BankCard(val type: String) {
    WW_CARD("ww_card"),
    RU_CARD("ru_card"),
    RU_MIR("mir"),
}
