/*
 * Launches whatever activity the manifest names as launcher and walks every item of its bottom
 * navigation. For each tab it prints the visible texts and writes a PNG of the window to
 * target/screens as tab-<index>.png. Stub servers come up in two phases: the class hook runs
 * before the app is created, and the test starts its own before the activity is built. The texts
 * helper walks the view tree depth first, so printed texts follow layout order.
 */
package com.quaberen.travel

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import cheap.air.tickets.flights.R
import com.google.android.material.bottomnavigation.BottomNavigationView
import java.io.File
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLog
import pricesgateway.PricesGatewayServer
import servers.FlagrStubServer
import servers.AircraftsStubServer
import servers.HotelsStubServer
import servers.SearchFormStubServers
import servers.SearchStubServer
import servers.TicketServiceStubServer

/**
 * The program's start (README): App in Robolectric from the manifest, the launcher activity, each
 * tab shown in turn, the texts on its screen printed and a screenshot written to target/screens,
 * then what the app sent to the analytics stand-ins.
 * The normal test run leaves it out.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class TravelAppStart {

    companion object {
        /** The app fetches its flags and the aircraft directory at its start, so their stand-ins run first. */
        @JvmStatic
        @BeforeClass
        fun startServers() {
            FlagrStubServer.start()
            AircraftsStubServer.start()
            TicketServiceStubServer.start()
        }
    }

    @Test
    fun start() {
        SearchFormStubServers.start()
        SearchStubServer.start()
        PricesGatewayServer.start()
        HotelsStubServer.start()
        val app = RuntimeEnvironment.getApplication()
        // The launcher intent comes from the manifest, so the run follows whichever activity the
        // app declares. The !! ends the run at once if it declares none.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val launcher = Class.forName(launch.component!!.className) as Class<Activity>
        // setup takes the activity through its start-up lifecycle, and visible attaches its window
        // so the decor view gets a real size. createBitmap below needs that size to be non-zero.
        val activity = Robolectric.buildActivity(launcher, launch).setup().visible().get()
        println("Started ${app.javaClass.name}, launcher ${launcher.name}")
        val navigation = activity.findViewById<BottomNavigationView>(R.id.bottom_navigation)
        val screens = File("target/screens").apply { mkdirs() }
        for (i in 0 until navigation.menu.size()) {
            val item = navigation.menu.getItem(i)
            navigation.selectedItemId = item.itemId
            // Idling the main looper runs the tab switch's pending fragment work before the texts
            // are read and the window is drawn.
            shadowOf(Looper.getMainLooper()).idle()
            val root = activity.window.decorView
            println("== Tab ${item.title}: ${texts(root).joinToString(" | ")}")
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            val file = File(screens, "tab-$i.png")
            // PNG is lossless, so the quality argument of 100 does not change the file.
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("   screenshot: ${file.path}")
        }
        // Prints every Analytics-tagged log gathered since launch, across all tabs.
        ShadowLog.getLogsForTag("Analytics").forEach { println("Analytics sent: ${it.msg}") }
    }

    /**
     * Skips a view that is not shown, together with its whole subtree. Line breaks become " / " so
     * each tab prints on one line, and blank texts are dropped.
     */
    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString().replace("\n", " / ")).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
