package cyvatix.shared.formatter.measure.model

/** How a value is split across a formatter's display units. */
enum class MeasureDisplayMode {
    /** Every unit, zero parts included: 1 h 0 min. */
    ALL_UNITS,

    /** The largest unit that the value reaches, with its fraction: 1.5 h. */
    ONLY_LARGEST,

    /** Every unit whose whole part is not zero: 1 h 35 min. */
    WITHOUT_EMPTY,

    /** Several values in the largest unit, joined by a range symbol: 1–5 kg. */
    INTERVAL,
}
