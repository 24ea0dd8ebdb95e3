package cyvatix.shared.formatter.measure.model

/** How long unit names are: "kilograms", "kg" or the narrowest form. */
enum class MeasureFormatWidth {
    WIDE,
    SHORT,
    NARROW,
}
