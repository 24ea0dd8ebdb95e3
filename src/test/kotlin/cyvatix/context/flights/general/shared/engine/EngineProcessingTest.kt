/*
 * Checks the engine's processing layer: decoding a JSON chunk and mapping it into a search result,
 * mapping server filter state and boundaries, merging a repeated ticket into the one already held,
 * picking client badges, turning failures into SearchError, and unwrapping retrofit responses. The
 * chunk text and the lenient json instance are fields, but only the mapping test uses them. The
 * other tests build tickets, DTOs and responses directly.
 */
package cyvatix.context.flights.general.shared.engine

import cyvatix.context.flights.general.shared.engine.EngineFixtures.flight
import cyvatix.context.flights.general.shared.engine.EngineFixtures.proposal
import cyvatix.context.flights.general.shared.engine.EngineFixtures.segment
import cyvatix.context.flights.general.shared.engine.EngineFixtures.ticket
import cyvatix.context.flights.general.shared.engine.impl.data.internal.mapper.error.SearchErrorMapper
import cyvatix.context.flights.general.shared.engine.impl.processing.internal.mapper.SearchResultMapper
import cyvatix.context.flights.general.shared.engine.impl.processing.internal.mapper.filters.boundaries.TransferCountFilterBoundariesMapper
import cyvatix.context.flights.general.shared.engine.impl.processing.internal.mapper.filters.boundaries.TripDurationFilterBoundariesMapper
import cyvatix.context.flights.general.shared.engine.impl.processing.internal.mapper.filters.state.AgentsFilterStateMapper
import cyvatix.context.flights.general.shared.engine.impl.processing.internal.mapper.filters.state.SegmentsFilterStateMapper
import cyvatix.context.flights.general.shared.engine.impl.processing.internal.mapper.tool.FlightsExtractor
import cyvatix.context.flights.general.shared.engine.impl.processing.internal.merger.TicketMerger
import cyvatix.context.flights.general.shared.engine.impl.processing.internal.merger.concatWithoutIntersection
import cyvatix.context.flights.general.shared.engine.impl.processing.internal.merger.mergeWith
import cyvatix.context.flights.general.shared.engine.impl.processing.internal.processor.post.clientbadges.BadgeCandidate
import cyvatix.context.flights.general.shared.engine.impl.processing.internal.processor.post.clientbadges.detectors.ConvenientBadgeDetector
import cyvatix.context.flights.general.shared.engine.impl.processing.internal.processor.post.clientbadges.detectors.FastestBadgeDetector
import cyvatix.context.flights.general.shared.engine.impl.processing.internal.processor.post.clientbadges.detectors.SightseeingBadgeDetector
import cyvatix.context.flights.general.shared.engine.impl.processing.internal.processor.post.clientbadges.detectors.utils.SightseeingBadgeAvailabilityCriteria
import cyvatix.context.flights.general.shared.engine.impl.service.exception.ConnectionException
import cyvatix.context.flights.general.shared.engine.impl.service.exception.ParsingException
import cyvatix.context.flights.general.shared.engine.impl.service.exception.SearchRequestException
import cyvatix.context.flights.general.shared.engine.impl.service.model.result.response.ChunkDto
import cyvatix.context.flights.general.shared.engine.impl.service.model.result.response.TicketDto
import cyvatix.context.flights.general.shared.engine.impl.service.model.result.response.v3.filters.state.SegmentsFilterStateDto
import cyvatix.context.flights.general.shared.engine.impl.service.util.getChunksListOrThrow
import cyvatix.context.flights.general.shared.engine.impl.service.util.getResponseOrThrow
import cyvatix.context.flights.general.shared.engine.impl.service.util.getBodyOrThrow
import cyvatix.context.flights.general.shared.engine.model.Badge
import cyvatix.context.flights.general.shared.engine.model.SortType
import cyvatix.context.flights.general.shared.engine.model.filters.boundaries.TripDurationFilterBoundaries
import cyvatix.context.flights.general.shared.engine.model.result.diff.TicketDiff
import cyvatix.context.flights.general.shared.engine.model.tags.TicketTag
import cyvatix.context.flights.general.shared.engine.model.tags.TransferTag
import cyvatix.context.flights.general.shared.engine.modelids.GateId
import cyvatix.flights.search.transferhints.detector.SightseeingTransferHintDetector
import java.net.SocketTimeoutException
import java.time.Duration
import java.time.LocalTime
import javax.net.ssl.SSLException
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import retrofit2.Response
import retrofit2.adapter.rxjava2.Result

