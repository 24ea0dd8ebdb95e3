/*
 * Shows one month of the form's calendar as a seven-column grid built in code and lets the user
 * step between the months that hold the interactor's first and last selectable days. onCreateView
 * seeds the interactor from the arguments, picks the starting month, builds the views and draws
 * the first grid. render redraws everything from three sources: the shared month Calendar,
 * pricesModel and the interactor's selected dates. loadPrices fills pricesModel on the io
 * scheduler and redraws when it finishes, and a new load or onDestroyView disposes the pending
 * one. pick stores the tapped day, posts the dates and closes the dialog.
 */
package cyvatix.library.travelsdk.searchform.feature.calendar.view

import android.app.AlertDialog
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.GridLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import cyvatix.library.formatter.date.legacy.DateUtils
import cyvatix.library.travelsdk.searchform.R
import cyvatix.library.travelsdk.searchform.di.SearchFormGlobalDependencies
import cyvatix.library.travelsdk.searchform.events.CalendarPickerOneWayClickedEvent
import cyvatix.library.travelsdk.searchform.feature.calendar.events.CalendarPickerDateSelectedEvent
import cyvatix.library.travelsdk.searchform.feature.calendar.objects.CalendarPricesModel
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.Calendar
import java.util.Date
import timber.log.Timber

/**
 * The form's calendar: a month's days from the first to the last selectable day, coloured by the
 * month's min prices below, about at or above their average. A tapped day goes through
 * [CalendarPickerInteractor.setDate] and each date from it on goes out as a
 * [CalendarPickerDateSelectedEvent].
 */
class CalendarPickerDialog : DialogFragment() {

    private val dependencies get() = SearchFormGlobalDependencies.get()
    /**
     * Created on first use and kept for the dialog's life; onCreateView seeds its selected dates,
     * return flag and first day before anything reads them.
     */
    private val interactor by lazy { dependencies.calendarPickerInteractor() }
    private val args get() = requireArguments()
    /**
     * These getters read the arguments on every access; requireArguments throws unless the dialog
     * was built through newInstance.
     */
    private val calendarType get() = args.getInt(ARG_TYPE)
    /**
     * RETURN maps to index 1 of the selected dates, and any other type, DEPART included, maps to
     * 0.
     */
    private val dateIndex get() = if (calendarType == CalendarPickerDateSelectedEvent.RETURN) 1 else 0
    private val showPrices get() = args.getBoolean(ARG_SHOW_PRICES)
    /**
     * Kept across month switches and keyed by (month, year), so months already loaded keep their
     * colours when the user comes back to them.
     */
    private val pricesModel = CalendarPricesModel()
    /**
     * Only its month and year count: render works on a clone set to day 1, and the header and
     * price key read month and year alone.
     */
    private val month: Calendar = Calendar.getInstance()
    private var loading: Disposable? = null
    private lateinit var title: TextView
    private lateinit var previous: Button
    private lateinit var next: Button
    private lateinit var days: GridLayout

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        // These three setters must run before getSelectedDates and getFirstCalendarDate below,
        // which read what they set.
        interactor.setSelectedDates(args.getStringArrayList(ARG_SELECTED_DATES))
        interactor.setReturnEnabled(args.getBoolean(ARG_RETURN_REQUIRED))
        interactor.setFirstCalendarDate(args.getString(ARG_FIRST_DATE))
        val selected = interactor.getSelectedDates().getOrNull(dateIndex)
        // A selected date opens its own month unless it is after the last selectable day; that
        // case and a missing date both fall back to the month of the first selectable day.
        month.time = selected?.takeUnless { it.after(interactor.getLastCalendarDate()) } ?: interactor.getFirstCalendarDate()
        if (showPrices) interactor.preloadCalendarPrices(pricesModel, dateIndex)

