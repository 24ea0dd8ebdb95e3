/*
 * Checks many small shared helpers under Robolectric by passing each a fixed input and asserting
 * the exact output. The helpers cover string formatting, ad banner and targeting mappers, cashback
 * config parsing, translation decoding, context strings, JSON DTOs, the client info builder, the
 * profile use case, bank card lists and locale lists. The tests share no state. Robolectric
 * supplies the application, which the duration formatter takes as its context.
 */
package cyvatix.shared.mapping

import com.ixdelia.utils.AppBuildInfo
import com.ixdelia.utils.BuildInfo
import com.ixdelia.utils.StringUtils
import cyvatix.shared.ads.core.data.mapper.BrandTicketTargetingParamsMapper
import cyvatix.shared.ads.core.data.mapper.MediaBannerParamsMapper
import cyvatix.shared.ads.core.data.mapper.MediaBannerTargetingParamsMapper
import cyvatix.shared.ads.core.data.mapper.YandexMediaBannerTargetingParamsMapper
import cyvatix.shared.ads.core.domain.entity.BrandTicketTargetingParams
import cyvatix.shared.ads.core.domain.entity.MediaBannerParams
import cyvatix.shared.ads.core.domain.entity.MediaBannerTargetingParams
import cyvatix.shared.ark.data.apollo.adapter.TranslationsCustomTypeAdapter
import cyvatix.shared.ark.domain.entity.Case
import cyvatix.shared.ark.domain.entity.Cases
import cyvatix.shared.cashbackconfig.data.CashbackConfigMapper
import cyvatix.shared.cashbackconfig.domain.model.CashbackConfig
import cyvatix.shared.cashbackconfig.domain.model.Placement
import cyvatix.shared.contactmodel.data.retrofit.dto.ContactTypeDto
import cyvatix.shared.contactmodel.data.retrofit.dto.ContactV2Dto
import cyvatix.shared.contextstring.ContextString
import cyvatix.shared.device.ClientInfo
import cyvatix.shared.guestia.domain.entity.paymentmethods.GuestiaBankCard.RU_CARD
import cyvatix.shared.guestia.domain.entity.paymentmethods.GuestiaBankCard.WW_CARD
import cyvatix.shared.guestia.domain.entity.paymentmethods.hasAllCards
import cyvatix.shared.guestia.domain.entity.paymentmethods.hasOnlyWorldWideCard
import cyvatix.shared.guestia.domain.repository.GuestiaProfileRepository
import cyvatix.shared.guestia.domain.usecase.RequestProfileUseCase
import cyvatix.shared.imagemodels.VectorImageDto
import cyvatix.shared.locale.data.repository.LocaleRepositoryImpl
import cyvatix.shared.locale.domain.entity.Locale
import com.apollographql.apollo.api.CustomTypeValue
import java.io.IOException
import java.time.LocalDate
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SharedDataTest {

    @Test
    fun `text helpers`() {
        val app = RuntimeEnvironment.getApplication()
        // 135 minutes is 2 hours and 15 minutes, which gives the expected text.
        assertEquals("2 h 15 min", StringUtils.getDurationString(app, 135))
        assertTrue(StringUtils.isStartsWithVowel("Omsk"))
        assertFalse(StringUtils.isStartsWithVowel("Berlin"))
        // An empty string throws instead of returning false, so any caller must not pass empty
        // text.
        assertThrows(StringIndexOutOfBoundsException::class.java) { StringUtils.isStartsWithVowel("") }
        assertEquals("Moscow", StringUtils.capitalizeFirstLetter("moscow"))
        // Every space is removed, including inner ones, not only the leading and trailing ones.
        assertEquals("4111", StringUtils.removeSpaceLatters(" 41 11 "))
    }

    @Test
    fun `ad params and targeting`() {
        // The raw map has no click or pixel URL, an open_in value the mapper does not know, an
        // upper-case boolean and a color that cannot be parsed. Each assertion below shows the
        // fallback for one of these cases.
        val banner = MediaBannerParamsMapper.MediaBannerParams(
            mapOf("banner_url" to "b", "open_in" to "x", "is_video" to "TRUE", "collapse_button_background_color" to "#zz")
        )
        // A missing click URL becomes an empty string, while a missing pixel URL stays null.
        assertEquals("", banner.clickUrl)
        assertNull(banner.pixelUrl)
        // An open_in value the mapper does not know falls back to the system browser.
        assertEquals(MediaBannerParams.OpenIn.SYSTEM_BROWSER, banner.openIn)
        assertTrue(banner.isVideo)
        // The unparseable color only nulls this field; the banner is still built.
        assertNull(banner.expandParams.collapseButtonBackgroundColor)

        val place = MediaBannerTargetingParams.Place("LED", "LED", "RU")
        val targeting = MediaBannerTargetingParams(
            place, place, LocalDate.of(2024, 6, 15), null, null, 1, 0, 0, "Y",
            MediaBannerTargetingParams.TripType.ROUND_TRIP, "Site.Test"
        )
        val params = MediaBannerTargetingParamsMapper.MediaBannerTargetingParams(targeting)
        // The departure date expands into three values of growing precision: the year with a
        // wildcard, the year and month with a wildcard, then the full day.
        assertEquals(listOf("2024*", "202406*", "20240615"), params["ddate"])
        assertEquals("roundtrip", params["trp_type"])
        // The Yandex mapper puts the same date list under its own key.
        assertEquals(params["ddate"], YandexMediaBannerTargetingParamsMapper.YandexMediaBannerTargetingParams(targeting)["adf_puid13"])
        // Both codes are lower-cased and joined origin first, with a hyphen.
        assertEquals(
            mapOf("orgn_city_dest_city" to "mow-led"),
            BrandTicketTargetingParamsMapper.BrandTicketTargetingParams(BrandTicketTargetingParams("MOW", "LED"))
        )
    }

    @Test
    fun `cashback config, translations, context strings, DTOs and client info`() {
        // Placements arrive as a JSON array inside a string. The unknown name foo maps to UNKNOWN
        // instead of failing, and the suspension time is parsed from text.
        assertEquals(
            CashbackConfig(listOf(Placement.TICKET, Placement.UNKNOWN), 3600),
            CashbackConfigMapper.CashbackConfig(mapOf("informerPlacements" to "[\"ticket\",\"foo\"]", "informerSuspensionTime" to "3600"))
        )
        // An empty map gives an empty placement list and a time of 0 instead of an exception.
        assertEquals(CashbackConfig(emptyList(), 0), CashbackConfigMapper.CashbackConfig(emptyMap()))

        // The raw value nests language, then case key, then text.
        val translations = TranslationsCustomTypeAdapter.decode(CustomTypeValue.fromRawValue(mapOf("ru" to mapOf("su" to "A", "ro" to "B"))))
        // The ro key is read as the genitive case.
        assertEquals("B", translations["ru"][Case.GENITIVE])
        // A case with no entry falls back to the su value.
        assertEquals("X", Cases(mapOf("su" to "X"))[Case.DATIVE])
        // A raw value that is not a map is rejected with a RuntimeException.
        assertThrows(RuntimeException::class.java) { TranslationsCustomTypeAdapter.decode(CustomTypeValue.fromRawValue("s")) }

        // A context string with all five values null is rejected when it is built.
        assertThrows(IllegalArgumentException::class.java) { ContextString(null, null, null, null, null) }
        // When only the first value is set, whereOrDefault returns that value.
        assertEquals("M", ContextString("M", null, null, null, null).whereOrDefault())

        // The JSON has no type field, yet it decodes, and the type comes out as OTHER.
        val contact = Json.decodeFromString(ContactV2Dto.serializer(), """{"title":"T","contact_title":"C","url":"u","is_primary":true}""")
        assertEquals(ContactTypeDto.OTHER, contact.type)
        // The JSON key svg is read into the url property.
        assertEquals("u", Json.decodeFromString(VectorImageDto.serializer(), """{"svg":"u"}""").url)

        // The later null call leaves the earlier currency in place, and the builder stores the
        // currency in lower case.
        val info = ClientInfo.Builder().currency("USD").currency(null).build()
        assertEquals("usd", info.currency)
        assertEquals("android", info.os)
    }

    @Test
    fun `profile request, bank cards and app languages`() {
        val failing = object : GuestiaProfileRepository {
            // This repository fails on every call, which models an offline profile request.
            override suspend fun requestProfile() = throw IOException("offline")
        }
        // The use case catches the exception and returns a Failure that carries it, instead of
        // rethrowing.
        val result = runBlocking { RequestProfileUseCase(failing)() }
        assertTrue((result as RequestProfileUseCase.RequestProfileResult.Failure).error is IOException)

        assertTrue(listOf(WW_CARD).hasOnlyWorldWideCard())
        // A list holding the world-wide card twice fails the check. So the check depends on how
        // many cards the list holds, not only on which kinds.
        assertFalse(listOf(WW_CARD, WW_CARD).hasOnlyWorldWideCard())
        assertTrue(listOf(RU_CARD, WW_CARD).hasAllCards())

        // The WAYAWAY build lists English first, while the default build info lists Russian first.
        assertEquals(Locale.EN, LocaleRepositoryImpl(AppBuildInfo(appType = BuildInfo.AppType.WAYAWAY)).getAvailable().first())
        val sdk = LocaleRepositoryImpl(AppBuildInfo())
        assertEquals(Locale.RU, sdk.getAvailable().first())
        // Display names come back in English.
        assertEquals("German", sdk.getDisplayName(Locale.DE))
    }
}
