/*
 * Decodes sample JSON answers into the assisted-booking DTOs and domain types with a lenient Json
 * instance. It checks defaults, serial names and the payloads that must fail. The private
 * assertThrows helper accepts either exception type that a failed decode raises here.
 */
package cyvatix.flights.booking.assisted

import cyvatix.flights.booking.assisted.data.api.model.AssistedOrderDto
import cyvatix.flights.booking.assisted.data.api.model.BookResponse
import cyvatix.flights.booking.assisted.data.api.model.BookingStatusDto
import cyvatix.flights.booking.assisted.data.api.model.PayResponse
import cyvatix.flights.booking.assisted.domain.model.AddSsrErrorCode
import cyvatix.flights.booking.assisted.domain.model.AssistedBookingInitData.TariffBaggageStatus
import cyvatix.flights.booking.assisted.domain.model.AssistedBookingInitData.TariffFeatureStatus
import cyvatix.flights.booking.assisted.domain.model.BaggageAllowance
import cyvatix.flights.booking.assisted.domain.model.BaggageDimensions
import cyvatix.flights.booking.assisted.domain.model.TariffBaggageStatusCachedSerializer
import cyvatix.flights.booking.assisted.domain.model.TariffFeatureStatusCachedSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test

/** The assisted-booking answers decode from the booking API's JSON. */
class AssistedBookingJsonTest {

    /**
     * Unknown keys are skipped, so each failure below comes from missing or mismatched fields, not
     * from extra ones.
     */
    private val json = Json { ignoreUnknownKeys = true }

    @Test
    fun `an order decodes its 3ds status and needs one`() {
        // The "3ds" serial name maps to THREE_DS, and the absent optional fields stay null.
        val order = json.decodeFromString<AssistedOrderDto>("""{"init_result":{},"status":"3ds"}""")
        assertEquals(BookingStatusDto.THREE_DS, order.status)
        assertNull(order.payResult)
        assertNull(order.returnUrl)
        // Without status the order cannot decode, so status has no default on this type.
        assertThrows { json.decodeFromString<AssistedOrderDto>("""{"init_result":{}}""") }
    }

    @Test
    fun `book and pay answers default their status and check their payloads`() {
        // BookResponse falls back to UNKNOWN when status is absent, unlike the order.
        assertEquals(BookResponse.BookStatusDto.UNKNOWN, json.decodeFromString<BookResponse>("{}").status)
        assertEquals(
            BookResponse.BookStatusDto.PRICE_CHANGE,
            json.decodeFromString<BookResponse>("""{"status":"price_change"}""").status,
        )
        val pay = json.decodeFromString<PayResponse>("""{"status":"3ds","three_ds_info":{"acs_url":"u"}}""")
        assertEquals(PayResponse.PayStatusDto.THREE_DS, pay.status)
        assertEquals("u", pay.threeDsInfo?.acsUrl)
        // Neither pay payload has a status, and the first also lacks an acs_url; each is expected
        // to fail.
        assertThrows { json.decodeFromString<PayResponse>("""{"three_ds_info":{}}""") }
        assertThrows { json.decodeFromString<PayResponse>("""{"payment_unknown":{"id":"x"}}""") }
    }

    @Test
    fun `ssr codes, baggage allowance and tariff statuses decode by their serial names`() {
        assertEquals(AddSsrErrorCode.NOT_MATCH, json.decodeFromString<AddSsrErrorCode>("\"ssr_not_match\""))
        val allowance = json.decodeFromString<BaggageAllowance>(
            """{"value":"1PC","pieces":1,"weight":23,"dimensions":{"type":"total","totalDimensions":158}}""",
        )
        assertEquals(BaggageDimensions.TotalDimensions(158), allowance.dimensions)
        // This payload lacks pieces. The later Allowed payload includes pieces beside the same
        // null dimensions and decodes, so pieces is required while dimensions may be null.
        assertThrows { json.decodeFromString<BaggageAllowance>("""{"value":"1PC","weight":23,"dimensions":null}""") }
        // The cached serializer reads the fully qualified class name from "type". An object case
        // decodes to its single instance, hence assertSame.
        val free = json.decodeFromString(
            TariffFeatureStatusCachedSerializer(),
            """{"type":"cyvatix.flights.booking.assisted.domain.model.AssistedBookingInitData.TariffFeatureStatus.Free"}""",
        )
        assertSame(TariffFeatureStatus.Free, free)
        val prefix = "cyvatix.flights.booking.assisted.domain.model.AssistedBookingInitData.TariffBaggageStatus"
        assertSame(TariffBaggageStatus.NotAllowed, json.decodeFromString(TariffBaggageStatusCachedSerializer(), """{"type":"$prefix.NotAllowed"}"""))
        val allowed = json.decodeFromString(TariffBaggageStatusCachedSerializer(), """{"type":"$prefix.Allowed","allowance":{"value":"1PC","pieces":1,"weight":23,"dimensions":null}}""")
        assertEquals(23, (allowed as TariffBaggageStatus.Allowed).allowance.weight)
        // Free names no TariffBaggageStatus subclass, so the baggage serializer must reject it.
        assertThrows { json.decodeFromString(TariffBaggageStatusCachedSerializer(), """{"type":"$prefix.Free"}""") }
    }

    /**
     * Passes on SerializationException or IllegalArgumentException and lets any other exception
     * propagate. It fails with an AssertionError when the block completes normally.
     */
    private fun assertThrows(block: () -> Unit) {
        try {
            block()
        } catch (expected: SerializationException) {
            return
        } catch (expected: IllegalArgumentException) {
            return
        }
        throw AssertionError("decoding should have failed")
    }
}