        title = TextView(context).apply { id = R.id.calendarMonthTitle; gravity = Gravity.CENTER; textSize = 18f }
        // The arrows step one month back or forward; render disables them at the edges of the
        // selectable range.
        previous = Button(context).apply { id = R.id.calendarPreviousMonth; text = "‹"; setOnClickListener { switchMonth(-1) } }
        next = Button(context).apply { id = R.id.calendarNextMonth; text = "›"; setOnClickListener { switchMonth(1) } }
        // Seven columns, one per weekday; cellParams gives each cell an equal share of the width.
        days = GridLayout(context).apply { id = R.id.calendarDays; columnCount = 7 }
        val header = LinearLayout(context).apply {
            addView(previous)
            addView(title, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            addView(next)
        }
        val content = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(header)
            addView(days, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            if (showPrices) addView(TextView(context).apply {
                id = R.id.calendarPricePill
                setText(R.string.calendar_price_legend)
                setPadding(32, 24, 32, 24)
                setOnClickListener { showFaq() }
            })
            // Only the return calendar offers one-way; it posts CalendarPickerOneWayClickedEvent
            // and closes without picking a date.
            if (calendarType == CalendarPickerDateSelectedEvent.RETURN) addView(Button(context).apply {
                id = R.id.calendarOneWay
                setText(R.string.search_form_one_way)
                setOnClickListener {
                    dependencies.eventBus.post(CalendarPickerOneWayClickedEvent())
                    dismiss()
                }
            })
        }
        // The grid is drawn at once, without colours unless pricesModel already holds this month,
        // and loadPrices redraws it once the prices arrive.
        render()
        loadPrices()
        return ScrollView(context).apply { addView(content) }
    }

    override fun onDestroyView() {
        // A load that finishes after this point no longer calls render on views that are being
        // torn down.
        loading?.dispose()
        super.onDestroyView()
    }

    private fun switchMonth(step: Int) {
        // Calendar.add clamps the day of the month, so 31 March minus one month gives the last day
        // of February and no month is skipped.
        month.add(Calendar.MONTH, step)
        render()
        loadPrices()
    }

