/*
 * Builds the flight info screen model from three backend requests and local data. loadFlightInfo
 * zips the flight statistics, plane statistics and flight features calls. Each call swaps an error
 * for an empty response, so one failing request leaves the other sections filled instead of
 * failing the whole Single. toModel then merges the responses with the initial parameters and the
 * aircraft repository, deriving a width type and a capped aircraft list ordered by frequency.
 */
package cyvatix.flights.search.flightinfo.domain

import android.app.Application

import cyvatix.flights.search.flightinfo.domain.FlightInfoModel.AircraftInfo
import cyvatix.flights.search.flightinfo.domain.FlightInfoModel.AircraftWidthType
import cyvatix.flights.search.flightinfo.domain.FlightInfoModel.AircraftWidthType.NARROW
import cyvatix.flights.search.flightinfo.domain.FlightInfoModel.AircraftWidthType.UNKNOWN
import cyvatix.flights.search.flightinfo.domain.FlightInfoModel.AircraftWidthType.WIDE
import cyvatix.library.util.MD5
import cyvatix.search.shared.aircrafts.AircraftsRepository
import cyvatix.search.shared.aircrafts.AircraftsService
import cyvatix.search.shared.aircrafts.model.FlightInfo
import cyvatix.search.shared.aircrafts.model.FlightRating
import cyvatix.search.shared.aircrafts.model.request.FlightInfoRequest
import cyvatix.search.shared.aircrafts.model.response.FlightInfoResponse
import cyvatix.search.shared.aircrafts.model.response.FlightStatsResponse
import cyvatix.search.shared.aircrafts.model.response.PlaneStatsResponse
import cyvatix.shared.preferences.AppPreferences

import com.ixdelia.utils.CoreCyvatixUtils
import com.ixdelia.utils.resources.StringProvider

import io.reactivex.Single
import io.reactivex.rxkotlin.Singles

import ru.cyvatix.core.strings.R

