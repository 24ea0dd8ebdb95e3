/*
 * Checks library rules under Robolectric: filter groups, size and duration formatting, table and
 * table-cell measurement, the payment client, date helpers, bundle serialization, currency
 * symbols, the event bus, progress-bar delegates and snackbar drag behavior. Each test builds its
 * own objects and reads results straight from their public members or from what they draw. The
 * RectCanvas stub and the drawn helper record the rectangles a progress delegate paints, so its
 * geometry can be compared as plain Rect lists. Tests that depend on posted work or animations
 * advance the main looper before asserting.
 */
package cyvatix.library

import android.app.Activity
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.GradientDrawable
import android.os.Looper
import android.view.animation.LinearInterpolator
import androidx.appcompat.app.AppCompatActivity
import com.squareup.otto.Subscribe
import cyvatix.library.eventbus.BusProvider
import cyvatix.library.formatter.date.DateToStringFormatter
import cyvatix.library.formatter.date.format
import cyvatix.library.formatter.date.getDisplayName
import cyvatix.library.formatter.date.isBetween
import cyvatix.library.formatter.date.timeUTC
import cyvatix.library.formatter.date.toMillsOfDay
import cyvatix.library.googlepay.entity.PaymentMethod
import cyvatix.library.serialization.bundle.toBundle
import cyvatix.library.util.currency.CurrencySymbols
import cyvatix.library.view.ProgressBar
import cyvatix.library.view.delegate.DeterminateProgressDelegate
import cyvatix.library.view.delegate.IndeterminateProgressDelegate
import cyvatix.library.view.delegate.PseudoDeterminateProgressDelegate
import android.view.MotionEvent
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.snackbar.Snackbar
import cyvatix.library.view.snackbar.behavior.DragTransientBottomBarBehavior
import cyvatix.library.view.snackbar.behavior.delegate.FractionDragDelegate
import cyvatix.library.view.snackbar.behavior.delegate.InterpolationDragDelegate
import cyvatix.library.view.snackbar.behavior.sideeffect.PropertySideEffect
import cyvatix.library.view.table.Table
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import timber.log.Timber
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.Month
import java.util.concurrent.TimeUnit
import android.content.Intent
import android.icu.util.MeasureUnit
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import cyvatix.library.filters.base.Filter
import cyvatix.library.filters.serialization.base.InvertedFilterGroup
import cyvatix.library.filters.serialization.base.SerializableFilter
import cyvatix.library.formatter.date.ShortDurationFormatter
import cyvatix.library.formatter.measure.size.Size
import cyvatix.library.formatter.measure.size.SizeFormatterImpl
import cyvatix.library.formatter.measure.size.SizeSystem
import cyvatix.library.formatter.measure.size.toFootWithInches
import cyvatix.library.googlepay.android.GooglePaymentClientImpl
import cyvatix.library.googlepay.entity.PaymentDataResult
import cyvatix.library.googlepay.googlePaymentDataResult
import cyvatix.library.view.table.TableCell
import cyvatix.library.view.table.TableCell.LayoutParams.Section
import io.reactivex.Observable
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.yield
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.time.Duration
import java.util.Locale

/**
 * Robolectric supplies the Android classes these tests build on the JVM: views, Looper, Bundle and
 * the icu measure formats.
 */
@RunWith(RobolectricTestRunner::class)
class LibraryRulesTest {

    /**
     * A fixed child filter. match returns the constructor score for every item, and the snapshot
     * is "<tag>-state". It always accepts a snapshot and restores nothing, so any snapshot result
     * the test sees comes from the group's own logic.
     */
    private class TestFilter(
        override val tag: String,
        override val state: Filter.State,
        override val isEnabled: Boolean,
        private val score: Double,
    ) : SerializableFilter<Int, Any> {
        override fun reset() = Unit
        override fun observe(): Observable<TestFilter> = Observable.just(this)
        override fun match(item: Int) = score
        /**
         * Tag-derived snapshots show which children a group captured, e.g. "b" gives "b-state".
         */
        override fun takeSnapshot(): Any = "$tag-state"
        override fun restoreStateFromSnapshot(snapshot: Any) = Unit
        override fun canBeRestoredFromSnapshot(snapshot: Any) = true
    }