class EngineProcessingTest {

    /**
     * ignoreUnknownKeys lets the chunk carry keys the DTOs do not declare without failing the
     * decode.
     */
    private val json = Json { ignoreUnknownKeys = true }

    /**
     * One chunk holding one ticket. Its first segment uses both legs: f0 lands at 10:00 and f1
     * leaves at 13:30, giving one transfer. Its second segment uses f1 alone. The proposal's
     * transfer_terms hold a single null entry, and filtered_by includes a blank entry.
     */
    private val chunk = """{"chunk_id":"c1","airlines":{"XA":{"name":{"default":"Northwind"}}},"agents":{"7":{"name":{"default":"Gate"}}},
        "places":{"countries":{"RU":{"name":{"default":"Russia"}}},"cities":{"MOW":{"name":{"default":"Moscow"},"country":"RU"}},
          "airports":{"SVO":{"name":{},"city":"MOW"},"DME":{"name":{},"city":"MOW"}}},
        "equipments":{"320":{"name":"Airbus A320"}},
        "flight_legs":[
          {"signature":"f0","number":"XA1","operating_carrier":"XA","origin":"SVO","destination":"DME","local_departure_date_time":"2030-05-01T08:00:00","local_arrival_date_time":"2030-05-01T10:00:00","equipment":"320"},
          {"signature":"f1","number":"XA2","operating_carrier":"XA","origin":"DME","destination":"SVO","local_departure_date_time":"2030-05-01T13:30:00","local_arrival_date_time":"2030-05-01T15:00:00","equipment":"320"}],
        "tickets":[{"signature":"t1","popularity":1,"filtered_by":["price"," "],
          "segments":[{"flights":[0,1],"transfers":[{"tags":["visa_required","overnight"]}]},{"flights":[1]}],
          "proposals":[{"id":"7:1","agent_id":7,"price":{"currency_code":"usd","value":90},"unified_price":{"currency_code":"usd","value":90},
            "flight_terms":{"0":{"baggage":"1PC23"}},"transfer_terms":[[null]],"weight":1,"from_main_airline":false}]}]}"""

