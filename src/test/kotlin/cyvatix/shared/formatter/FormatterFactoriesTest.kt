/*
 * Checks the number, price, date and measure formatters that TravelApp builds at start, with fixed
 * inputs and the exact strings expected. Some of them take the locale as an argument, while the
 * measure formatters take their unit system from the JVM default locale. The measure test changes
 * that default, so it is saved when the test instance is built and restored after every test.
 */
package cyvatix.shared.formatter

import com.quaberen.travel.sdk.TravelApp
import cyvatix.shared.formatter.date.DateTimeToken
import cyvatix.shared.formatter.date.icu.IcuDateTimeFormatterFactory
import cyvatix.shared.formatter.date.pattern.DateTimePatterns
import cyvatix.shared.formatter.measure.MeasureToken
import cyvatix.shared.formatter.measure.factory.units.CombinedMeasureFormatter
import cyvatix.shared.formatter.numerical.NumericalToken
import cyvatix.shared.measure.MeasureMetric
import cyvatix.shared.measure.unit.DistanceUnit
import cyvatix.shared.measure.unit.DurationUnit
import cyvatix.shared.measure.unit.MassUnit
import java.util.GregorianCalendar
import java.util.Locale
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The formatter factories that TravelApp builds at start. */
@RunWith(RobolectricTestRunner::class)
class FormatterFactoriesTest {

    private val app = RuntimeEnvironment.getApplication() as TravelApp
    /**
     * The saved value is read when the instance is built, before any test changes the default.
     */
    private val defaultLocale = Locale.getDefault()

    /**
     * The default locale is JVM-wide, so a change left in place would affect later tests.
     */
    @After
    fun restoreLocale() = Locale.setDefault(defaultLocale)

    @Test
    fun `numbers shrink from a million and prices put the sign before the currency`() {
        val factory = app.numericalFormatterFactory
        val short = factory.getNumberInstance(app, NumericalToken.Number.SHORT, Locale.US)
        // From a million up, numbers keep three significant digits: 2,345,678 gives 2.35M and
        // 12,345,678 gives 12.3M.
        assertEquals("2.35M", short.format(2_345_678))
        assertEquals("12.3M", short.format(12_345_678))
        // Below a million, the full number is kept with grouping.
        assertEquals("1,500", short.format(1500))
        // TENTHS always shows one decimal, so 3 gives "3.0".
        assertEquals("3.0", factory.getNumberInstance(app, NumericalToken.Number.TENTHS, Locale.US).format(3))

        // The delta price puts the sign before the currency symbol, for both plus and minus.
        assertEquals("+$50", factory.getPriceInstance(app, NumericalToken.Price.DELTA, Locale.US).format(doubleArrayOf(50.0), "USD"))
        assertEquals("-$50", factory.getPriceInstance(app, NumericalToken.Price.DELTA, Locale.US).format(doubleArrayOf(-50.0), "USD"))
        val interval = factory.getPriceIntervalInstance(app)
        // An interval shows the symbol once and joins the two values with an en dash.
        assertEquals("$100–200", interval.format(doubleArrayOf(100.0, 200.0), "USD"))
        // An empty array gives an empty string, not an exception.
        assertEquals("", interval.format(doubleArrayOf(), "USD"))
    }

