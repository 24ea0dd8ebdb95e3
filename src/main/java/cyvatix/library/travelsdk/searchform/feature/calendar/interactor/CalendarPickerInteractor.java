/*
 * Backs a date-picker calendar. It holds search params fetched once at construction, the user's
 * selected dates and the allowed date range. It loads monthly minimum prices, either as a Single
 * after resolving origin and destination to city codes synchronously, or from the repository cache
 * for an immediate prefill. Both paths end in putToCalendarModel, which sorts each day into
 * below-, above- or near-average buckets for that month. A FAQ flag and a shown-count live in
 * SharedPreferences; the constructor reads the flag, then bumps the count.
 */
package cyvatix.library.travelsdk.searchform.feature.calendar.interactor;

import android.content.SharedPreferences;

import cyvatix.common.places.service.repository.BlockingPlacesRepository;
import cyvatix.flights.search.statistics.source.SearchSource;
import cyvatix.library.formatter.date.legacy.DateUtils;
import cyvatix.library.travelsdk.searchform.data.SearchParamsStorage;
import cyvatix.library.travelsdk.searchform.domain.params.SearchParams;
import cyvatix.library.travelsdk.searchform.domain.params.Segment;
import cyvatix.library.travelsdk.searchform.feature.calendar.objects.CalendarPricesModel;
import cyvatix.library.travelsdk.searchform.feature.searchform.simple.data.MinPricesRepository;
import cyvatix.library.travelsdk.searchform.feature.searchform.simple.data.minprices.object.DatePrice;

