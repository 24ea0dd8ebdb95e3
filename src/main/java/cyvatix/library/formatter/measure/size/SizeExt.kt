/*
 * Converts a Size between unit systems. Each function accepts only a few source systems, returns
 * the receiver unchanged when it is already in the target system, and throws
 * IllegalArgumentException for any other source. Size.convert and compareTo rely on exactly these
 * pairs.
 */
package cyvatix.library.formatter.measure.size

import cyvatix.library.formatter.measure.size.SizeSystem.CENTIMETER
import cyvatix.library.formatter.measure.size.SizeSystem.FOOT
import cyvatix.library.formatter.measure.size.SizeSystem.FOOT_WITH_INCHES
import cyvatix.library.formatter.measure.size.SizeSystem.INCH
import cyvatix.library.formatter.measure.size.SizeSystem.METER
import kotlin.math.round

fun Size.toMeters(): Size {
    return when (system) {
        CENTIMETER -> Size(value / 100, METER)
        METER -> this
        else -> throw IllegalArgumentException("Not supported yet $system")
    }
}

fun Size.toCentimeters(): Size {
    return when (system) {
        CENTIMETER -> this
        METER -> Size(value * 100, CENTIMETER)
        // Rounds to whole centimeters, so 10 in gives 25.4 and then 25 cm.
        INCH -> Size(round(value * 2.54), CENTIMETER)
        else -> throw IllegalArgumentException("Not supported yet $system")
    }
}

fun Size.toInches(): Size {
    return when (system) {
        // Also rounds to whole inches, so 30 cm gives about 11.81 and then 12 in.
        CENTIMETER -> Size(round(value / 2.54f), INCH)
        INCH -> this
        else -> throw IllegalArgumentException("Not supported yet $system")
    }
}

fun Size.toFoot(): Size {
    return when (system) {
        METER -> Size(value * 3.28084, FOOT)
        FOOT -> this
        else -> throw IllegalArgumentException("Not supported yet $system")
    }
}

fun Size.toFootWithInches(): Size {
    return when (system) {
        // Yields decimal feet, so 30 in gives 2.5, which the formatter later shows as 2 ft 6 in.
        INCH -> Size(value / 12, FOOT_WITH_INCHES)
        FOOT_WITH_INCHES -> this
        else -> throw IllegalArgumentException("Not supported yet $system")
    }
}
