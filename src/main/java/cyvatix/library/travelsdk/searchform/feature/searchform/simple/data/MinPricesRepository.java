/*
 * Fetches per-date minimum prices from MinPricesService and caches each result list by calendar
 * month, with separate caches for departure and return prices. Each getter returns a cached list
 * through Single.just. Otherwise it returns a service call that stores its result in the cache on
 * success. Each cache is guarded by synchronizing on that cache object, and clear empties both.
 */
package cyvatix.library.travelsdk.searchform.feature.searchform.simple.data;

import android.util.SparseArray;

import cyvatix.library.formatter.date.legacy.DateUtils;
import cyvatix.library.travelsdk.searchform.feature.searchform.simple.data.minprices.MinPricesService;
import cyvatix.library.travelsdk.searchform.feature.searchform.simple.data.minprices.object.DatePrice;
import cyvatix.library.travelsdk.searchform.feature.searchform.simple.data.minprices.object.MinPricesResponse;

import io.reactivex.Single;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class MinPricesRepository {

    public final MinPricesService minPricesService;
    /**
     * Keys are month indexes from getPositionForMonth. A month with no entry returns null from
     * get.
     */
    public final SparseArray<List<DatePrice>> departPrices = new SparseArray<>();
    public final SparseArray<List<DatePrice>> returnPrices = new SparseArray<>();

    public MinPricesRepository(MinPricesService minPricesService) {
        this.minPricesService = minPricesService;
    }

    public Single<List<DatePrice>> getDepartPricesForMonth(String origin,
                                                           String destination,
                                                           boolean directFlights,
                                                           Date departMonthDate,
                                                           Date returnDate) {
        // The lock covers only the lookup and the building of the Single. The request runs later,
        // on subscription, and the put takes the lock again. Two calls for the same uncached month
        // made before either succeeds both reach the service, and the later success replaces the
        // earlier entry.
        synchronized (departPrices) {
            List<DatePrice> datePrices = departPrices.get(getPositionForMonth(departMonthDate));
            if (datePrices == null) {
                // Departure prices are requested for a whole month, paired with a specific return
                // date. The depart date and return month are sent as null.
                return loadPrices(origin, destination, directFlights, null, returnDate, departMonthDate, null)
                        .doOnSuccess(prices -> putDepartPricesToCache(prices, getPositionForMonth(departMonthDate)));
            } else {
                return Single.just(datePrices);
            }
        }
    }

    public Single<List<DatePrice>> getReturnPricesForMonth(String origin,
                                                           String destination,
                                                           boolean directFlights,
                                                           Date departDate,
                                                           Date returnMonthDate) {
        synchronized (returnPrices) {
            List<DatePrice> datePrices = returnPrices.get(getPositionForMonth(returnMonthDate));
            if (datePrices == null) {
                // This is the mirror of the departure case: a fixed depart date and a whole return
                // month. The return date and depart month are sent as null.
                return loadPrices(origin, destination, directFlights, departDate, null, null, returnMonthDate)
                        .doOnSuccess(prices -> putReturnPricesToCache(prices, getPositionForMonth(returnMonthDate)));
            } else {
                return Single.just(datePrices);
            }
        }
    }

    public void clear() {
        synchronized (departPrices) {
            departPrices.clear();
        }
        synchronized (returnPrices) {
            returnPrices.clear();
        }
    }

    /**
     * Reads without taking the lock and returns null when the month has not been cached.
     */
    public List<DatePrice> getDepartPricesForMonthFromCache(Date month) {
        return departPrices.get(getPositionForMonth(month));
    }

    public List<DatePrice> getReturnPricesForMonthFromCache(Date month) {
        return returnPrices.get(getPositionForMonth(month));
    }

    public final void putDepartPricesToCache(List<DatePrice> datePrices, int pos) {
        synchronized (departPrices) {
            departPrices.put(pos, datePrices);
        }
    }

    public final void putReturnPricesToCache(List<DatePrice> datePrices, int pos) {
        synchronized (returnPrices) {
            returnPrices.put(pos, datePrices);
        }
    }

    public final Single<List<DatePrice>> loadPrices(String origin,
                                               String destination,
                                               boolean directFlights,
                                               Date departDate,
                                               Date returnDate,
                                               Date departMonth,
                                               Date returnMonth) {
        // Month arguments are moved to the first day of their month before formatting, so any day
        // in a month produces the same request. Null arguments are passed through as null.
        return minPricesService.getMinPrices(origin,
                destination,
                convertToString(departDate),
                convertToString(returnDate),
                convertToString(setFirstDayOfMonth(departMonth)),
                convertToString(setFirstDayOfMonth(returnMonth)),
                directFlights)
                .map(MinPricesResponse::getPrices);
    }

    /**
     * Only the day of month changes, and the time of day is kept. For example, the 17th of a month
     * becomes the 1st of the same month.
     */
    public final Date setFirstDayOfMonth(Date month) {
        if (month == null){
            return null;
        }
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(month);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        return calendar.getTime();
    }

    public final String convertToString(Date date) {
        if (date == null) return null;
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(date);
        return DateUtils.convertDateToString(date, "yyyy-MM-dd");
    }

    /**
     * Uses a default-zone GregorianCalendar. Calendar.MONTH is zero-based, so January yields 0.
     */
    public final int getPositionForMonth(Date date) {
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(date);
        int month = calendar.get(Calendar.MONTH);
        int year = calendar.get(Calendar.YEAR);
        return getMonthUniqueIndex(month, year);
    }

    // Months counted from January 2000
    public final int getMonthUniqueIndex(int month, int year) {
        // Each month gets a distinct integer. For example, month index 2 two years after 2000
        // gives 2 + 2 × 12 = 26. Earlier years give negative keys.
        return month + (year - 2000) * 12;
    }
}
