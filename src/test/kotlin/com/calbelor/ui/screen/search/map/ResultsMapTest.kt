package com.calbelor.ui.screen.search.map

import android.view.View
import android.widget.TextView
import cheap.air.tickets.flights.R
import com.calbelor.ui.screen.idle
import com.calbelor.ui.screen.views
import com.calbelor.ui.screen.waitFor
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.ixdelia.maps.clustering.Cluster
import com.ixdelia.maps.view.MapView
import com.quaberen.travel.sdk.TravelAppActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import servers.HotelsStubServer
import com.calbelor.strings.R as StringsR

@RunWith(RobolectricTestRunner::class)
class ResultsMapTest {

    @Test
    fun `Map shows the results' markers, clusters them when zoomed out, and a cluster opens its hotels, one of which opens the hotel`() {
        HotelsStubServer.start()
        val activity = Robolectric.buildActivity(TravelAppActivity::class.java).setup().get()
        val root = activity.window.decorView
        activity.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId =
            activity.tabs.indexOfFirst { it.fragmentTag == "Hotels" }
        idle()
        activity.findViewById<View>(StringsR.id.hl_search_form_search).performClick()
        waitFor(root) { "4 hotels" in it.joinToString() && "Searching" !in it.joinToString() }
        activity.findViewById<View>(StringsR.id.hl_search_results_map).performClick()
        idle()

        // Priced hotels show their price, the sold-out one its name; the pin and the airport stand apart.
        val map = views(root).filterIsInstance<MapView>().single()
        waitFor(root) { map.markers.count { it.label.startsWith("$") } == 3 }
        val labels = map.markers.map { it.label }
        assertTrue(labels.toString(), "Gare du Nord Inn" in labels)
        assertTrue(labels.toString(), "Pin on the map" in labels && "Charles de Gaulle" in labels)

        // Zoomed out, the three priced hotels make one cluster; it opens them as a group.
        val zoomOut = views(root).filterIsInstance<TextView>().single { it.text == "−" }
        while (map.markers.none { (it.tag as? Cluster<*>)?.size == 3 }) zoomOut.performClick().also { idle() }
        val cluster = map.markers.single { (it.tag as? Cluster<*>)?.size == 3 }
        assertTrue(cluster.label == "3 hotels")
        map.onMarkerClick!!(cluster)
        waitFor(root) { ShadowDialog.getLatestDialog() != null }
        val sheet = ShadowDialog.getLatestDialog().window!!.decorView
        val group = waitFor(sheet) { texts -> texts.any { it.startsWith("Marais Hostel") } && texts.any { it.startsWith("Eiffel") } }
        assertTrue(group.none { it.startsWith("Gare du Nord") })
        views(sheet).filterIsInstance<TextView>().first { it.isShown && it.text.startsWith("Hôtel du Louvre ·") }.performClick()
        waitFor(root) { texts -> texts.any { it.startsWith("Best offer:") } }
    }

    @Test
    fun `The POI zone selector shows a kind of place of the results' cities on the map`() {
        HotelsStubServer.start()
        val activity = Robolectric.buildActivity(TravelAppActivity::class.java).setup().get()
        val root = activity.window.decorView
        activity.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId =
            activity.tabs.indexOfFirst { it.fragmentTag == "Hotels" }
        idle()
        activity.findViewById<View>(StringsR.id.hl_search_form_search).performClick()
        waitFor(root) { "4 hotels" in it.joinToString() && "Searching" !in it.joinToString() }
        activity.findViewById<View>(StringsR.id.hl_search_results_map).performClick()
        waitFor(root) { texts -> texts.any { it.endsWith("hotels in view") } }
        val map = views(root).filterIsInstance<MapView>().single()
        assertTrue(map.markers.none { it.label == "Louvre" })

        activity.findViewById<View>(StringsR.id.hl_results_map_poi_zones).performClick()
        idle()
        val sheet = ShadowDialog.getLatestDialog().window!!.decorView
        waitFor(sheet) { "Sight (1)" in it }
        views(sheet).filterIsInstance<TextView>().single { it.isShown && it.text == "Sight (1)" }.performClick()
        idle()
        assertTrue(map.markers.any { it.label == "Louvre" })
    }
}
