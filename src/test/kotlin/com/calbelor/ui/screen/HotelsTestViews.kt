/*
 * Gives the hotels screen tests their shared helpers: one that flattens a view tree, a polling
 * wait on the texts shown, and a search that opens the Hotels tab and runs until results appear.
 * Each wait runs pending main looper tasks before it reads the views, because Robolectric runs
 * that work only when the looper is idled.
 */
package com.calbelor.ui.screen

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import cheap.air.tickets.flights.R
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.quaberen.travel.sdk.TravelAppActivity
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import servers.HotelsStubServer

/** What the hotels screens' tests look for: the views shown, their texts, and waiting for them. */
internal fun idle() = shadowOf(Looper.getMainLooper()).idle()

/**
 * Polls up to 100 times, 100 ms apart, so it waits about ten seconds before it fails, and returns
 * the texts that satisfied done.
 */
internal fun waitFor(root: View, done: (List<String>) -> Boolean): List<String> {
    repeat(100) {
        idle()
        // Only TextViews that are shown count, so texts in hidden or detached parents are ignored.
        val texts = views(root).filterIsInstance<TextView>().filter { it.isShown }.map { it.text.toString() }
        if (done(texts)) return texts
        Thread.sleep(100)
    }
    // The failure message lists what was shown at the end, to tell why the wait ran out.
    error("Not shown: ${views(root).filterIsInstance<TextView>().filter { it.isShown }.map { it.text }}")
}

/** The Hotels tab's search, once its four hotels show (in [controller]'s activity, if given). */
internal fun searchHotels(controller: ActivityController<TravelAppActivity>? = null): TravelAppActivity {
    // Starts the stub server that serves the hotels search.
    HotelsStubServer.start()
    val activity = (controller ?: Robolectric.buildActivity(TravelAppActivity::class.java)).setup().get()
    // Finds the Hotels tab by its fragment tag, so the test does not depend on the tab order.
    activity.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId =
        activity.tabs.indexOfFirst { it.fragmentTag == "Hotels" }
    idle()
    activity.findViewById<View>(com.calbelor.strings.R.id.hl_search_form_search).performClick()
    // Texts are joined before the check, so a count inside a longer text still matches, and the
    // wait also ends only once the searching text is gone.
    waitFor(activity.window.decorView) { "4 hotels" in it.joinToString() && "Searching" !in it.joinToString() }
    return activity
}

/**
 * Lists a view and, depth first, all its descendants in child order.
 */
internal fun views(view: View): List<View> =
    listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()
