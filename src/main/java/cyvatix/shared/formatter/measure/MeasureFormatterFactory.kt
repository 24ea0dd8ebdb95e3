/*
 * Builds a formatter typed by the token's unit, so a Distance token gives
 * MeasureFormatter<DistanceUnit>; locale defaults to the device's.
 */
package cyvatix.shared.formatter.measure

import android.content.Context
import cyvatix.shared.measure.unit.MeasureUnit
import java.util.Locale

interface MeasureFormatterFactory {

    fun <U : MeasureUnit<U>> getInstance(
        context: Context,
        token: MeasureToken<U>,
        locale: Locale = Locale.getDefault()
    ): MeasureFormatter<U>
}
