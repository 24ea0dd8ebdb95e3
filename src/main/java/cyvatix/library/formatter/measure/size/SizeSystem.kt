/*
 * Units a Size can carry; FOOT_WITH_INCHES stores decimal feet.
 */
package cyvatix.library.formatter.measure.size

enum class SizeSystem {
    CENTIMETER,
    METER,
    FOOT,
    INCH,
    FOOT_WITH_INCHES
}