    private fun loadPrices() {
        if (!showPrices) return
        // Only the newest month's load stays subscribed, so quick switching cannot redraw with an
        // older month's result.
        loading?.dispose()
        // The month is captured now because the user may switch months before the deferred call
        // runs.
        val shown = month.time
        // defer makes the interactor call at subscription, so it runs on the io scheduler. A
        // failure is only logged, and the grid keeps its current colours.
        loading = Single.defer {
            if (dateIndex == 0) interactor.loadDepartPricesForMonth(pricesModel, shown) else interactor.loadReturnPricesForMonth(pricesModel, shown)
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ render() }, Timber::e)
    }

    /** The FAQ on prices opens from the price pill, for the first calendar ever only. */
    private fun showFaq() {
        if (interactor.needToShowFaq(true)) {
            AlertDialog.Builder(requireContext())
                .setTitle(R.string.calendar_faq_title)
                .setMessage(R.string.calendar_faq_text)
                .setPositiveButton(android.R.string.ok, null)
                .show()
            // Recorded as soon as the dialog is shown, not when it is closed.
            interactor.setFaqWasShown()
        }
    }

    /**
     * Days are compared as "yyyy-MM-dd" strings and months as "yyyy-MM" strings; their fixed width
     * makes string order match date order.
     */
    private fun render() {
        val context = requireContext()
        val first = day(interactor.getFirstCalendarDate())
        val last = day(interactor.getLastCalendarDate())
        title.text = DateUtils.convertDateToString(month.time, "LLLL yyyy")
        // For example, "2030-05" > "2030-04" keeps the back arrow enabled, while showing the first
        // selectable day's month disables it.
        previous.isEnabled = monthOf(month.time) > monthOf(first)
        next.isEnabled = monthOf(month.time) < monthOf(last)

        // Month 0–11 and year, the same key CalendarPricesModel stores under.
        val key = month.get(Calendar.MONTH) to month.get(Calendar.YEAR)
        // Maps each day string to its band colour; if a day were in several bands, toMap keeps the
        // last one, so above beats equal and equal beats below.
        val bands = listOf(
            pricesModel.datesBelowAveragePrice to R.color.calendar_price_below,
            pricesModel.datesEqualsAveragePrice to R.color.calendar_price_equal,
            pricesModel.datesAboveAveragePrice to R.color.calendar_price_above,
        ).flatMap { (dates, color) -> dates[key].orEmpty().map { day(it) to color } }.toMap()
        // Both the departure and the return day are highlighted, and null entries are skipped.
        val selected = interactor.getSelectedDates().filterNotNull().map(::day).toSet()

        days.removeAllViews()
        // A clone, so setting each day in the loop leaves the shown month untouched.
        val start = (month.clone() as Calendar).apply { set(Calendar.DAY_OF_MONTH, 1) }
        // This is the number of blank cells before day 1. A month starting on Wednesday (4) with
        // Monday (2) as first weekday gives (4 − 2 + 7) % 7 = 2, and a Sunday start with Sunday
        // first gives 0.
        val offset = (start.get(Calendar.DAY_OF_WEEK) - start.firstDayOfWeek + 7) % 7
        repeat(offset) { days.addView(TextView(context), cellParams()) }
        for (dayOfMonth in 1..start.getActualMaximum(Calendar.DAY_OF_MONTH)) {
            start.set(Calendar.DAY_OF_MONTH, dayOfMonth)
            val date = start.time
            val name = day(date)
            days.addView(TextView(context).apply {
                text = dayOfMonth.toString()
                tag = name
                gravity = Gravity.CENTER
                setPadding(0, 20, 0, 20)
                // Disables days outside the selectable range; the string range works because both
                // ends and the day share the "yyyy-MM-dd" form.
                isEnabled = name in first..last
                // Selection wins over everything else, disabled days stay grey and are never
                // price-coloured, and other days take their band colour if they have one.
                when {
                    name in selected -> {
                        setBackgroundColor(ContextCompat.getColor(context, R.color.ds_brand_primary_500))
                        setTextColor(Color.WHITE)
                        setTypeface(typeface, Typeface.BOLD)
                    }
                    !isEnabled -> setTextColor(Color.LTGRAY)
                    else -> bands[name]?.let { setBackgroundColor(ContextCompat.getColor(context, it)) }
                }
                // Each listener keeps its own Date, because start.time returns a new Date for
                // every day even though start itself is reused.
                if (isEnabled) setOnClickListener { pick(date) }
            }, cellParams())
        }
    }

    /** Seven equal columns across the dialog. */
    private fun cellParams() = GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED), GridLayout.spec(GridLayout.UNDEFINED, 1f))
        .apply { width = 0 }

    private fun pick(date: Date) {
        interactor.setDate(dateIndex, date)
        val dates = interactor.getSelectedDates()
        // Posts the picked date and every later one, so a new departure also re-sends the return.
        // With a single date, the minOf clamp starts the loop at index 0, so that date goes out as
        // DEPART.
        for (index in minOf(dateIndex, dates.size - 1) until dates.size) {
            val type = if (index == 0) CalendarPickerDateSelectedEvent.DEPART else CalendarPickerDateSelectedEvent.RETURN
            dates[index]?.let {
                // The request code comes from newInstance, so the receiver can match the event to
                // the form that opened the calendar.
                dependencies.eventBus.post(CalendarPickerDateSelectedEvent(args.getString(ARG_REQUEST_CODE)!!, day(it), type))
            }
        }
        dismiss()
    }

    private fun day(date: Date) = DateUtils.convertDateToString(date, "yyyy-MM-dd")

    private fun monthOf(date: Date) = DateUtils.convertDateToString(date, "yyyy-MM")

    /**
     * Takes the first seven characters, e.g. "2030-05-17" becomes "2030-05", to compare with the
     * other monthOf.
     */
    private fun monthOf(day: String) = day.substring(0, 7)

    companion object {
        const val TAG = "CalendarPickerDialog"
        private const val ARG_REQUEST_CODE = "request_code"
        private const val ARG_TYPE = "calendar_type"
        private const val ARG_SELECTED_DATES = "selected_dates"
        private const val ARG_FIRST_DATE = "first_date"
        private const val ARG_RETURN_REQUIRED = "return_required"
        private const val ARG_SHOW_PRICES = "show_prices"

        /** [firstDate] ("yyyy-MM-dd") is the first selectable day; null is today. */
        fun newInstance(
            requestCode: String,
            calendarType: Int,
            selectedDates: List<String>,
            firstDate: String?,
            isReturnPartRequired: Boolean,
            showPrices: Boolean,
        ) = CalendarPickerDialog().apply {
            // selectedDates is copied into an ArrayList because onCreateView reads it back with
            // getStringArrayList.
            arguments = bundleOf(
                ARG_REQUEST_CODE to requestCode,
                ARG_TYPE to calendarType,
                ARG_SELECTED_DATES to ArrayList(selectedDates),
                ARG_FIRST_DATE to firstDate,
                ARG_RETURN_REQUIRED to isReturnPartRequired,
                ARG_SHOW_PRICES to showPrices,
            )
        }
    }
}