    @Test
    fun `dates take the app's names and intervals the pattern of the first differing unit`() {
        val factory = app.dateTimeFormatterFactory
        // GregorianCalendar months count from zero, so 5 is June, and 6 further down is July.
        val june3 = GregorianCalendar(2024, 5, 3, 9, 5).time
        // The two tokens are joined by the separator passed in, here a space.
        assertEquals("3 Jun 09:05", factory.getInstance(app, arrayOf(DateTimeToken.Timestamp.DAY_MONTH, DateTimeToken.Timestamp.TIME), " ", Locale.US).format(june3))

        val interval = factory.getIntervalInstance(app, DateTimeToken.Interval.DAY_MONTH, Locale("ru", "RU"))
        // When both dates fall in the same month, the month is written once, after the day range.
        assertEquals("3–5 июня", interval.format(june3, GregorianCalendar(2024, 5, 5).time))
        // When the months differ, each date is written in full, with a spaced dash between them.
        assertEquals("3 Jun – 2 Jul", factory.getIntervalInstance(app, DateTimeToken.Interval.DAY_MONTH, Locale.US)
            .format(june3, GregorianCalendar(2024, 6, 2).time))

        // Patterns go by the exact locale: "ru" has its own, "ru_RU" is absent and takes the default ones.
        val time = arrayOf(DateTimeToken.Timestamp.TIME)
        val ru = IcuDateTimeFormatterFactory(mapOf(Locale("ru") to DateTimePatterns(mapOf(DateTimeToken.Timestamp.TIME to "H.mm"), emptyMap())), DateTimePatterns.Default)
        assertEquals("9.05", ru.getInstance(app, time, "", Locale("ru")).format(june3))
        assertEquals("09:05", ru.getInstance(app, time, "", Locale("ru", "RU")).format(june3))
    }

    @Test
    fun `measures follow the user's unit system and split across units`() {
        val factory = app.measureFormatterFactory
        // The UK default gives metric units.
        Locale.setDefault(Locale.UK)
        assertEquals("23 kg", factory.getInstance(app, MeasureToken.Mass.REGULAR).format(MeasureMetric(23, MassUnit.KILOGRAM)))
        val duration = factory.getInstance(app, MeasureToken.Duration.REGULAR)
        // 95 minutes splits into 1 hour and 35 minutes.
        assertEquals("1h 35m", duration.format(MeasureMetric(95, DurationUnit.MINUTE)))
        // Under an hour, only minutes are shown, in the long form.
        assertEquals("45 mins", duration.format(MeasureMetric(45, DurationUnit.MINUTE)))
        val round = factory.getInstance(app, MeasureToken.Duration.ROUND)
        // ROUND gives hours with at most one decimal: 271 minutes is about 4.52 hours, which shows
        // as 4.5.
        assertEquals("4.5 hrs", round.format(MeasureMetric(271, DurationUnit.MINUTE)))
        // 299 minutes is about 4.98 hours, which rounds to 5 and shows with no ".0"; 299.6 minutes
        // gives the same.
        assertEquals("5 hrs", round.format(MeasureMetric(299, DurationUnit.MINUTE)))
        assertEquals("5 hrs", round.format(MeasureMetric(299.6, DurationUnit.MINUTE)))
        // The sign is kept for negative input.
        assertEquals("-4.5 hrs", round.format(MeasureMetric(-271, DurationUnit.MINUTE)))
        // SHORT distance writes 0.5 km as 500 m.
        assertEquals("500 m", factory.getInstance(app, MeasureToken.Distance.SHORT).format(MeasureMetric(0.5, DistanceUnit.KILOMETER)))

        // The formatter has one entry: values of at least one hour go to the duration formatter.
        val fromOneHour = CombinedMeasureFormatter(MeasureMetric(1, DurationUnit.HOUR) to duration)
        assertEquals("2h", fromOneHour.format(MeasureMetric(2, DurationUnit.HOUR)))
        // 30 minutes is below the only threshold, so no entry matches and the call throws.
        assertThrows(NoSuchElementException::class.java) { fromOneHour.format(MeasureMetric(30, DurationUnit.MINUTE)) }

        Locale.setDefault(Locale.US)
        // The formatter's locale is UK, but the unit system follows the US default, so 23 kg ×
        // 2.20462 ≈ 50.7 lb.
        assertEquals("50.7lb", factory.getInstance(app, MeasureToken.Mass.REGULAR, Locale.UK).format(MeasureMetric(23, MassUnit.KILOGRAM)))
    }
}
