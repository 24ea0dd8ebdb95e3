package cyvatix.shared.formatter.measure.locale

import cyvatix.shared.formatter.measure.model.MeasureFormatWidth
import cyvatix.shared.measure.unit.MeasureUnit

/**
 * A language's own unit names, by plural form, for languages whose names ICU lacks. A width that
 * a unit has no names for takes the unit's first names.
 */
class MeasureUnitsLocale(
    private val plurals: Map<MeasureUnit<*>, Map<MeasureFormatWidth, Plural>>
) {

    operator fun invoke(unit: MeasureUnit<*>, formatWidth: MeasureFormatWidth): Plural =
        plurals.getValue(unit).let { it[formatWidth] ?: it.values.first() }

    data class Language(val code: String)

    /** Each form is the text after the number, e.g. " kg"; [other] is required by ICU. */
    data class Plural(
        val other: String,
        val zero: String? = null,
        val one: String? = null,
        val two: String? = null,
        val few: String? = null,
        val many: String? = null,
    )
}
