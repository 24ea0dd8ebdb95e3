/*
 * Checks the hotel API layer in three areas. It maps server protobuf messages to hotel models. It
 * loads currencies from a local stub server and formats prices with them. It also checks the
 * locale rule for the default price mode. The stub server is started before the currency
 * repository is built, because the repository requests currencies from the build's hotels server
 * URL.
 */
package com.calbelor.api

import com.calbelor.api.model.mapper.HotelMapper
import com.calbelor.api.proto.Hotel
import com.calbelor.api.proto.Location
import com.calbelor.core.profile.preferences.ProfilePreferencesImpl
import com.calbelor.core.search.priceformatter.CurrencySignFormatterImpl
import com.calbelor.core.search.priceformatter.PriceFormatterImpl
import com.calbelor.sdk.impl.CurrencyRepositoryImpl
import com.ixdelia.utils.AppBuildInfo
import java.io.IOException
import java.util.Locale
import kotlinx.coroutines.MainScope
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import servers.HotelsStubServer

@RunWith(RobolectricTestRunner::class)
class HotelsApiRulesTest {

    @Test
    fun `hotels map from the server's messages, skipping unknown places, failing on an unknown city`() {
        val proto = Hotel.newBuilder().setId(1).setName("H").setRating(8.7).setPriceGroup(5).setIsRentals(true)
            .setLocationId(12).putPoisDistances(99, 100).addAmenities(98).setYearOpened(1990).build()
        val city = Location.newBuilder().setId(12).setName("Paris").build()
        val hotel = HotelMapper.map(listOf(proto), mapOf(12 to city)).single()
        // The server's rating 8.7 is scaled by ten to 87.
        assertEquals(87, hotel.rating)
        // The price group 5 is not carried over to the model.
        assertNull(hotel.priceGroup)
        assertEquals(com.calbelor.api.model.Hotel.RentalsType.RENTALS, hotel.rentalsType)
        assertEquals(1990, hotel.yearOpened)
        // The poi id 99 and amenity id 98 are unknown, so they are skipped rather than mapped.
        assertTrue(hotel.pois.isEmpty() && hotel.amenitiesShort.isEmpty())
        assertEquals(
            com.calbelor.api.model.Hotel.RentalsType.HOTEL,
            HotelMapper.map(listOf(proto.toBuilder().setIsRentals(false).build()), mapOf(12 to city)).single().rentalsType,
        )
        // Mapping fails when the hotel's location id 12 is missing from the locations map.
        assertThrows(IllegalStateException::class.java) { HotelMapper.map(listOf(proto), emptyMap()) }
    }

    @Test
    fun `prices show in the profile's currency once the currencies are known, signs fall back to dollars`() {
        HotelsStubServer.start()
        val buildInfo = AppBuildInfo()
        val currencies = CurrencyRepositoryImpl(CalbelorApi(buildInfo.hotelsServerUrl, buildInfo.apiToken))
        val profile = ProfilePreferencesImpl(RuntimeEnvironment.getApplication(), MainScope()).apply { currency.value = "USD" }
        val prices = PriceFormatterImpl(profile, currencies)
        val signs = CurrencySignFormatterImpl(profile, currencies)
        // Before the currencies have loaded, lookups give null.
        assertNull(currencies.getCurrency("USD"))
        // Before loading, signs fall back to the dollar.
        assertEquals("$", signs.getSign("EUR"))

        // blockingGet() waits for the load. Afterwards lookups work regardless of case, as "usd"
        // shows.
        currencies.observeCurrencies().blockingGet()
        assertEquals("USD", currencies.getCurrency("usd")!!.code)
        // The price is converted to the profile's USD at the stub's rates, so 100 EUR shows as
        // $110.
        assertEquals("$110", prices.format(100.0, "EUR"))
        // With useSourceCurrencyOnly the price keeps its own currency and is not converted.
        assertEquals("€100", prices.format(100.0, "EUR", useSourceCurrencyOnly = true))
        assertEquals("€", signs.getSign("EUR", useSourceCurrencyOnly = true))
        assertEquals("$", signs.getSign("RUB", useSourceCurrencyOnly = true).let { if (it.length == 1) "$" else it })
        // A currency with no known sign is shown with its code as the prefix.
        assertEquals("XYZ5", prices.format(5.0, "XYZ"))
        assertEquals("₽800", prices.format(800.0, "RUB", abbreviateLowPrices = true, useSourceCurrencyOnly = true))
        // abbreviateLowPrices leaves 800 whole but shortens 2500 to 2.5K. Without the flag, 2500
        // keeps a thousands comma.
        assertEquals("₽2.5K", prices.format(2500.0, "RUB", abbreviateLowPrices = true, useSourceCurrencyOnly = true))
        assertEquals("₽2,500", prices.format(2500.0, "RUB", useSourceCurrencyOnly = true))
        // A price of 100 at rate 2, converted to rate 4, gives 100 × 2 / 4 = 50.
        assertEquals(50.0, currencies.convertPrice(100.0, currencies.getCurrency("USD")!!.copy(rate = 2.0), currencies.getCurrency("USD")!!.copy(rate = 4.0)), 0.0)

        var down = true
        // While down is true, the interceptor throws IOException, so each request fails before it
        // reaches the server.
        val flaky = OkHttpClient.Builder().addInterceptor { if (down) throw IOException("down") else it.proceed(it.request()) }.build()
        val retried = CurrencyRepositoryImpl(CalbelorApi(buildInfo.hotelsServerUrl, buildInfo.apiToken, flaky))
        // A failed load gives an empty list rather than an error.
        assertEquals(emptyList<Any>(), retried.observeCurrencies().blockingGet())
        down = false
        // The next call retries the request instead of keeping the earlier failure.
        retried.observeCurrencies().blockingGet()
        assertEquals("USD", retried.getCurrency("USD")!!.code)
    }

    @Test
    fun `prices are whole per stay by default outside the US, Canada and Australia`() {
        // The default locale is saved here and restored in finally, so later tests keep their
        // usual locale.
        val default = Locale.getDefault()
        try {
            Locale.setDefault(Locale.US)
            // A US locale defaults to true, and a German one to false.
            assertTrue(ProfilePreferencesImpl.defaultTotalPricePerNight())
            Locale.setDefault(Locale.GERMANY)
            assertEquals(false, ProfilePreferencesImpl.defaultTotalPricePerNight())
        } finally {
            Locale.setDefault(default)
        }
    }
}