    @Test
    fun `a chunk maps to tickets with transfers, padded terms and defaults`() {
        val dto = json.decodeFromString<ChunkDto>(chunk)
        // The chunk has no order key, so the decoded order falls back to BEST.
        assertEquals(cyvatix.context.flights.general.shared.engine.impl.service.model.OrderDto.BEST, dto.order)
        // Maps the decoded chunk into the search result whose tickets, places, flights and sort
        // type the lines below read.
        val result = SearchResultMapper.map(dto, "s", "en", 1, "usd")
        val ticket = result.tickets.single()
        val transfer = ticket.segments[0].transfers.single()
        // The transfer spans f0's 10:00 arrival to f1's 13:30 departure, which is 3h30m.
        assertEquals(Duration.parse("PT3H30M"), transfer.duration)
        // Of the two tags given, only overnight appears among the mapped transfer tags.
        assertEquals(listOf(TransferTag.Overnight), transfer.tags)
        // Transfer terms are padded per segment to match its transfer count. The first segment,
        // with two flights, gets one entry; the second, with one flight, gets none.
        assertEquals(listOf(1, 0), ticket.proposals.main.transferTerms.map { it.size })
        // The ticket has no rating key, so its rating defaults to 0.0.
        assertEquals(0.0, ticket.rating, 0.0)
        // agent_id 7 becomes gate id "7".
        assertEquals(GateId("7"), ticket.proposals.main.gateId)
        // The flight term under key 0 carries baggage, so the main proposal has baggage.
        assertTrue(ticket.proposals.main.hasBaggage)
        // filterTypes is read through the mutable ticket. The blank filtered_by entry is dropped
        // and "price" is kept.
        assertEquals(listOf("price"), (ticket as cyvatix.context.flights.general.shared.engine.impl.processing.internal.model.MutableTicket).filterTypes)
        // The airport's city resolves its country through the chunk's places, so the country name
        // is reachable from an airport.
        assertEquals("Russia", result.airports.values.first().city.country.name.default)
        assertEquals(SortType.BEST, result.sortType)
        // The equipment code 320 resolves to the name given under equipments.
        assertEquals("Airbus A320", ticket.segments[0].flights[0].equipment.name)
        // The extractor returns flights in the order of the indices passed, so [1, 0] yields f1
        // and then f0.
        assertEquals(listOf("f1", "f0"), FlightsExtractor.extract(listOf(1, 0), result.flights).map { it.signature.origin })
        // Index 2 is past the two legs, so extraction throws instead of skipping it.
        assertThrows(IndexOutOfBoundsException::class.java) { FlightsExtractor.extract(2, result.flights) }
        // A ticket object with only a signature and empty segments and proposals does not decode
        // and throws SerializationException.
        assertThrows(SerializationException::class.java) { json.decodeFromString<TicketDto>("""{"signature":"t","segments":[],"proposals":[]}""") }
        // Schedule takes the time of day from the date-time string, here 10:30.
        assertEquals(LocalTime.of(10, 30), cyvatix.context.flights.general.shared.engine.impl.processing.internal.mapper.Schedule(
            cyvatix.context.flights.general.shared.engine.impl.service.model.result.response.ScheduleDto(listOf("t1"), "2024-05-01T10:30:00")).time)
    }

    @Test
    fun `server filter state and boundaries map by segment order and price`() {
        // The duplicate agent 1 collapses, so three ids give a set of two gate ids.
        assertEquals(setOf(GateId("1"), GateId("2")), AgentsFilterStateMapper.map(listOf(1, 1, 2)))
        // Keys are segment indices, and the entries are passed in as 1 and then 0.
        val segments = SegmentsFilterStateMapper.map(mapOf(1 to SegmentsFilterStateDto(airportsArrival = listOf("B")),
            0 to SegmentsFilterStateDto(airportsArrival = listOf("A"))))
        // The result is ordered by segment index, so segment 0's "A" comes before segment 1's "B".
        assertEquals(listOf("A", "B"), segments.map { it.airportsArrival!!.single().code })
        // Each boundary value passes through the given converter: 10.0 doubled becomes 20.0 and
        // the key 0 stays.
        assertEquals(mapOf(0 to 20.0), TransferCountFilterBoundariesMapper.map(mapOf(0 to 10.0)) { it * 2 })
        // A missing duration boundary maps to the EMPTY constant.
        assertEquals(TripDurationFilterBoundaries.EMPTY, TripDurationFilterBoundariesMapper.map(null))
    }

