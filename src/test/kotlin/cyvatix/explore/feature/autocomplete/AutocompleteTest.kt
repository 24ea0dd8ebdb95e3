/*
 * Drives the explore autocomplete through SearchFormGlobalDependencies under Robolectric, against
 * stub servers started before each test. The content helper sends one empty-query UpdateContent
 * intent to the default content actor and collects each emitted Default content state. The tests
 * can then check what the screen shows, in order: services, recent history, then the favourite.
 * History and the favourite are seeded through the "search_form" shared preferences, which the
 * history repository also writes back to.
 */
package cyvatix.explore.feature.autocomplete

import android.content.Context
import com.ixdelia.utils.AppBuildInfo
import com.ixdelia.utils.BuildInfo
import cyvatix.common.places.service.autocomplete.entity.PlaceAutocompleteItem
import cyvatix.explore.feature.autocomplete.domain.entity.AutocompleteAirport
import cyvatix.explore.feature.autocomplete.domain.entity.AutocompleteCity
import cyvatix.explore.feature.autocomplete.domain.entity.AutocompleteDirectionType
import cyvatix.explore.feature.autocomplete.domain.entity.AutocompleteInnerAirport
import cyvatix.explore.feature.autocomplete.domain.entity.AutocompleteNationalPark
import cyvatix.explore.feature.autocomplete.domain.entity.AutocompletePlace
import cyvatix.explore.feature.autocomplete.domain.entity.AutocompletePlace.Source
import cyvatix.explore.feature.autocomplete.domain.entity.AutocompleteServiceType
import cyvatix.explore.feature.autocomplete.domain.usecase.ComposeAutocompleteResultsUseCase
import cyvatix.explore.feature.autocomplete.domain.usecase.toAutocompletePlace
import cyvatix.explore.feature.autocomplete.mvi.model.AutocompleteContentState
import cyvatix.explore.feature.autocomplete.mvi.model.AutocompleteEffect
import cyvatix.explore.feature.autocomplete.mvi.model.AutocompletePoint
import cyvatix.explore.feature.autocomplete.mvi.model.AutocompleteState
import cyvatix.explore.feature.autocomplete.mvi.model.Intent
import cyvatix.explore.search.domain.usecase.GetFavouriteRouteUseCase
import cyvatix.library.travelsdk.searchform.di.SearchFormGlobalDependencies
import cyvatix.shared.places.LocationIata
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import servers.SearchFormStubServers