import com.ixdelia.utils.AppBuildInfo;
import com.ixdelia.utils.BuildInfo;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class CalendarPickerInteractor {
    private static final int INDEX_FIRST_DATE = 0;

    public final SharedPreferences preferences;
    public final MinPricesRepository minPricesRepository;
    public final SearchParamsStorage searchParamsStorage;
    public final BlockingPlacesRepository blockingPlacesRepository;
    public final AppBuildInfo appBuildInfo;

    public final SearchParams searchParams;
    public final List<Date> selectedDates = new ArrayList<>();
    public Date currentDate;
    public boolean returnEnabled;
    public Date firstCalendarDate;
    public Date returnDate;
    public boolean showMinPricesFaq = false;

    public CalendarPickerInteractor(SharedPreferences preferences,
                             MinPricesRepository minPricesRepository,
                             SearchParamsStorage searchParamsStorage,
                             BlockingPlacesRepository blockingPlacesRepository,
                             AppBuildInfo appBuildInfo) {
        this.preferences = preferences;
        this.minPricesRepository = minPricesRepository;
        this.searchParamsStorage = searchParamsStorage;
        this.blockingPlacesRepository = blockingPlacesRepository;
        //noinspection ConstantConditions
        this.searchParams = searchParamsStorage.getSearchParams(SearchSource.SearchForm.INSTANCE.getSearchParamsSource(), false);
        this.appBuildInfo = appBuildInfo;

        // The flag is read before incrementFaqShownCount runs. On the very first construction it
        // is still true here, even though the increment then writes false, so only that first
        // instance can show the FAQ.
        showMinPricesFaq = preferences.getBoolean("show_calendar_faq", true);
        incrementFaqShownCount();
    }

    public boolean needToShowFaq(boolean wasClickedOnPricePill) {
        // This uses the value loaded at construction; setFaqWasShown changes only the stored
        // preference, not this field.
        return wasClickedOnPricePill && showMinPricesFaq;
    }

    public boolean canShowPriceCalendarButton() {
        // True only for trip class "Y" outside the SDK app type. The trip class comes from the
        // storage's simple params, not the cached searchParams.
        return searchParamsStorage.getSimpleSearchParams(SearchSource.SearchForm.INSTANCE.getSearchParamsSource())
                .getTripClass().equals("Y") && appBuildInfo.getAppType() != BuildInfo.AppType.SDK;
    }

    public void setFaqWasShown() {
        preferences.edit()
                .putBoolean("show_calendar_faq", false)
                .apply();
    }

    public SearchParams getSearchParams() {
        return searchParams;
    }

    public List<Date> getSelectedDates() {
        return selectedDates;
    }

    /**
     * Replaces the whole list. Null entries are skipped, so later indexes shift: [a, null, b]
     * becomes [a, b].
     */
    public void setSelectedDates(List<String> selectedDates) {
        this.selectedDates.clear();

        if (selectedDates == null) {
            return;
        }

        for (String dateString : selectedDates) {
            if (dateString == null) {
                continue;
            }
            this.selectedDates.add(DateUtils.getDateFromServerFormat(dateString));
        }
    }

    /**
     * An index at or past the end appends rather than placing at that index: on an empty list,
     * setDate(1, d) stores d at index 0.
     */
    public void setDate(int index, Date date) {
        if (index >= selectedDates.size()) {
            selectedDates.add(date);
            return;
        }

        selectedDates.set(index, date);
        // Later dates earlier than the new one are pushed up to it. For example, [10th, 12th,
        // 15th] with setDate(0, 13th) gives [13th, 13th, 15th].
        for (int i = index + 1; i < selectedDates.size(); i++) {
            Date userDate = selectedDates.get(i);
            if (userDate != null && date.after(userDate)) {
                selectedDates.set(i, date);
            }
        }
    }

    public void setFirstCalendarDate(String date) {
        if (date != null) {
            firstCalendarDate = DateUtils.getDateFromServerFormat(date);
            fixFirstCalendarDate();
        }
    }

    /**
     * Clamps firstCalendarDate to no later than getLastCalendarDate.
     */
    public final void fixFirstCalendarDate() {
        Date maxAvailableCalendarDay = getLastCalendarDate();
        if (firstCalendarDate != null && firstCalendarDate.after(maxAvailableCalendarDay)) {
            firstCalendarDate = maxAvailableCalendarDay;
        }
    }

    /**
     * One year from now minus one day, in the device's default time zone and keeping the current
     * time of day.
     */
    public Date getLastCalendarDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.YEAR, 1);
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        return calendar.getTime();
    }

    public Date getFirstCalendarDate() {
        // Falls back to today in GMT-11 when no first date was set.
        Date currentDate = DateUtils.getCurrentDateInGMTMinus11Timezone();
        return firstCalendarDate != null ? firstCalendarDate : currentDate;
    }

    public void setFirstCalendarDate(Date date) {
        firstCalendarDate = date;
        fixFirstCalendarDate();
    }

    public boolean isReturnEnabled() {
        return returnEnabled;
    }

    public void setReturnEnabled(boolean returnEnabled) {
        this.returnEnabled = returnEnabled;
    }

    public Single<CalendarPricesModel> loadDepartPricesForMonth(CalendarPricesModel model, Date date) {
        // Only the first segment is used, so searchParams must have at least one.
        Segment segment = searchParams.getSegments().get(0);
        String origin = blockingPlacesRepository.getCityCodeForIataSync(segment.getOrigin());
        String destination = blockingPlacesRepository.getCityCodeForIataSync(segment.getDestination());
        return minPricesRepository
                .getDepartPricesForMonth(origin, destination, true, date, null)
                .map(calendarData -> putToCalendarModel(model, calendarData, date, INDEX_FIRST_DATE));
    }

    public Single<CalendarPricesModel> loadReturnPricesForMonth(CalendarPricesModel model, Date date) {
        Segment segment = searchParams.getSegments().get(0);
        // The outbound day of the first segment fixes the depart date for which return prices are
        // requested.
        Date departDay = DateUtils.getDateFromServerFormat(segment.getDate());
        String origin = blockingPlacesRepository.getCityCodeForIataSync(segment.getOrigin());
        String destination = blockingPlacesRepository.getCityCodeForIataSync(segment.getDestination());
        return minPricesRepository
                .getReturnPricesForMonth(origin, destination, false, departDay, date)
                .map(calendarData -> putToCalendarModel(model, calendarData, date, INDEX_FIRST_DATE + 1));
    }


    public void preloadCalendarPrices(CalendarPricesModel model, int dateIndex) {
        if (selectedDates.isEmpty()) {
            return;
        }
        // The cache lookup month comes from the first selected date for either index. A null
        // result means nothing cached, and the model is left untouched.
        Date date = selectedDates.get(0);
        List<DatePrice> prices = dateIndex == INDEX_FIRST_DATE
                ? minPricesRepository.getDepartPricesForMonthFromCache(date)
                : minPricesRepository.getReturnPricesForMonthFromCache(date);

        if (prices == null) {
            return;
        }
        putToCalendarModel(model, prices, date, dateIndex);
    }

    public void setReturnDate(String returnDate) {
        if (returnDate == null) {
            return;
        }

        this.returnDate = DateUtils.getDateFromServerFormat(returnDate);
    }

    public Date getCurrentDate() {
        return currentDate;
    }

    public void setCurrentDate(String date) {
        if (date == null) {
            return;
        }

        this.currentDate = DateUtils.getDateFromServerFormat(date);
    }

    public final CalendarPricesModel putToCalendarModel(CalendarPricesModel model, List<DatePrice> calendarData, Date date, int dateIndex) {
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(date);
        // Results are stored in the model under the month and year of date.
        int month = calendar.get(Calendar.MONTH);
        int year = calendar.get(Calendar.YEAR);

        List<Date> datesBelowAveragePrice = new ArrayList<>();
        List<Date> datesAboveAveragePrice = new ArrayList<>();
        List<Date> datesEqualsAveragePrice = new ArrayList<>();

        // Example: prices 9000, 10000 and 11000 give an average of 10000 and a threshold of 0.07,
        // so the band is 9300 to 10700. Then 9000 is below, 10000 is equal and 11000 is above.
        int averagePrice = calculateAveragePrice(calendarData);
        float priceChangeThreshold = getPriceEqualsDeltaByAveragePrice(averagePrice);
        model.setAveragePrice(month, year, averagePrice);

        for (DatePrice datePrice : calendarData) {
            // Index 1 uses return dates; any other index uses depart dates.
            Date dateToAdd = dateIndex == INDEX_FIRST_DATE + 1 ? datePrice.getReturnDate() : datePrice.getDepartDate();
            float price = datePrice.getPrice();
            float averagePriceWithThresholdMin = averagePrice - averagePrice * priceChangeThreshold;
            float averagePriceWithThresholdMax = averagePrice + averagePrice * priceChangeThreshold;

            if (price < averagePriceWithThresholdMin) {
                datesBelowAveragePrice.add(dateToAdd);
            } else if (datePrice.getPrice() > averagePriceWithThresholdMax) {
                datesAboveAveragePrice.add(dateToAdd);
            } else {
                datesEqualsAveragePrice.add(dateToAdd);
            }
        }

        model.setDatesBelowAveragePrice(month, year, datesBelowAveragePrice);
        model.setDatesAboveAveragePrice(month, year, datesAboveAveragePrice);
        model.setDatesEqualsAveragePrice(month, year, datesEqualsAveragePrice);
        return model;
    }

    // Calculating average price of all tickets in the range
    public final int calculateAveragePrice(List<DatePrice> calendarData) {
        // An empty list yields 0, which gives a threshold of 0.07 and a zero-width band.
        if (calendarData.isEmpty()) {
            return 0;
        }

        int sum = 0;
        for (DatePrice ticket : calendarData) {
            // The compound assignment truncates the float sum to int after each addition. The
            // final integer division also floors, so 100 and 101 average to 100.
            sum += ticket.getPrice();
        }

        return sum / calendarData.size();
    }

    // Returns the allowed deviation from the average price as a fraction
    public final float getPriceEqualsDeltaByAveragePrice(int averagePrice) {
        // The band narrows as prices rise: up to 10000 allows 7%, up to 20000 allows 5%, up to
        // 40000 allows 3%, and higher averages allow 1%. An average of 25000 gives 24250 to 25750.
        if (averagePrice <= 10000) {
            return 0.07f;
        } else if (averagePrice <= 20000) {
            return 0.05f;
        } else if (averagePrice <= 40000) {
            return 0.03f;
        } else {
            return 0.01f;
        }
    }

    public int getPassengersCount() {
        return this.searchParams.getPassengers().getPassengersCount();
    }

    /* SAVE FAQ BEHAVIOR */

    public final void incrementFaqShownCount() {
        // The counter persists across instances; apply writes asynchronously.
        int times = preferences.getInt("calendar_faq_shown_count", 0);
        times++;
        preferences.edit()
                .putInt("calendar_faq_shown_count", times)
                .apply();
        // The flag is cleared only when the count reaches exactly 1, which is on the first
        // construction ever.
        if (times == 1) {
            setFaqWasShown();
        }
    }
}
