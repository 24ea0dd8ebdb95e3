/*
 * Checks the search results map against the stub search: its markers, how they cluster on zoom,
 * the cluster's sheet across a rotation, and the POI zone selector. A further test drives
 * HotelsWithoutPriceClusterer directly to pin when unpriced hotels are hidden. The UI tests reach
 * the map through the results' map button and read its markers' labels and tags.
 */
package com.calbelor.ui.screen.search.map

import android.view.View
import android.widget.TextView
import com.calbelor.ui.screen.idle
import com.calbelor.ui.screen.searchHotels
import com.calbelor.ui.screen.views
import com.calbelor.ui.screen.waitFor
import com.calbelor.godHotel
import com.quaberen.travel.sdk.TravelAppActivity
import com.calbelor.ui.screen.search.map.clustering.HotelsWithoutPriceClusterer
import com.ixdelia.maps.clustering.Cluster
import com.ixdelia.maps.model.LatLng
import com.ixdelia.maps.model.LatLngBounds
import com.ixdelia.maps.view.MapView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import com.calbelor.strings.R as StringsR

@RunWith(RobolectricTestRunner::class)
class ResultsMapTest {

    @Test
    fun `Map shows the results' markers, clusters them when zoomed out, and a cluster opens its hotels, one of which opens the hotel`() {
        // The controller is kept so that the activity can be recreated and read again later.
        val controller = Robolectric.buildActivity(TravelAppActivity::class.java)
        val activity = searchHotels(controller)
        val root = activity.window.decorView
        activity.findViewById<View>(StringsR.id.hl_search_results_map).performClick()
        idle()

        // Priced hotels show their price, the sold-out one its name; the pin and the airport stand apart.
        val map = views(root).filterIsInstance<MapView>().single()
        // Waits until the three priced hotels show their price labels.
        waitFor(root) { map.markers.count { it.label.startsWith("$") } == 3 }
        val labels = map.markers.map { it.label }
        // The sold-out hotel has no price, so its marker shows its name.
        assertTrue(labels.toString(), "Gare du Nord Inn" in labels)
        assertTrue(labels.toString(), "Pin on the map" in labels && "Charles de Gaulle" in labels)

        // Zoomed out, the three priced hotels make one cluster; it opens them as a group.
        val zoomOut = views(root).filterIsInstance<TextView>().single { it.text == "−" }
        // Zooms out one step at a time until a marker's tag is a cluster of all three priced
        // hotels.
        while (map.markers.none { (it.tag as? Cluster<*>)?.size == 3 }) zoomOut.performClick().also { idle() }
        val cluster = map.markers.single { (it.tag as? Cluster<*>)?.size == 3 }
        assertTrue(cluster.label == "3 hotels")
        // Calls the map's marker click handler directly, as a tap on the cluster would.
        map.onMarkerClick!!(cluster)
        waitFor(root) { ShadowDialog.getLatestDialog() != null }
        // The cluster's sheet lists its hotels.
        waitFor(ShadowDialog.getLatestDialog().window!!.decorView) { texts -> texts.any { it.startsWith("Marais Hostel") } }

        // A rotation keeps the group's sheet with its hotels.
        controller.recreate()
        idle()
        val sheet = ShadowDialog.getLatestDialog().window!!.decorView
        val group = waitFor(sheet) { texts -> texts.any { it.startsWith("Marais Hostel") } && texts.any { it.startsWith("Eiffel") } }
        // The sold-out hotel was not in the cluster, so the group leaves it out.
        assertTrue(group.none { it.startsWith("Gare du Nord") })
        views(sheet).filterIsInstance<TextView>().first { it.isShown && it.text.startsWith("Hôtel du Louvre ·") }.performClick()
        // The hotel screen opens in the recreated activity, which the controller now returns.
        waitFor(controller.get().window.decorView) { texts -> texts.any { it.startsWith("Best offer:") } }
    }

    @Test
    fun `The POI zone selector shows a kind of place of the results' cities on the map`() {
        val activity = searchHotels()
        val root = activity.window.decorView
        activity.findViewById<View>(StringsR.id.hl_search_results_map).performClick()
        // The map is ready once its count of hotels in view shows.
        waitFor(root) { texts -> texts.any { it.endsWith("hotels in view") } }
        val map = views(root).filterIsInstance<MapView>().single()
        // The Louvre is not shown until its kind of place is chosen.
        assertTrue(map.markers.none { it.label == "Louvre" })

        activity.findViewById<View>(StringsR.id.hl_results_map_poi_zones).performClick()
        idle()
        val sheet = ShadowDialog.getLatestDialog().window!!.decorView
        // The sheet lists the sight kind with its one place.
        waitFor(sheet) { "Sight (1)" in it }
        views(sheet).filterIsInstance<TextView>().single { it.isShown && it.text == "Sight (1)" }.performClick()
        idle()
        // Choosing sights adds the Louvre's marker to the map.
        assertTrue(map.markers.any { it.label == "Louvre" })
    }

    @Test
    fun `unpriced hotels are hidden below zoom 15 once 50 hotels have prices`() {
        // A bucket size of 30 and clusters of at least three items.
        val clusterer = HotelsWithoutPriceClusterer(bucketSize = 30, minClusterSize = 3)
        val unpriced = ResultsMapModel.ViewModel.MapItem.Hotel.HotelWithoutPrice(LatLng(48.85, 2.3), godHotel())
        clusterer.insert(unpriced)
        val bounds = LatLngBounds(LatLng(48.0, 2.0), LatLng(49.0, 3.0))
        // With 50 unpriced hotels at zoom 14, below 15, nothing is shown.
        assertTrue(clusterer.cluster(List(50) { unpriced }, bounds, 14f).isEmpty())
        // At zoom 15 they show again as one cluster of the inserted hotel.
        assertEquals(listOf(unpriced), clusterer.cluster(List(50) { unpriced }, bounds, 15f).single().items)
        // At 49, under the threshold, one cluster shows even at zoom 14.
        assertEquals(1, clusterer.cluster(List(49) { unpriced }, bounds, 14f).size)
    }
}
