/*
 * Flattens an ExploreRequestParams and its nested filter and period groups into one
 * String-to-String query map. toQueryMap builds the result by merging four helper maps in a fixed
 * order: main, filters, period, then other. Each helper turns its fields into text with toString
 * and hands every key-value pair to putNonNull. The key names across the four helpers are all
 * distinct, so the merge order never lets one group overwrite another.
 */
package cyvatix.explore.common.data.model

import cyvatix.explore.common.domain.model.ExploreRequestParams
import cyvatix.explore.common.domain.model.ExploreRequestParams.FiltersRequestParams
import cyvatix.explore.common.domain.model.ExploreRequestParams.PeriodRequestParams
import cyvatix.flights.search.shared.searchparams.TripClass
import cyvatix.library.util.putNonNull

object ExploreRequestParamsMapper {

    /**
     * Plain member wrapper around the toQueryMap extension, so a caller can get the map through
     * ExploreRequestParamsMapper without bringing the object into scope as a receiver.
     */
    fun RequestParamsMap(requestParams: ExploreRequestParams) = requestParams.toQueryMap()

    fun ExploreRequestParams.toQueryMap(): Map<String, String> = buildMap {
        putAll(getMainParams())
        putAll(filtersRequestParams.getFiltersParams())
        putAll(periodRequestParams.getPeriodParams())
        putAll(getOtherParams())
    }

    fun ExploreRequestParams.getMainParams(): Map<String, String> = buildMap {
        putNonNull("origin" to originIata)
        putNonNull("destination" to destinationIata)
        putNonNull("one_way" to isOneWay?.toString())
    }

    fun FiltersRequestParams.getFiltersParams(): Map<String, String> = buildMap {
        putNonNull("direct" to direct?.toString())
        putNonNull("convenient" to convenient?.toString())
        putNonNull("no_visa_at_transfer" to withoutVisaTransfer?.toString())
        putNonNull("open" to open?.toString())
        putNonNull("no_quarantine" to withoutQuarantine?.toString())
        putNonNull("with_baggage" to withBaggage?.toString())
    }

    fun PeriodRequestParams.getPeriodParams(): Map<String, String> = buildMap {
        putNonNull("period" to period)
        putNonNull("depart_date" to departDate)
        putNonNull("return_date" to returnDate)
        putNonNull("flexibility" to flexibility?.toString())
        putNonNull("min_trip_duration" to minTripDuration?.toString())
        putNonNull("max_trip_duration" to maxTripDuration?.toString())
    }

    fun ExploreRequestParams.getOtherParams(): Map<String, String> = buildMap {
        putNonNull("locale" to locale)
        putNonNull("passport_country" to passportCountry)
        putNonNull("destination_country" to destinationCountryCode)
        putNonNull("all" to shouldLoadAll.toString())
        putNonNull("trip_class" to getTripClassParam(tripClass))
    }

    /**
     * BUSINESS gives "business" and ECONOMY gives "econom". Any other class, or a null tripClass,
     * gives null, so a new TripClass value falls to the else branch until it is added here.
     */
    fun getTripClassParam(tripClass: TripClass?): String? = when (tripClass) {
        TripClass.BUSINESS -> "business"
        TripClass.ECONOMY -> "econom"
        else -> null
    }
}