    @Test
    fun `a repeated ticket keeps its proposals, gains new ones and merges tags into a diff`() {
        // Both tickets below use these same two flights and the sign "t". They differ only in
        // transfer tags, ticket tags and proposals.
        val flights = arrayOf(flight("A-B@2030-05-01T10:00/11:00"), flight("B-C@2030-05-01T13:00/14:00"))
        val held = ticket("t", segment(*flights, tags = listOf(TransferTag.Short)), proposals = listOf(proposal(100.0)))
        held.tags += TicketTag.Restrictions.UncertainLayover
        val again = ticket("t", segment(*flights, tags = listOf(TransferTag.Overnight)), proposals = listOf(proposal(100.0), proposal(90.0)))
        again.tags += TicketTag.Restrictions.ForbiddenLayover
        // merge folds again into held in place and, because calculateDiff is set, returns what
        // changed.
        val diff: TicketDiff? = TicketMerger(null).merge(held, again, calculateDiff = true)
        // The equal 100.0 proposal is not added twice, and the new 90.0 proposal is appended after
        // it.
        assertEquals(listOf(100.0, 90.0), held.proposals.all.map { it.unifiedPrice.value })
        // Ticket tags follow the incoming ticket: UncertainLayover is gone and ForbiddenLayover
        // remains.
        assertEquals(listOf(TicketTag.Restrictions.ForbiddenLayover), held.tags)
        // The diff lists the added tag first and then the removed one.
        assertEquals(listOf(TicketTag.Restrictions.ForbiddenLayover, TicketTag.Restrictions.UncertainLayover), diff!!.tagsDiff)
        // Transfer tags are joined in order: the held Short first, then the new Overnight.
        assertEquals(listOf(TransferTag.Short, TransferTag.Overnight), held.allTransfers.single().tags)
        // A third ticket that brings only the already-held 90.0 proposal produces no diff.
        assertNull(TicketMerger(null).merge(held, ticket("t", segment(*flights), proposals = listOf(proposal(90.0))), calculateDiff = true))
        // Items found in both lists are dropped from each, so the shared B goes and A and C
        // remain.
        assertEquals(listOf("A", "C"), concatWithoutIntersection(listOf("A", "B"), listOf("B", "C")))
        // Merging a list equal to the held one changes nothing, so the diff is null.
        assertNull(mutableListOf<TicketTag>(TicketTag.Charter).mergeWith(listOf(TicketTag.Charter), calculateDiff = true))
    }

    @Test
    fun `client badges go to the fastest connecting, the clearly best rated and the cheapest sightseeing ticket`() {
        // slow runs 10:00 to 15:00, five hours, and fast runs 10:00 to 13:00, three hours. Their
        // ratings of 7.3 and 7.1 matter for the convenient badge.
        val slow = ticket("slow", segment(flight("A-B@2030-05-01T10:00/12:00"), flight("B-C@2030-05-01T13:00/15:00")), rating = 7.3)
        val fast = ticket("fast", segment(flight("A-B@2030-05-01T10:00/11:00"), flight("B-C@2030-05-01T12:00/13:00")), rating = 7.1)
        // fast, the shorter connecting ticket, gets the Fastest badge as a whole-ticket candidate.
        assertEquals(BadgeCandidate.FullTicket(Badge.Client.Fastest, fast), FastestBadgeDetector().detect(listOf(slow, fast)))
        // When slow is set against an eight-hour direct ticket, no Fastest candidate is returned
        // for either.
        assertNull(FastestBadgeDetector().detect(listOf(slow, ticket("direct", segment(flight("A-C@2030-05-01T10:00/18:00"))))))
        // slow's 0.2 rating lead over fast is enough to earn the convenient badge.
        assertEquals(slow, (ConvenientBadgeDetector().detect(listOf(slow, fast)) as BadgeCandidate.FullTicket).ticket)
        // A lead of only 0.05 over a 7.25 ticket is not enough, so no candidate is returned.
        assertNull(ConvenientBadgeDetector().detect(listOf(slow, ticket("close", segment(), rating = 7.25))))
        // With no tickets at all, the fastest detector throws IllegalStateException instead of
        // giving null.
        assertThrows(IllegalStateException::class.java) { FastestBadgeDetector().detect(emptyList()) }

        // The stop lasts from 07:00 to 12:50, five hours fifty minutes, and the transfer carries
        // the Sightseeing tag.
        val layover = ticket("layover", segment(flight("A-B@2030-05-01T06:00/07:00"), flight("B-C@2030-05-01T12:50/14:00"), tags = listOf(TransferTag.Sightseeing)))
        // The availability criteria read their values through lambdas, which here return
        // constants.
        val detector = SightseeingBadgeDetector(SightseeingTransferHintDetector(), SightseeingBadgeAvailabilityCriteria({ 10.0 }, { 1L }))
        // The layover ticket gets the badge, and its number is 5 for this 5h50m stop.
        assertEquals(Badge.Client.SightseeingLayover("", 5), detector.detect(listOf(layover, fast))!!.badge)
    }