@RunWith(RobolectricTestRunner::class)
class AutocompleteTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * This is the same preferences file that the history repository and the favourite lookup read.
     * Writes use commit() so they are stored before the actor runs.
     */
    private val preferences = app.getSharedPreferences("search_form", Context.MODE_PRIVATE)

    @Before
    fun startServers() = SearchFormStubServers.start()

    private fun dependencies(appType: BuildInfo.AppType = BuildInfo.AppType.SDK) =
        SearchFormGlobalDependencies(app, AppBuildInfo(appType = appType))

    /**
     * Collects every effect of one intent. Each must be an UpdateContent carrying a Default state,
     * otherwise the cast throws and the test fails.
     */
    private fun content(dependencies: SearchFormGlobalDependencies, type: AutocompleteDirectionType) = runBlocking {
        dependencies.defaultContentActor()
            .handleIntent(AutocompleteState(listOf(AutocompletePoint(type))), Intent.UpdateContent(""))
            .toList()
            .map { (it as AutocompleteEffect.UpdateContent).content as AutocompleteContentState.Default }
    }

    /**
     * Assumes every place is a city and returns its code string; a null list gives an empty list.
     */
    private fun codes(places: List<AutocompletePlace>?) = places.orEmpty().map { (it as AutocompleteCity).city.code.code }

    @Test
    fun `the autocomplete starts with services, the last picked places, then the favourite, which leaves the history`() {
        val history = dependencies().historySearchRepository
        // PAR is added before LED, so the newest-first history reads LED, PAR.
        listOf("PAR", "LED").forEach { history.addPlaceToHistory(PlaceAutocompleteItem(it)) }
        preferences.edit().putString(GetFavouriteRouteUseCase.DESTINATION, "PAR").commit()

        // Three updates are expected. The first has no services for the SDK, the second has the
        // history, and the third comes once the favourite PAR is known and has been taken out of
        // the history.
        val sdk = content(dependencies(), AutocompleteDirectionType.DESTINATION)
        assertEquals(3, sdk.size)
        assertNull(sdk[0].services)
        assertEquals(listOf("LED", "PAR"), codes(sdk[1].history?.places))
        assertEquals(listOf("PAR"), codes(sdk[2].favouritePlaces?.places))
        assertEquals(listOf("LED"), codes(sdk[2].history?.places))

        // With the CYVATIX app type, a destination field offers four services in this order, while
        // an origin field offers none.
        val full = content(dependencies(BuildInfo.AppType.CYVATIX), AutocompleteDirectionType.DESTINATION)
        assertEquals(
            listOf(AutocompleteServiceType.MULTI_CITY, AutocompleteServiceType.ANYWHERE, AutocompleteServiceType.WEEKENDS, AutocompleteServiceType.HOT_TICKETS),
            full[0].services?.list,
        )
        assertNull(content(dependencies(BuildInfo.AppType.CYVATIX), AutocompleteDirectionType.ORIGIN)[0].services)
    }

    @Test
    fun `without a known favourite there are two updates and no favourite`() {
        // An origin favourite that matches no place yields only two updates, and the favourite
        // destination lookup returns null.
        preferences.edit().putString(GetFavouriteRouteUseCase.ORIGIN, "XXX").commit()
        val states = content(dependencies(), AutocompleteDirectionType.ORIGIN)
        assertEquals(2, states.size)
        assertNull(runBlocking { dependencies().getFavouriteDestination() })
    }

    @Test
    fun `the destination types of the explore search, and airports merged into their cities`() {
        // national_park is added to the destination types only for the CYVATIX app type.
        assertArrayEquals(arrayOf("airport", "city", "country"), dependencies().destinationPlaceTypes())
        assertArrayEquals(arrayOf("airport", "city", "country", "national_park"), dependencies(BuildInfo.AppType.CYVATIX).destinationPlaceTypes())

        val city = AutocompletePlace.City(LocationIata("MOW"), "Moscow", "RU")
        val airport = AutocompletePlace.Airport(LocationIata("SVO"), "Sheremetyevo", city)
        val other = AutocompleteAirport(Source.SEARCH, AutocompletePlace.Airport(LocationIata("LED"), "Pulkovo", city.copy(code = LocationIata("LED"))))
        val merged = runBlocking {
            // SVO belongs to Moscow, which also appears as a history city, so SVO is folded into
            // that city. LED's airport names a different city code, so it stays a separate result
            // after the city.
            ComposeAutocompleteResultsUseCase()(listOf(AutocompleteAirport(Source.SEARCH, airport), other, AutocompleteCity(Source.HISTORY, city)))
        }
        assertEquals(listOf(AutocompleteCity(Source.HISTORY, city), other), merged)
        assertEquals(listOf(AutocompleteInnerAirport(Source.HISTORY, airport)), (merged[0] as AutocompleteCity).airports)
        // The folded airport takes the source of the city it joins, HISTORY, not its own SEARCH.
        assertEquals(Source.HISTORY, (merged[0] as AutocompleteCity).airports[0].source)
        // A history item of type national_park maps to the national park entity with its code and
        // name.
        val park = PlaceAutocompleteItem("YOS", "Yosemite", type = "national_park").toAutocompletePlace(Source.HISTORY)
        assertEquals(AutocompleteNationalPark(Source.HISTORY, "YOS", "Yosemite"), park)
    }

    @Test
    fun `the airport history puts the newest first, once, and keeps ten`() {
        val history = dependencies().historySearchRepository
        // An empty history gives an empty list rather than an error.
        assertEquals(emptyList<PlaceAutocompleteItem>(), history.observeAirportPickerHistory(arrayOf("city"), true).blockingGet())
        preferences.edit().putString("select_airport", "B,C,A").commit()
        // A is already stored last; adding it again moves it to the front instead of adding a
        // second copy.
        history.addPlaceToHistory(PlaceAutocompleteItem("A"))
        assertEquals("A,B,C,", preferences.getString("select_airport", null))
        (1..12).forEach { history.addPlaceToHistory(PlaceAutocompleteItem("P$it")) }
        assertEquals((12 downTo 3).joinToString(",") { "P$it" }, preferences.getString("select_airport", null))
    }
}
