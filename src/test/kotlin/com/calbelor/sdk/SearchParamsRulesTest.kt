/*
 * Checks how search parameters are stored, normalized, compared and turned into request flags. The
 * preference classes all read and write one in-memory MapDelegate, so a value written through one
 * object shows in another's keys and reads. The tests also cover the reactive helpers: a key-value
 * entry with a default, and startWithDefault.
 */
package com.calbelor.sdk

import com.calbelor.api.model.Coordinates
import com.calbelor.app.preferences.AppPreferences
import com.calbelor.core.developer.preferences.DeveloperPreferences
import com.calbelor.paris
import com.calbelor.sdk.engine.startWithDefault
import com.calbelor.sdk.flags.RequestFlags
import com.calbelor.sdk.format.KidsSerializer
import com.calbelor.sdk.model.params.DestinationData
import com.calbelor.sdk.model.params.DestinationType
import com.calbelor.sdk.model.params.GuestsData
import com.calbelor.searchParams
import cyvatix.library.cache.keyvalue.delegate.MapDelegate
import cyvatix.library.cache.keyvalue.value.value
import cyvatix.library.cache.keyvalue.withDefault
import io.reactivex.subjects.PublishSubject
import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test

class SearchParamsRulesTest {

    @Test
    fun `the last search is kept whole, and bad kids or selections read as empty`() {
        // An in-memory key-value store, so the test can read and corrupt the raw strings behind
        // the preferences.
        val delegate = MapDelegate()
        val preferences = SearchPreferences(delegate)
        // Nothing is stored yet, so the last search reads as null.
        assertNull(preferences.lastSearchSearchParams.value)

        val params = searchParams(kids = listOf(3, 7))
        preferences.lastSearchSearchParams.value = params
        assertEquals(params, preferences.lastSearchSearchParams.value)
        // Kids' ages are stored comma-joined under a key prefixed by the last-search namespace.
        assertEquals("3,7", delegate.getString("last_search_params:.KEY_CHILDREN"))

        // An age of 18 is out of range, and a non-numeric selection entry is written straight into
        // the store.
        delegate.putString("last_search_params:.KEY_CHILDREN", "5,18")
        delegate.putString("last_search_params:.KEY_SELECTION", "3,x,5")
        val read = preferences.lastSearchSearchParams.value!!
        // One bad age empties the whole kids list, while a bad selection entry is dropped and the
        // valid numbers 3 and 5 remain.
        assertEquals(emptyList<Int>(), read.guestsData.kids)
        assertEquals(listOf(3, 5), read.additionalData.selection)
        // An empty string parses to no kids.
        assertEquals(emptyList<Int>(), KidsSerializer.parse(""))

        // An entry with no stored value reads as its default.
        val withDefault = delegate.value<String>("k").withDefault("none")
        val seen = withDefault.asObservable().test()
        withDefault.value = "a"
        delegate.remove("k")
        // The observable emits the default first, then the set value, then the default again once
        // the key is removed.
        seen.assertValues("none", "a", "none")
    }

    @Test
    fun `guests are normalized, and destinations are equal by their shared fields`() {
        // Zero adults are raised to 2.
        assertEquals(2, GuestsData(0, emptyList()).adults)
        // An age of 1 counts as an infant and an age of 5 as a child, so there is one of each.
        GuestsData(2, listOf(1, 5)).let { assertEquals(1 to 1, it.infantCount to it.childrenCount) }
        // An age of 18 makes the list empty, as the stored-kids check above does.
        assertEquals(emptyList<Int>(), GuestsData(2, listOf(3, 18)).kids)

        val city = DestinationData.City(paris)
        val point = DestinationData.MapPoint(
            type = DestinationType.CITY, location = paris.centerCoordinates, locationLatinName = "Paris",
            locationName = "Paris", country = "France", latinCityName = "Paris", latinCountry = "France",
            latinFullName = "Paris, France", destinationName = "Paris", cityId = 12, hotelsCount = 4, metaSearchRequired = true,
        )
        // A city and a map point with the same shared fields compare equal and share a hash code,
        // so either can find the other in a set or map key.
        assertEquals(city, point)
        assertEquals(city.hashCode(), point.hashCode())
        // A map point of another type and location differs from the city.
        assertFalse(city == DestinationData.MapPoint(DestinationType.MAP_POINT, Coordinates(1.0, 2.0)))
    }

    @Test
    fun `a search to the last search's city checking in today is tonight, and a developer marker wins`() {
        val delegate = MapDelegate()
        val searchPreferences = SearchPreferences(delegate)
        val appPreferences = AppPreferences(delegate)
        val developerPreferences = DeveloperPreferences(delegate)
        val tonight = searchParams(checkIn = LocalDate.now())
        // With no last search, a search checking in today gets no section.
        assertEquals("", RequestFlags.getSection(searchPreferences, tonight))
        searchPreferences.lastSearchSearchParams.value = searchParams()
        // Once the last search is for the same city, checking in today gives the tonight section.
        assertEquals("tonight", RequestFlags.getSection(searchPreferences, tonight))
        // Another city id breaks the match, so there is no section.
        assertEquals("", RequestFlags.getSection(searchPreferences, searchParams(checkIn = LocalDate.now(), cityId = 13)))

        // An empty deeplink marker gives no marker at all.
        appPreferences.deeplinkMarker.value = ""
        assertNull(RequestFlags.citySearchFromSearchForm(appPreferences, developerPreferences, searchPreferences, tonight).marker)
        appPreferences.deeplinkMarker.value = "deeplink"
        // The developer's forced marker takes precedence over the deeplink marker.
        developerPreferences.forceMarkerValue.value = "dev"
        val flags = RequestFlags.citySearchFromSearchForm(appPreferences, developerPreferences, searchPreferences, tonight)
        assertEquals("dev", flags.marker)
        // The flags give six request entries.
        assertEquals(6, flags.toMap().size)
    }

    @Test
    fun `the default shows until the source emits`() {
        val source = PublishSubject.create<Int>()
        // The default stream emits 0 and then stays open, so 0 shows first and the source's 5
        // follows once it emits.
        val observer = source.startWithDefault(io.reactivex.Observable.just(0).concatWith(io.reactivex.Observable.never())).test()
        source.onNext(5)
        observer.assertValues(0, 5)
    }
}