    @Test
    fun `search failures are told apart`() {
        // Builds a request failure that carries only the given response code.
        val meta = { code: Int -> SearchRequestException(requestMeta = requestMeta(code)) }
        // Codes 400, 403 and 500 each map to a different server error.
        assertTrue(SearchErrorMapper.map(meta(400)) is SearchError.ServerError.InvalidSearchParamsError)
        assertTrue(SearchErrorMapper.map(meta(403)) is SearchError.ServerError.UserBannedError)
        assertTrue(SearchErrorMapper.map(meta(500)) is SearchError.ServerError.DeltaChillingError)
        // Other codes, such as 404, fall back to UnknownError.
        assertTrue(SearchErrorMapper.map(meta(404)) is SearchError.UnknownError)
        assertTrue(SearchErrorMapper.map(SocketTimeoutException()) is SearchError.ServerError.SearchTimeoutError)
        assertTrue(SearchErrorMapper.map(ConnectionException()) is SearchError.ConnectionError)
        // An SSLException counts as a connection error only with this message. Any other message
        // maps to UnknownError, as the next line shows.
        assertTrue(SearchErrorMapper.map(SSLException("Software caused connection abort")) is SearchError.ConnectionError)
        assertTrue(SearchErrorMapper.map(SSLException("x")) is SearchError.UnknownError)
        // A parsing failure maps to ProcessingError.
        assertTrue(SearchErrorMapper.map(ParsingException(Exception())) is SearchError.ProcessingError)
    }

    @Test
    fun `a 304 answer passes, with v3 as no chunks, while errors and unreadable bodies throw`() {
        // Response.error needs a raw response outside the 2xx range, so a hand-built 304 serves as
        // the not-modified answer.
        val raw = okhttp3.Response.Builder().code(304).message("Not Modified").protocol(okhttp3.Protocol.HTTP_1_1)
            .request(okhttp3.Request.Builder().url("http://127.0.0.1/").build()).build()
        val notModified = Response.error<List<ChunkDto>>("".toResponseBody(), raw)
        // getResponseOrThrow lets the 304 through, and with v3 enabled its empty body reads as an
        // empty chunk list.
        assertEquals(emptyList<ChunkDto>(), Result.response(notModified).getResponseOrThrow().getChunksListOrThrow(isV3Enabled = true))
        // A 500 answer throws SearchRequestException, and its request meta keeps both the code and
        // the body text.
        val serverError = assertThrows(SearchRequestException::class.java) {
            Result.response(Response.error<List<ChunkDto>>(500, "down".toResponseBody())).getResponseOrThrow()
        }
        assertEquals(500, serverError.requestMeta.responseCode)
        assertEquals("down", serverError.requestMeta.responseStringBody)
        // A failed Result that wraps a SerializationException is rethrown as ParsingException.
        assertThrows(ParsingException::class.java) { Result.error<String>(SerializationException("bad")).getResponseOrThrow() }
        // A 200 answer with a null body throws, and the status appears in the message.
        val empty = assertThrows(SearchRequestException::class.java) { Response.success<String>(null).getBodyOrThrow() }
        assertEquals("Body of response is null. Status: 200", empty.message)
    }

    /**
     * Request meta with a fixed URL and request id in which only the response code varies. The
     * remaining nulls leave the other response fields unset.
     */
    private fun requestMeta(code: Int) = cyvatix.context.flights.general.shared.engine.model.request.RequestMeta(
        java.net.URL("http://127.0.0.1/"), emptyMap(), null, cyvatix.context.flights.general.shared.engine.modelids.RequestId("r"),
        code, null, null, null, null,
    )
}