    /**
     * A concrete InvertedFilterGroup over TestFilters whose match is the smallest child match.
     */
    private class Group(vararg filters: TestFilter) : InvertedFilterGroup<Int, TestFilter>() {
        override val tag = "group"

        init {
            // Children are set in init, so state, scores and snapshots see them from construction
            // on.
            childFilters = filters.toList()
        }

        override fun match(item: Int) = smallestMatch(item)

        /**
         * This builds the snapshot from the enabled children, keyed by tag. It is compared with
         * takeSnapshot, which the test expects to hold only the disabled child.
         */
        fun normalSnapshot() = serializableFilters().filter { it.isEnabled }.associate { it.tag to it.takeSnapshot() }
    }

    @Test
    fun `a filter group takes its children's state, scores and snapshots`() {
        val a = TestFilter("a", Filter.State.AVAILABLE, true, 0.7)
        val b = TestFilter("b", Filter.State.AVAILABLE, false, 0.0)
        val c = TestFilter("c", Filter.State.AVAILABLE, true, 0.4)
        val group = Group(a, b, c)

        assertEquals(Filter.State.AVAILABLE, group.state)
        // With no children the group is NOT_INITIALIZED. A single NOT_AVAILABLE child makes the
        // group NOT_AVAILABLE.
        assertEquals(Filter.State.NOT_INITIALIZED, Group().state)
        assertEquals(Filter.State.NOT_AVAILABLE, Group(TestFilter("x", Filter.State.NOT_AVAILABLE, true, 1.0)).state)
        // The enabled scores are a=0.7 and c=0.4, so the smallest is 0.4. The disabled b, scoring
        // 0.0, would have given 0.0, so it must be left out.
        assertEquals(0.4, group.smallestMatch(1), 0.0)
        // anyMatch gives 1.0 even though no child scores 1.0. A group holding only the disabled b
        // gives 0.0.
        assertEquals(1.0, group.anyMatch(1), 0.0)
        assertEquals(0.0, Group(b).anyMatch(1), 0.0)
        assertEquals(mapOf("b" to "b-state"), group.takeSnapshot())
        assertEquals(mapOf("a" to "a-state", "c" to "c-state"), group.normalSnapshot())
        // An empty map is refused even though every child accepts any snapshot.
        assertEquals(false, group.canBeRestoredFromSnapshot(emptyMap()))
    }

    @Test
    fun `sizes convert and format, inches carrying into feet`() {
        val formatter = SizeFormatterImpl()
        // 35.9 inches becomes 2 ft 11.9 in. Formatted, it equals exactly 3 feet, so the rounded
        // inches carry into the foot.
        val foot = Size(35.9, SizeSystem.INCH).toFootWithInches()
        val text = formatter.format(foot, Locale.US, android.icu.text.MeasureFormat.FormatWidth.SHORT)
        assertEquals(formatter.format(Size(3.0, SizeSystem.FOOT_WITH_INCHES), Locale.US, android.icu.text.MeasureFormat.FormatWidth.SHORT), text)
        // 30 inches is 2.5 in FOOT_WITH_INCHES, which holds feet as a fraction.
        assertEquals(Size(30, SizeSystem.INCH).toFootWithInches(), Size(2.5, SizeSystem.FOOT_WITH_INCHES))
        // 2.99 feet rounds up to a first measure of 3.
        assertEquals(3, formatter.getFootWithInchesMeasure(2.99)[0].number.toInt())
        assertEquals(MeasureUnit.INCH, formatter.getFootWithInchesMeasure(2.5)[1].unit)
        // 0.5 foot becomes a second measure of 6 inches (0.5 × 12).
        assertEquals(6, formatter.getFootWithInchesMeasure(2.5)[1].number.toInt())
    }

