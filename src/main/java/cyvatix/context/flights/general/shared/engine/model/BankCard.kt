package cyvatix.context.flights.general.shared.engine.model

/** A card type that a gate takes, with its extra charge in percent. */
data class BankCard(val type: String, val commission: Double)
