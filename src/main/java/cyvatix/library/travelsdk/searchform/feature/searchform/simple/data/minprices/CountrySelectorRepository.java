/*
 * Fetches latest prices for a destination country for a search and keeps the first successful
 * result in memory. getCountryLatestPricesResponse returns the stored response when one exists.
 * Otherwise loadCountryLatestPrices builds the request from the first segment's origin and date, a
 * trip duration and a one-way flag, and the result is stored on success.
 */
package cyvatix.library.travelsdk.searchform.feature.searchform.simple.data.minprices;

import cyvatix.library.formatter.date.legacy.DateUtils;
import cyvatix.library.travelsdk.searchform.domain.params.SearchParams;
import cyvatix.library.travelsdk.searchform.domain.params.Segment;
import cyvatix.library.travelsdk.searchform.feature.searchform.simple.data.minprices.object.CountryLatestPricesResponse;

import io.reactivex.Single;

import java.util.List;

public class CountrySelectorRepository {
    public final MinPricesService minPricesService;

    /**
     * Set only by a successful load. Once set, later calls get it back whatever country or search
     * params they pass.
     */
    public CountryLatestPricesResponse countryLatestPricesResponse;

    public CountrySelectorRepository(MinPricesService minPricesService) {
        this.minPricesService = minPricesService;
    }

    public Single<CountryLatestPricesResponse> getCountryLatestPricesResponse(String destinationCountryIata, SearchParams searchParams) {
        if (countryLatestPricesResponse != null) {
            return Single.just(countryLatestPricesResponse);
        } else {
            return loadCountryLatestPrices(destinationCountryIata, searchParams)
                .doOnSuccess(countryLatestPricesResponse -> this.countryLatestPricesResponse = countryLatestPricesResponse);
        }
    }

    /**
     * Requires at least one segment, since an empty list makes segments.get(0) throw. Only the
     * first two segments are ever read.
     */
    public final Single<CountryLatestPricesResponse> loadCountryLatestPrices(String destinationCountryIata, SearchParams searchParams) {
        List<Segment> segments = searchParams.getSegments();
        int duration = getTripDuration(segments);

        Segment firstSegment = segments.get(0);
        String originCityIata = firstSegment.getOrigin();
        String departDate = firstSegment.getDate();
        String period = "day";

        return minPricesService.getCountryPrices(originCityIata, destinationCountryIata, departDate, period, duration, isOneWayTrip(segments), true, false);
    }


    /**
     * One-way trips report 0. Otherwise it returns the days between the first and second segment
     * dates, as DateUtils counts them.
     */
    public final int getTripDuration(List<Segment> segments) {
        if (isOneWayTrip(segments)) {
            return 0;
        } else {
            return DateUtils.getDaysBetween(segments.get(0).getDate(), segments.get(1).getDate());
        }
    }

    /**
     * A list of zero or one segment counts as one way, so an empty list also gives a duration of
     * 0.
     */
    public final boolean isOneWayTrip(List<Segment> segments) {
        return segments.size() <= 1;
    }
}
