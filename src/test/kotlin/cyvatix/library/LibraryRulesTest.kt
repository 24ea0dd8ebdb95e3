package cyvatix.library

import android.app.Activity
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

@RunWith(RobolectricTestRunner::class)
class LibraryRulesTest {

    private class TestFilter(
        override val tag: String,
        override val state: Filter.State,
        override val isEnabled: Boolean,
        private val score: Double,
    ) : SerializableFilter<Int, Any> {
        override fun reset() = Unit
        override fun observe(): Observable<TestFilter> = Observable.just(this)
        override fun match(item: Int) = score
        override fun takeSnapshot(): Any = "$tag-state"
        override fun restoreStateFromSnapshot(snapshot: Any) = Unit
        override fun canBeRestoredFromSnapshot(snapshot: Any) = true
    }

    private class Group(vararg filters: TestFilter) : InvertedFilterGroup<Int, TestFilter>() {
        override val tag = "group"

        init {
            childFilters = filters.toList()
        }

        override fun match(item: Int) = smallestMatch(item)

        fun normalSnapshot() = serializableFilters().filter { it.isEnabled }.associate { it.tag to it.takeSnapshot() }
    }

    @Test
    fun `a filter group takes its children's state, scores and snapshots`() {
        val a = TestFilter("a", Filter.State.AVAILABLE, true, 0.7)
        val b = TestFilter("b", Filter.State.AVAILABLE, false, 0.0)
        val c = TestFilter("c", Filter.State.AVAILABLE, true, 0.4)
        val group = Group(a, b, c)

        assertEquals(Filter.State.AVAILABLE, group.state)
        assertEquals(Filter.State.NOT_INITIALIZED, Group().state)
        assertEquals(Filter.State.NOT_AVAILABLE, Group(TestFilter("x", Filter.State.NOT_AVAILABLE, true, 1.0)).state)
        assertEquals(0.4, group.smallestMatch(1), 0.0)
        assertEquals(1.0, group.anyMatch(1), 0.0)
        assertEquals(0.0, Group(b).anyMatch(1), 0.0)
        assertEquals(mapOf("b" to "b-state"), group.takeSnapshot())
        assertEquals(mapOf("a" to "a-state", "c" to "c-state"), group.normalSnapshot())
        assertEquals(false, group.canBeRestoredFromSnapshot(emptyMap()))
    }

    @Test
    fun `sizes convert and format, inches carrying into feet`() {
        val formatter = SizeFormatterImpl()
        val foot = Size(35.9, SizeSystem.INCH).toFootWithInches()
        val text = formatter.format(foot, Locale.US, android.icu.text.MeasureFormat.FormatWidth.SHORT)
        assertEquals(formatter.format(Size(3.0, SizeSystem.FOOT_WITH_INCHES), Locale.US, android.icu.text.MeasureFormat.FormatWidth.SHORT), text)
        assertEquals(Size(30, SizeSystem.INCH).toFootWithInches(), Size(2.5, SizeSystem.FOOT_WITH_INCHES))
        assertEquals(3, formatter.getFootWithInchesMeasure(2.99)[0].number.toInt())
        assertEquals(MeasureUnit.INCH, formatter.getFootWithInchesMeasure(2.5)[1].unit)
        assertEquals(6, formatter.getFootWithInchesMeasure(2.5)[1].number.toInt())
    }

    @Test
    fun `short durations round to half hours, then to hours`() {
        val formatter = ShortDurationFormatter(RuntimeEnvironment.getApplication())
        assertEquals("45 min", formatter.format(Duration.ofMinutes(45)))
        assertEquals("1 h", formatter.format(Duration.ofMinutes(70)))
        assertEquals("2.5 h", formatter.format(Duration.ofMinutes(140)))
        assertEquals("3 h", formatter.format(Duration.ofMinutes(170)))
        assertEquals("10 h", formatter.format(Duration.ofMinutes(570)))
    }

    @Test
    fun `a table cell gives its label the width that the fixed sections leave`() {
        val context = RuntimeEnvironment.getApplication()
        val cell = TableCell(context)
        cell.setPadding(16, 0, 16, 0)
        val label = TextView(context)
        cell.addView(label, TableCell.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 50, Section.LABEL))
        cell.addView(View(context), TableCell.LayoutParams(100, 50, Section.RIGHT_SIDE))
        cell.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(50, View.MeasureSpec.EXACTLY))

        assertEquals(268, cell.calculateAvailableSize(400))
        assertThrows(IllegalStateException::class.java) {
            cell.addView(View(context), TableCell.LayoutParams(10, 10, Section.RIGHT_SIDE))
        }
        assertThrows(IllegalStateException::class.java) {
            cell.addView(View(context), TableCell.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 10, Section.LEFT_SIDE))
        }
        cell.isEnabled = false
        assertEquals(cell.disabledAlpha, cell.alpha, 0f)
    }

    @Test
    fun `google pay needs an activity and reports the sheet's results`() = runBlocking {
        val client = GooglePaymentClientImpl()
        assertThrows(IllegalStateException::class.java) {
            runBlocking { client.isReadyToPay(cyvatix.library.googlepay.entity.IsReadyToPayRequest(allowedPaymentMethods = emptyList())) }
        }
        val canceled = async { googlePaymentDataResult.first() }
        yield()
        client.onActivityResult(88888888, Activity.RESULT_CANCELED, null)
        assertEquals(PaymentDataResult.Canceled, canceled.await())

        val error = async { googlePaymentDataResult.first() }
        yield()
        client.onActivityResult(88888888, Activity.RESULT_OK, Intent())
        assertEquals(true, error.await() is PaymentDataResult.InternalError)
    }
}
