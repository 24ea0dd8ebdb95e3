/*
 * Describes one explore request as an immutable value. Only originIata has no default. The other
 * fields default to null or false, and the nested groups default to instances whose fields are all
 * null, so a request can be built from the origin alone and adjusted with copy().
 */
package cyvatix.explore.common.domain.model

import cyvatix.flights.search.shared.searchparams.TripClass

/**
 * What an explore request asks: where from and to, which filters, which period, and for whom.
 */
data class ExploreRequestParams(
    val originIata: String?,
    val destinationIata: String? = null,
    val isOneWay: Boolean? = null,
    val filtersRequestParams: FiltersRequestParams = FiltersRequestParams(),
    val periodRequestParams: PeriodRequestParams = PeriodRequestParams(),
    val locale: String? = null,
    val passportCountry: String? = null,
    val destinationCountryCode: String? = null,
    val shouldLoadAll: Boolean = false,
    val tripClass: TripClass? = null,
) {

    /**
     * Each flag is a nullable Boolean, so it has three states: true, false, or unset.
     */
    data class FiltersRequestParams(
        val direct: Boolean? = null,
        val convenient: Boolean? = null,
        val withoutVisaTransfer: Boolean? = null,
        val open: Boolean? = null,
        val withoutQuarantine: Boolean? = null,
        val withBaggage: Boolean? = null,
    )

    /**
     * Nothing here checks that returnDate follows departDate or that minTripDuration is at most
     * maxTripDuration; callers must keep these values consistent.
     */
    data class PeriodRequestParams(
        val period: String? = null,
        val departDate: String? = null,
        val returnDate: String? = null,
        val flexibility: Int? = null,
        val minTripDuration: Int? = null,
        val maxTripDuration: Int? = null,
    )
}