class FlightInfoInteractor(
    private val application: Application,
    private val appPreferences: AppPreferences,
    private val aircraftsService: AircraftsService,
    private val aircraftsRepository: AircraftsRepository,
    private val stringProvider: StringProvider,
) {

    /**
     * The zip emits once, after all three requests have emitted, and passes their results to
     * toModel in argument order.
     */
    fun loadFlightInfo(initialParams: FlightInfoInitialParams): Single<FlightInfoModel> {
        return Singles.zip(
            loadFlightStatistics(initialParams),
            loadPlaneStatistics(initialParams),
            loadFlightFeaturesInfo(initialParams)
        ) { flightStats, planeStats, flightInfoResponse ->
            toModel(initialParams, flightStats, planeStats, flightInfoResponse)
        }
    }

    fun loadFlightStatistics(initialParams: FlightInfoInitialParams): Single<FlightStatsResponse> {
        // Flight statistics are signed with a hyphen between carrier and number, e.g. AB-100,
        // while plane statistics use AB100.
        val signature =
            getSignature(initialParams.operatingCarrier.iata, initialParams.flightNumber, true)
        // A failure becomes a response with null ratings, which makes flightRating null.
        return aircraftsService.flightStats(
            initialParams.operatingCarrier.iata,
            initialParams.flightNumber,
            signature
        ).onErrorReturn { FlightStatsResponse(null) }
    }

    fun loadPlaneStatistics(initialParams: FlightInfoInitialParams): Single<PlaneStatsResponse> {
        val signature =
            getSignature(initialParams.operatingCarrier.iata, initialParams.flightNumber, false)
        return aircraftsService.planeStats(
            initialParams.operatingCarrier.iata,
            initialParams.flightNumber,
            signature,
            initialParams.equipment.code.origin
        ).onErrorReturn { PlaneStatsResponse() }
    }

    fun loadFlightFeaturesInfo(initialParams: FlightInfoInitialParams): Single<FlightInfoResponse> {
        // The request combines the mapped flight, client info carrying the saved currency and
        // nearest IATA, and the search's trip class.
        val flightInfoRequest = FlightInfoRequest(
            flight = FlightDtoMapper.map(initialParams),
            clientInfo = CoreCyvatixUtils.createClientInfoBuilder(application)
                .currency(appPreferences.currency.value)
                .geoLocation(appPreferences.nearestIata.value)
                .build(),
            tripType = initialParams.searchParams.tripClass.value
        )
        // On error the info is null, so the width type becomes UNKNOWN and the model's flightInfo
        // is null.
        return aircraftsService.flightInfo(flightInfoRequest).onErrorReturn { FlightInfoResponse(null) }
    }


    fun toModel(
        initialParams: FlightInfoInitialParams,
        flightStats: FlightStatsResponse,
        planeStats: PlaneStatsResponse,
        flightInfoResponse: FlightInfoResponse
    ): FlightInfoModel {
        // The aircraft name is null when the repository has no entry for the equipment code. The
        // operating carrier is kept only when a marketing carrier exists and its IATA differs;
        // otherwise it is null.
        return FlightInfoModel(
            flightNumber = initialParams.operatingCarrier.iata + "-" + initialParams.flightNumber,
            flightAircraft = aircraftsRepository[initialParams.equipment.code.origin]?.model,
            flightRating = flightRating(initialParams, flightStats),
            aircraftWidthType = getAircraftWidthType(flightInfoResponse.info),
            aircraftsInfo = cutExcessInfo(getAircraftsInfo(planeStats)),
            flightInfo = flightInfoResponse.info,
            operatingCarrier = initialParams
                .takeIf { it.marketingCarrier != null && it.operatingCarrier.iata != it.marketingCarrier?.iata }?.operatingCarrier,
            marketingCarrier = initialParams.marketingCarrier,
            equipment = initialParams.equipment
        )
    }

    /**
     * Takes the first rating whose departure and arrival codes match origin and destination; null
     * if ratings are absent or none match.
     */
    fun flightRating(initialParams: FlightInfoInitialParams, flightStats: FlightStatsResponse): FlightRating? {
        return flightStats.ratings?.firstOrNull { rating ->
            rating.departureAirportFsCode == initialParams.origin &&
                    rating.arrivalAirportFsCode == initialParams.destination
        }
    }

    /**
     * Hashes a fixed prefix, a colon and the carrier/number text, so the two separator variants
     * give different signatures.
     */
    fun getSignature(carrier: String, flightNumber: String, useDivider: Boolean): String {
        val subscript = if (useDivider) "$carrier-$flightNumber" else "$carrier$flightNumber"
        return MD5.hash("complex_master_api_token_here:$subscript")
    }

    /**
     * Produces one entry per aircraft in the frequency map, with its age summary when present,
     * most frequent first; a null map gives an empty list.
     */
    fun getAircraftsInfo(planeStats: PlaneStatsResponse): List<AircraftInfo> {
        return planeStats.aircraftsFrequencies
            .orEmpty()
            .map { (aircraft, frequency) ->
                val age = planeStats.aircraftsAgeSummaries?.get(aircraft)
                AircraftInfo(aircraft, frequency.toFloat(), age)
            }
            .sortedByDescending { it.frequency }
    }

    /**
     * Returns UNKNOWN if info, amenities or layout is missing or no row columns are reported.
     * Otherwise it sums the columns: 3+3 gives 6 (NARROW), 2+4+2 gives 8 (WIDE).
     */
    fun getAircraftWidthType(flightInfo: FlightInfo?): AircraftWidthType {
        val layout = flightInfo?.amenities?.layout ?: return UNKNOWN
        val rowColumnsCount = layout.rowColumnsCount().takeIf { it.isNotEmpty() } ?: return UNKNOWN
        val columnsCount = rowColumnsCount.sum()
        return if (columnsCount > 6) WIDE else NARROW
    }

    /**
     * Lists of up to four entries pass through unchanged. Longer lists keep the first three and
     * fold every remaining frequency into a localized "other" entry with no age, e.g. frequencies
     * 5,4,3,2,1 become 5,4,3 and other 3. The input must be sorted descending so that the folded
     * entries are the least frequent.
     */
    fun cutExcessInfo(aircraftsInfo: List<AircraftInfo>): List<AircraftInfo> {
        val countOfInfoToShow = 4
        if (aircraftsInfo.size <= countOfInfoToShow) return aircraftsInfo

        val otherAircraftsInfo = ArrayList<AircraftInfo>()
        var otherAircraftsFrequency = 0.0f
        val countOfInfoToShowWithoutOtherGroup = countOfInfoToShow - 1
        for ((i, aircraftInfo) in aircraftsInfo.withIndex()) {
            if (i >= countOfInfoToShowWithoutOtherGroup) {
                otherAircraftsFrequency += aircraftInfo.frequency
            } else {
                otherAircraftsInfo += aircraftInfo
            }
        }
        val otherGroup = AircraftInfo(
            aircraft = stringProvider.getString(R.string.flight_info_aircraft_history_other_title),
            frequency = otherAircraftsFrequency,
            age = null
        )
        otherAircraftsInfo += otherGroup
        return otherAircraftsInfo
    }
}
