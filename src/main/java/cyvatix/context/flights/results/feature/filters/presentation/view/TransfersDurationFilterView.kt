/*
 * Shows the stopover-duration filter as a two-thumb range bar in minutes, kept in step with a
 * filter whose params are Durations. setData subscribes to filter updates on the main thread.
 * fillView copies the initial range into the slider limits and hour scale, and the current range
 * into the thumbs and label. onValuesChanged updates the label while dragging and writes Duration
 * params back once the slider is released.
 */
package cyvatix.context.flights.results.feature.filters.presentation.view

import android.content.Context
import android.util.AttributeSet
import cyvatix.common.ui.util.getString
import cyvatix.context.flights.general.shared.filters.api.domain.filters.params.DurationFilterParams
import cyvatix.context.flights.results.feature.filters.presentation.FiltersListItem
import cyvatix.context.flights.results.feature.filters.presentation.delegates.common.RangeBarFilterView
import cyvatix.library.filters.base.Filter
import cyvatix.library.view.Slider
import cyvatix.library.view.slider.adapter.TextScaleAdapter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.schedulers.Schedulers
import java.time.Duration
import kotlin.math.roundToLong
import ru.cyvatix.core.strings.R
import timber.log.Timber

internal class TransfersDurationFilterView(
    context: Context,
    attrs: AttributeSet? = null
) : RangeBarFilterView(context, attrs), Slider.OnValuesChangedListener {

    private var data: FiltersListItem.TransfersDurationFilterItem? = null

    private var disposable: Disposable = Disposables.empty()

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        title = getString(R.string.filters_title_stopover_duration)
        setSingleThumb(false)
        setOnValuesChangedListener(this)
        setOnResetButtonClickListener { data?.filter?.reset() }
    }

    override fun onValuesChanged(slider: Slider, valueFrom: Float, valueTo: Float) {
        // The label rounds to whole minutes, while the params below truncate instead.
        setText(valueFrom.roundToLong(), valueTo.roundToLong())
        val changed = valueFrom != data?.filter?.initialParams?.start?.toFloat() ||
                valueTo != data?.filter?.initialParams?.endInclusive?.toFloat()
        setChanged(changed)
        // Apply the range only once the slider has been released
        if (!slider.isPressed) {
            data?.filter?.let { filter ->
                filter.params = DurationFilterParams(
                    start = valueFrom.toDuration(),
                    endInclusive = valueTo.toDuration(),
                )
                // After the params are stored, the changed mark is reset from the filter's own
                // enabled flag, which replaces the value computed above.
                setChanged(filter.isEnabled)
            }
        }
    }

    fun setData(data: FiltersListItem.TransfersDurationFilterItem) {
        // Ends the previous subscription before binding the new item.
        dispose()
        this.data = data
        disposable = data.filter.observe()
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ fillView() }, { e -> Timber.e(e) })
    }

    fun dispose() {
        this.data = null
        disposable.dispose()
    }

    private fun fillView() {
        val filter = data?.filter ?: return

        isEnabled = filter.state == Filter.State.AVAILABLE
        setChanged(filter.isEnabled)

        filter.initialParams?.let { durationRange ->
            val start = durationRange.start.toFloat()
            val endInclusive = durationRange.endInclusive.toFloat()
            setBoundary(start, endInclusive)

            // The marks depend on the range's upper end. With an end of 600 minutes, 600 - 240 =
            // 360 passes, but 600 - 480 = 120 is below 240, so only "4" is shown.
            setScaleAdapter(TextScaleAdapter(resources).setItems(calculateDots(endInclusive)))
        }
        filter.params?.let { durationRange ->
            val start = durationRange.start.toFloat()
            val endInclusive = durationRange.endInclusive.toFloat()
            setValue(first = start, second = endInclusive)

            // Both values came from whole minutes, so these conversions lose nothing.
            setText(start.toLong(), endInclusive.toLong())
        }
    }

    // Hour marks on the scale, each shown only if at least 4 hours remain up to the end
    fun calculateDots(end: Float) = listOfNotNull(
        TextScaleAdapter.TextDot(value = 4f * 60f, text = "4").takeIf { end - 4 * 60f >= 4 * 60f },
        TextScaleAdapter.TextDot(value = 8f * 60f, text = "8").takeIf { end - 8 * 60f >= 4 * 60f },
        TextScaleAdapter.TextDot(value = 12f * 60f, text = "12").takeIf { end - 12 * 60f >= 4 * 60f },
        TextScaleAdapter.TextDot(value = 24f * 60f, text = "24").takeIf { end - 24 * 60f >= 4 * 60f },
    )

    fun setText(min: Long, max: Long) {
        val maxFormat = getRoundedTimeText(max)
        // When the lower value equals the slider's minimum boundary, only the upper limit is shown
        // as an up-to label; otherwise both ends are shown.
        if (binding.slider.minBoundary.roundToLong() == min) {
            valuesText = getString(R.string.text_stop_over_delay_up_to, maxFormat)
        } else {
            val minFormat = getRoundedTimeText(min)
            valuesText = getString(R.string.text_stop_over_delay, minFormat, maxFormat)
        }
    }

    fun getRoundedTimeText(minutes: Long): String {
        // Up to 90 minutes the text is in minutes rounded down to a multiple of 5, so 87 gives 85.
        // Above that it is in hours rounded to nearest with halves up, so 135 gives 2 and 150
        // gives 3.
        return if (minutes in 0..90) {
            getString(R.string.format_time_minutes, minutes.inStepsBy5())
        } else {
            val rounded = (minutes.toDouble() / 60.0).roundToLong()
            getString(R.string.format_time_hours, rounded)
        }
    }

    fun Long.inStepsBy5(): Long {
        // Subtracting the remainder rounds a non-negative value down to a multiple of 5, so 43
        // becomes 40.
        return this - (this % 5)
    }

    /**
     * toMinutes drops any seconds.
     */
    private fun Duration.toFloat(): Float = toMinutes().toFloat()

    /**
     * Fractional minutes are truncated, so 89.9 becomes 89 minutes.
     */
    private fun Float.toDuration(): Duration = Duration.ofMinutes(toLong())

    companion object
}
