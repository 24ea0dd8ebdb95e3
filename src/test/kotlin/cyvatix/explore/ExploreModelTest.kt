/*
 * Checks three explore model contracts: the query map built from ExploreRequestParams, the JSON
 * written and read for the ExploreFilter leaves, and the equality and JSON of the statistics
 * payloads. Each test builds its values inline and shares no state with the others.
 */
package cyvatix.explore

import cyvatix.explore.common.data.model.ExploreRequestParamsMapper.toQueryMap
import cyvatix.explore.common.domain.model.ExploreFilter
import cyvatix.explore.common.domain.model.ExploreFilterCompanionCachedSerializerDelegate
import cyvatix.explore.common.domain.model.ExploreRequestParams
import cyvatix.explore.statistics.domain.entity.ArrivalType
import cyvatix.explore.statistics.domain.entity.DepartureType
import cyvatix.explore.statistics.domain.entity.ExploreSearchStatisticsData
import cyvatix.explore.statistics.domain.entity.Filters
import cyvatix.explore.statistics.domain.entity.PeriodType
import cyvatix.explore.statistics.domain.entity.TripClass as StatisticsTripClass
import cyvatix.flights.search.shared.searchparams.TripClass
import java.time.YearMonth
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Test

class ExploreModelTest {

    @Test
    fun `the explore query holds the set params, the wire trip class and always "all"`() {
        // A one-way direct search from MOW with period "month" and flexibility 3. Each value
        // reappears as one string entry in the expected map below.
        val params = ExploreRequestParams(
            originIata = "MOW",
            isOneWay = true,
            filtersRequestParams = ExploreRequestParams.FiltersRequestParams(direct = true),
            periodRequestParams = ExploreRequestParams.PeriodRequestParams(period = "month", flexibility = 3),
            tripClass = TripClass.ECONOMY,
        )
        // Booleans and numbers become strings, and ECONOMY goes out as "econom". The "all" entry
        // is present as "false" even though shouldLoadAll is never set here.
        assertEquals(
            mapOf("origin" to "MOW", "one_way" to "true", "direct" to "true", "period" to "month",
                "flexibility" to "3", "all" to "false", "trip_class" to "econom"),
            params.toQueryMap(),
        )
        assertEquals("business", params.copy(tripClass = TripClass.BUSINESS).toQueryMap()["trip_class"])
        // FIRST_CLASS is expected to drop the trip_class key rather than send any value.
        assertFalse("trip_class" in params.copy(tripClass = TripClass.FIRST_CLASS).toQueryMap())
        // Setting shouldLoadAll flips the always-present "all" entry to "true".
        assertEquals("true", params.copy(shouldLoadAll = true).toQueryMap()["all"])
    }

    @OptIn(InternalSerializationApi::class)
    @Test
    fun `the filter serializer writes and reads every leaf type`() {
        val all = listOf(
            ExploreFilter.ExploreBaggageFilter.Baggage, ExploreFilter.ExploreGeographyFilter.Asia,
            ExploreFilter.ExploreGeographyFilter.Europe, ExploreFilter.ExploreGeographyFilter.WithoutVisa,
            ExploreFilter.ExploreJourneyTypeFilter.Beach, ExploreFilter.ExploreRestrictionFilter.OpenedOnly,
            ExploreFilter.ExploreRestrictionFilter.WithoutQuarantine, ExploreFilter.ExploreStopOverFilter.Convenient,
            ExploreFilter.ExploreStopOverFilter.Direct, ExploreFilter.ExploreStopOverFilter.WithoutVisaTransfer,
        )
        // Wrapping the delegate in ListSerializer encodes the whole list as one JSON array. The
        // next line checks that it decodes back to equal objects in the same order.
        val serializer = ListSerializer(ExploreFilterCompanionCachedSerializerDelegate())
        val json = Json.encodeToString(serializer, all)
        assertEquals(all, Json.decodeFromString(serializer, json))
        // The delegate must write exactly the same JSON text as the generated ExploreFilter
        // serializer does for the same list.
        assertEquals(json, Json.encodeToString(ListSerializer(ExploreFilter.serializer()), all))
    }

    @Test
    fun `statistics payloads are equal over all their fields`() {
        // Builds payloads that differ only in adults, so any inequality below comes from that one
        // field.
        fun data(adults: Int) = ExploreSearchStatisticsData().apply {
            departureType = DepartureType.CITY
            departureIata = "MOW"
            departureMonths = listOf(YearMonth.of(2024, 5))
            arrivalType = ArrivalType.ANYWHERE
            periodType = PeriodType.MONTH
            tripClass = StatisticsTripClass.ECONOMY
            this.adults = adults
        }
        assertEquals(data(1), data(1))
        assertEquals(data(1).hashCode(), data(1).hashCode())
        assertNotEquals(data(1), data(2))
        assertEquals(Filters(true, null, null), Filters(true, null, null))
        // Baggage true is written as "yes", and the null layover and restrictions are still
        // written out as explicit nulls.
        assertEquals("""{"baggage":"yes","layover":null,"restrictions":null}""", Json.encodeToString(Filters.serializer(), Filters(true, null, null)))
    }
}
