/*
 * Checks MeasureMetric, which pairs a value with a unit. Construction rounds the value to six
 * decimal places, and units convert through their factors. Ordering compares converted values, but
 * equality compares value and unit as they stand. Arithmetic results keep the unit of the left
 * operand.
 */
package cyvatix.shared.measure

import cyvatix.shared.measure.unit.DurationUnit
import cyvatix.shared.measure.unit.MassUnit
import cyvatix.shared.measure.unit.SquareUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test

class MeasureMetricTest {

    @Test
    fun `values keep six places, convert, and compare after conversion`() {
        // 1.23456789 rounded at the sixth decimal place gives 1.234568.
        assertEquals(1.234568, MeasureMetric(1.23456789, MassUnit.KILOGRAM).value, 0.0)
        // One square metre counts as 10.764 square feet, so 2 square metres give 21.528.
        assertEquals(21.528, SquareUnit.FOOT.convertFrom(2.0, SquareUnit.METER), 1e-9)
        assertEquals(1.5, MeasureMetric(90, DurationUnit.MINUTE).convertTo(DurationUnit.HOUR).value, 0.0)

        val meter = MeasureMetric(1, SquareUnit.METER)
        val feet = MeasureMetric(10.764, SquareUnit.FOOT)
        // compareTo converts before comparing, so these two values order as equal. equals does not
        // convert, so it reports them as different.
        assertEquals(0, meter.compareTo(feet))
        assertNotEquals(meter, feet)
    }

    @Test
    fun `arithmetic, sign, round and trim`() {
        val hour = MeasureMetric(1, DurationUnit.HOUR)
        // 30 minutes becomes 0.5 hour before the subtraction, and the result stays in hours.
        assertEquals(MeasureMetric(0.5, DurationUnit.HOUR), hour - MeasureMetric(30, DurationUnit.MINUTE))
        // Only the sign of the argument is used, not its size.
        assertEquals(MeasureMetric(-1, DurationUnit.HOUR), hour.withSign(-3.0))
        // -2.5 rounds to -2, so halves go toward positive infinity.
        assertEquals(MeasureMetric(-2, DurationUnit.HOUR), MeasureMetric(-2.5, DurationUnit.HOUR).round())
        // trim drops the fraction toward zero, so -2.7 becomes -2.
        assertEquals(MeasureMetric(-2, DurationUnit.HOUR), MeasureMetric(-2.7, DurationUnit.HOUR).trim())
    }
}