    @Test
    fun `short durations round to half hours, then to hours`() {
        val formatter = ShortDurationFormatter(RuntimeEnvironment.getApplication())
        // Under an hour, minutes are shown as they are.
        assertEquals("45 min", formatter.format(Duration.ofMinutes(45)))
        // 70 min is about 1.17 h, which goes to the nearest half hour, 1 h. 140 min is about 2.33
        // h and gives 2.5 h. 170 min is about 2.83 h and gives 3 h.
        assertEquals("1 h", formatter.format(Duration.ofMinutes(70)))
        assertEquals("2.5 h", formatter.format(Duration.ofMinutes(140)))
        assertEquals("3 h", formatter.format(Duration.ofMinutes(170)))
        // 570 min is 9.5 h, yet it shows "10 h", so longer spans round to whole hours.
        assertEquals("10 h", formatter.format(Duration.ofMinutes(570)))
    }

    @Test
    fun `a table cell gives its label the width that the fixed sections leave`() {
        val context = RuntimeEnvironment.getApplication()
        val cell = TableCell(context)
        // 16 px of padding on each side is taken from the width the label gets.
        cell.setPadding(16, 0, 16, 0)
        val label = TextView(context)
        cell.addView(label, TableCell.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 50, Section.LABEL))
        cell.addView(View(context), TableCell.LayoutParams(100, 50, Section.RIGHT_SIDE))
        cell.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(50, View.MeasureSpec.EXACTLY))

        // 400 − 16 − 16 − 100 for the right-side view leaves 268 for the label.
        assertEquals(268, cell.calculateAvailableSize(400))
        // A section holds a single view, so a second RIGHT_SIDE child is refused.
        assertThrows(IllegalStateException::class.java) {
            cell.addView(View(context), TableCell.LayoutParams(10, 10, Section.RIGHT_SIDE))
        }
        // A side section can't take MATCH_PARENT width.
        assertThrows(IllegalStateException::class.java) {
            cell.addView(View(context), TableCell.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 10, Section.LEFT_SIDE))
        }
        cell.isEnabled = false
        // Disabling the cell sets its alpha to disabledAlpha.
        assertEquals(cell.disabledAlpha, cell.alpha, 0f)
    }

    @Test
    fun `google pay needs an activity and reports the sheet's results`() = runBlocking {
        // The client is never given an activity here.
        val client = GooglePaymentClientImpl()
        // Without an activity, isReadyToPay throws instead of returning.
        assertThrows(IllegalStateException::class.java) {
            runBlocking { client.isReadyToPay(cyvatix.library.googlepay.entity.IsReadyToPayRequest(allowedPaymentMethods = emptyList())) }
        }
        // async only queues the collector on runBlocking's thread. yield lets it start and wait
        // for the first result before onActivityResult delivers one.
        val canceled = async { googlePaymentDataResult.first() }
        yield()
        // A canceled sheet is reported as PaymentDataResult.Canceled.
        client.onActivityResult(88888888, Activity.RESULT_CANCELED, null)
        assertEquals(PaymentDataResult.Canceled, canceled.await())

        val error = async { googlePaymentDataResult.first() }
        yield()
        // RESULT_OK with an Intent that carries no payment data is reported as InternalError.
        client.onActivityResult(88888888, Activity.RESULT_OK, Intent())
        assertEquals(true, error.await() is PaymentDataResult.InternalError)
    }

    @Test
    fun `dates compare inclusively, give epoch millis and print times, months and periods`() {
        val start = LocalDate.of(2024, 5, 1)
        // isBetween includes the end day: the 10th counts, the 11th does not.
        assertTrue(LocalDate.of(2024, 5, 10).isBetween(start, LocalDate.of(2024, 5, 10)))
        assertFalse(LocalDate.of(2024, 5, 11).isBetween(start, LocalDate.of(2024, 5, 10)))
        // timeUTC is epoch millis at UTC midnight: one day is 86,400,000 ms, and one second is
        // 1000 ms.
        assertEquals(86_400_000L, LocalDate.of(1970, 1, 2).timeUTC)
        assertEquals(1000L, LocalDateTime.of(1970, 1, 1, 0, 0, 1).timeUTC)
        // Times print zero-padded as hours and minutes.
        assertEquals("09:05", LocalTime.of(9, 5).format())
        assertEquals("January", Month.JANUARY.getDisplayName(Locale.US))
        // 1 h 30 min of the day is 5,400,000 ms.
        assertEquals(5_400_000L, LocalTime.of(1, 30).toMillsOfDay())

        // Within one month the period uses an en dash and the full month name. Across months it
        // uses spaced em dashes and short month names.
        assertEquals("5–12 March", DateToStringFormatter.formatPeriod(LocalDate.of(2024, 3, 5), LocalDate.of(2024, 3, 12)))
        assertEquals("30 Mar — 2 Apr", DateToStringFormatter.formatPeriod(LocalDate.of(2024, 3, 30), LocalDate.of(2024, 4, 2)))
        // Built from now(), this date always lies in an earlier year, which formatDate is expected
        // to append.
        val lastYear = LocalDate.now().minusYears(1).withMonth(3).withDayOfMonth(5)
        assertEquals("5 March ${lastYear.year}", DateToStringFormatter.formatDate(lastYear))
    }

    @Serializable
    data class Inner(val y: Int)

    /**
     * Sample covers every field kind the bundle writer meets: an Int, a String, a nested object, a
     * list, an empty list and an enum.
     */
    @Serializable
    data class Sample(val x: Int, val s: String, val inner: Inner, val list: List<Int>, val empty: List<Int>, val state: Filter.State)

    @Test
    fun `objects become bundles and card payment methods read from JSON`() {
        val bundle = Sample(1, "a", Inner(2), listOf(1, 2, 3), emptyList(), Filter.State.NOT_AVAILABLE).toBundle()
        assertEquals(1, bundle.getInt("x"))
        assertEquals("a", bundle.getString("s"))
        /**
         * A nested object becomes a nested Bundle under its property name.
         */
        assertEquals(2, bundle.getBundle("inner")!!.getInt("y"))
        val list = bundle.getBundle("list")!!
        /**
         * A list becomes a Bundle keyed by index strings plus "$size". For three items, keys "0"
         * to "2" hold 1, 2, 3 and "$size" holds 3.
         */
        assertEquals(listOf(1, 2, 3, 3), listOf("0", "1", "2", "\$size").map(list::getInt))
        /**
         * An empty list still stores "$size" = 0. The default of -1 would show a missing key.
         */
        assertEquals(0, bundle.getBundle("empty")!!.getInt("\$size", -1))
        /**
         * The enum value is stored as the Int 1.
         */
        assertEquals(1, bundle.getInt("state"))
        /**
         * A bare primitive is stored under the key "data".
         */
        assertEquals(7, 7.toBundle().getInt("data"))

        /**
         * "type":"CARD" selects the CardPayment subtype. The absent tokenizationSpecification
         * decodes to null.
         */
        val method = Json.decodeFromString<PaymentMethod>("""{"type":"CARD","parameters":{"allowedAuthMethods":["PAN_ONLY"],"allowedCardNetworks":["VISA"]}}""")
        assertEquals(listOf("VISA"), (method as PaymentMethod.CardPayment).parameters.allowedCardNetworks)
        assertNull(method.tokenizationSpecification)
    }

    @Test
    fun `currency symbols are found by code in any case`() {
        // Codes match regardless of case. An unknown code gives null rather than a fallback.
        assertEquals("$", CurrencySymbols.getSymbol("usd"))
        assertEquals("₺", CurrencySymbols.getSymbol("try"))
        assertNull(CurrencySymbols.getSymbol("XYZ"))
    }

    /**
     * Records each received String with a flag for whether it arrived on the main looper's thread.
     */
    class Listener {
        val events = mutableListOf<Pair<String, Boolean>>()

        @Subscribe
        fun on(event: String) {
            events += event to (Looper.myLooper() == Looper.getMainLooper())
        }
    }

    @Test
    fun `the bus hands a worker thread's post to the main thread and logs a bad unregister`() {
        // A fresh BusProvider is used, not the shared getInstance one, so no other subscribers
        // interfere.
        val bus = BusProvider()
        val listener = Listener()
        bus.register(listener)
        // join makes sure the worker's post has finished before the checks run.
        Thread { bus.post("from worker") }.apply { start(); join() }
        // Nothing is delivered yet: the worker's event waits on the main looper's queue.
        assertEquals(emptyList<Any>(), listener.events)
        // Running the queued work delivers the event, and the listener sees the main thread.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("from worker" to true), listener.events)

        val logged = mutableListOf<Throwable?>()
        // The tree keeps each logged throwable, so the test can check what the bus logged.
        val tree = object : Timber.Tree() {
            override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
                logged += t
            }
        }
        Timber.plant(tree)
        bus.unregister(listener)
        // The second unregister logs an IllegalArgumentException instead of throwing. The single
        // log entry shows the first unregister logged nothing.
        bus.unregister(listener)
        // Uprooting keeps this tree from catching logs in later tests.
        Timber.uproot(tree)
        assertTrue(logged.single() is IllegalArgumentException)
    }

    /**
     * A canvas of a given width and a height of 10 that records a copy of each drawn Rect. The
     * copy keeps each entry fixed even if the drawer reuses one Rect object.
     */
    private class RectCanvas(private val canvasWidth: Int) : Canvas() {
        val rects = mutableListOf<Rect>()
        override fun getWidth() = canvasWidth
        override fun getHeight() = 10
        override fun drawRect(r: Rect, paint: Paint) {
            rects += Rect(r)
        }
    }

    /**
     * Runs one draw call on a fresh RectCanvas and returns the rectangles it painted.
     */
    private fun drawn(width: Int, draw: (Canvas) -> Unit) = RectCanvas(width).also(draw).rects

    @Test
    fun `progress bars draw their part of the width, sweep a block or finish and fade out`() {
        val activity = Robolectric.setupActivity(AppCompatActivity::class.java)
        val determinate = DeterminateProgressDelegate(Color.BLUE, Color.GRAY, true, 0.5f, 300, ProgressBar(activity))
        // At 0.5 on a 200-wide canvas, the filled part covers 0..100 and the remainder 100..200.
        assertEquals(listOf(Rect(0, 0, 100, 10), Rect(100, 0, 200, 10)), drawn(200, determinate::drawProgress))

        // Not attached, the block waits wholly left of the bar (-30..0).
        val indeterminate = IndeterminateProgressDelegate(Color.BLUE, 0.3f, 1000, 0, ProgressBar(activity))
        // The block is 0.3 × 100 = 30 wide. Resting at −30..0, it is drawn as the empty 0..0.
        assertEquals(listOf(Rect(0, 0, 0, 10)), drawn(100, indeterminate::drawProgress))
        // An indeterminate bar takes no progress value.
        assertThrows(UnsupportedOperationException::class.java) { indeterminate.setProgress(0.5f) }

        val finishing = ProgressBar(activity)
        // The bar is attached to a window so that its animations run.
        activity.setContentView(finishing)
        val pseudo = PseudoDeterminateProgressDelegate(Color.BLUE, Color.GRAY, false, 0.2f, 0.8f, 1000, 300, finishing)
        // Partial values are refused, but 1f is accepted and starts the finish.
        assertThrows(UnsupportedOperationException::class.java) { pseudo.setProgress(0.5f) }
        pseudo.setProgress(1f)
        // Advancing 400 ms lets the finishing run complete. The bar then fills its full width and
        // has faded to alpha 0.
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS)
        assertEquals(listOf(Rect(0, 0, 200, 10)), drawn(200, pseudo::drawProgress))
        assertEquals(0f, finishing.alpha, 0f)
        val restoredBar = ProgressBar(activity)
        val restored = PseudoDeterminateProgressDelegate(Color.BLUE, Color.GRAY, false, 0.2f, 0.8f, 1000, 300, restoredBar)
        // State saved from the finished delegate puts a new one straight into the finished look,
        // with no looper time passing.
        restored.onRestoreInstanceState(pseudo.onSaveInstanceState())
        assertEquals(listOf(Rect(0, 0, 200, 10)), drawn(200, restored::drawProgress))
        assertEquals(0f, restoredBar.alpha, 0f)
    }

    @Test
    fun `a swiped bar keeps to one axis and dismisses past half its size or on a fast fling, interpolated and fading`() {
        val view = View(RuntimeEnvironment.getApplication())
        val fraction = FractionDragDelegate()
        val activity = Robolectric.setupActivity(AppCompatActivity::class.java)
        val coordinator = CoordinatorLayout(activity).also(activity::setContentView)
        // The same FractionDragDelegate serves both behavior parameters, so its thresholds can
        // also be called directly below.
        val snackbar = Snackbar.make(coordinator, "x", Snackbar.LENGTH_INDEFINITE).setBehavior(DragTransientBottomBarBehavior(fraction, fraction))
        snackbar.show()
        // A second of looper time lets the show run and gives the bar its layout position.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        val bar = snackbar.view
        val (left, top) = bar.left to bar.top
        val x = bar.left + 20f
        val y = bar.top + 10f
        // Events go through the coordinator, so the behavior sees a real down-then-move drag. Each
        // move drifts down by an eighth of its rightward step.
        listOf(0f, 40f, 60f, 80f, 100f).forEachIndexed { i, dx ->
            coordinator.dispatchTouchEvent(MotionEvent.obtain(0, 0, if (i == 0) MotionEvent.ACTION_DOWN else MotionEvent.ACTION_MOVE, x + dx, y + dx / 8, 0))
        }
        // The first step past the touch slop only picks the axis; the slight vertical drift stays locked out.
        assertEquals(listOf(60, 0), listOf(bar.left - left, bar.top - top))
        // On a 300-wide view, an offset of 150 (half) dismisses with no velocity.
        assertTrue(fraction.needDismiss(view, 300, 150, 0f))
        // An offset of 100 dismisses at a velocity of 600 but not at 500.
        assertFalse(fraction.needDismiss(view, 300, 100, 500f))
        assertTrue(fraction.needDismiss(view, 300, 100, 600f))
        // A linear interpolator with a factor of 2 turns a −100 drag into −50.
        assertEquals(-50, InterpolationDragDelegate(fraction, LinearInterpolator(), 2f).calculateInterpolationDiff(view, 200, -100))
        // Alpha runs from 1 to 0 by the size of the fraction: −0.25 gives 0.75.
        PropertySideEffect(1f, 0f, View.ALPHA).invoke(view, -0.25f)
        assertEquals(0.75f, view.alpha, 0f)
    }

    @Test
    fun `a table leaves a divider's gap between divided rows and after the last, not before the first`() {
        val context = RuntimeEnvironment.getApplication()
        val table = Table(context)
        // The divider is 2 px tall.
        table.divider = GradientDrawable().apply { setSize(0, 2) }
        table.showDividers = 6
        val rows = List(2) { View(context) }
        // Both rows are 10 px tall and ask for a divider.
        rows.forEach { table.addView(it, Table.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 10, needDivider = true)) }
        // An unspecified height lets the table report its own height.
        table.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        table.layout(0, 0, 100, table.measuredHeight)

        // 10 + 2 + 10 + 2 = 24: a gap follows each row, including the last.
        assertEquals(24, table.measuredHeight)
        // The first row starts at 0, so there is no gap before it. The second starts at 10 + 2 =
        // 12.
        assertEquals(listOf(0, 12), rows.map { it.top })
    }
}
