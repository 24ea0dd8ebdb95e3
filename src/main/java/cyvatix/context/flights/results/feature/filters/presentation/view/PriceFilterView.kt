/*
 * Shows the price filter as a single-thumb range bar that mirrors a filter object and writes
 * slider changes back to it. setData subscribes to the filter's updates on the main thread, and
 * each emission re-renders the view through fillView. Dragging goes through onValuesChanged, which
 * updates the label and changed mark at once. After dispose the callbacks do nothing, because they
 * reach the filter only through the nullable data.
 */
package cyvatix.context.flights.results.feature.filters.presentation.view

import android.content.Context
import android.util.AttributeSet
import cyvatix.context.flights.general.shared.filters.api.domain.filters.params.PriceFilterParams
import cyvatix.context.flights.general.shared.starter.SearchABTestConfig
import cyvatix.context.flights.results.feature.filters.presentation.FiltersListItem
import cyvatix.context.flights.results.feature.filters.presentation.delegates.common.RangeBarFilterView
import cyvatix.library.filters.base.Filter
import cyvatix.library.view.Slider
import cyvatix.shared.priceutils.PriceUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.schedulers.Schedulers
import ru.cyvatix.core.strings.R
import timber.log.Timber

internal class PriceFilterView(
    context: Context,
    attrs: AttributeSet? = null
) : RangeBarFilterView(context, attrs), Slider.OnValuesChangedListener {

    /**
     * Null before setData and after dispose, which turns the slider and reset callbacks into
     * no-ops.
     */
    private var data: FiltersListItem.PriceFilterItem? = null

    private var disposable: Disposable = Disposables.empty()

    /**
     * Must be assigned before any setText call with a non-null passenger count, or reading this
     * lateinit property throws.
     */
    lateinit var priceUtil: PriceUtil

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        title = resources.getString(R.string.filters_title_price)
        setSingleThumb(true)
        setBottomDividerVisible(true)
        setOnValuesChangedListener(this)
        setOnResetButtonClickListener { data?.filter?.reset() }
    }

    override fun onValuesChanged(slider: Slider, valueFrom: Float, valueTo: Float) {
        // Only the upper value is shown, since the single thumb sets the maximum price.
        setText(valueTo.toDouble(), data?.passengersCount)
        // With no data both comparisons are against null and so are true. With an initial range of
        // 1000..50000 and the thumb at 30000, changed is true.
        val changed =
            valueFrom != data?.filter?.initialParams?.start?.toFloat() ||
                    valueTo != data?.filter?.initialParams?.endInclusive?.toFloat()
        setChanged(changed)
        // Apply the range only once the slider has been released
        if (!slider.isPressed) {
            // Float values are truncated, so 29999.7 is stored as 29999.
            data?.filter?.params = PriceFilterParams(valueFrom.toLong(), valueTo.toLong())
        }
    }

    fun setData(data: FiltersListItem.PriceFilterItem) {
        // Drops the previous subscription first, so an earlier filter cannot refill this view once
        // it is reused.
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
        data?.filter?.let { filter ->
            isEnabled = filter.state == Filter.State.AVAILABLE
            // Here the changed mark follows the filter's own enabled flag, not the comparison made
            // in onValuesChanged.
            setChanged(filter.isEnabled)

            filter.initialParams?.let { priceRange ->
                setBoundary(priceRange.start, priceRange.endInclusive)
            }
            filter.params?.let { priceRange ->
                setText(priceRange.endInclusive.toDouble(), data?.passengersCount)
                setValue(priceRange.start, priceRange.endInclusive)
            }
        }
    }

    fun setText(max: Double, passengersCount: Int?) {
        // No price can be formatted without a passenger count, so the label is emptied.
        if (passengersCount == null) {
            valuesText = ""
            return
        }

        val formattedPrice = if (SearchABTestConfig.isV3Enabled) {
            priceUtil.formatPriceWithUserCurrency(
                priceValue = max,
                passengersCount = passengersCount
            )
        } else {
            // This path takes a Long, so 12345.9 is formatted as 12345.
            priceUtil.formatPriceWithCurrency(max.toLong(), passengersCount)
        }
        valuesText = resources.getString(R.string.filters_label_price, formattedPrice)
    }
}
