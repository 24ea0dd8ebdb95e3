package cyvatix.context.flights.general.shared.filters.api.domain.filters.transfer

/** A yes/no answer as a match value: true → 1.0, false → 0.0. */
fun Boolean.convert(): Double = if (this) 1.0 else 0.0
