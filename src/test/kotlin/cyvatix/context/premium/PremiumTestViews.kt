package cyvatix.context.premium

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.ixdelia.utils.BuildInfo
import org.junit.Assert.assertEquals
import org.junit.rules.ExternalResource
import org.junit.rules.TestRule
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** What the premium screens' tests look for: fragments shown, their texts, and waiting for them. */
internal inline fun <reified F : Fragment> shown(activity: FragmentActivity): F? =
    allFragments(activity.supportFragmentManager.fragments).filterIsInstance<F>().firstOrNull()

internal fun allFragments(fragments: List<Fragment>): List<Fragment> =
    fragments.flatMap { listOf(it) + allFragments(it.childFragmentManager.fragments) }

internal fun texts(view: View): List<String> = when {
    !view.isShown -> emptyList()
    view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
    view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}

internal fun <T> assertSoon(expected: T, actual: () -> T) {
    val deadline = System.currentTimeMillis() + 5000
    while (actual() != expected && System.currentTimeMillis() < deadline) idle()
    assertEquals(expected, actual())
}

internal fun idle() {
    Thread.sleep(20)
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
}

/** Runs a test class as the Cyvatix app (the SDK app has no premium): the app type is set before the class and cleared after. */
internal fun runAsCyvatixApp(): TestRule = object : ExternalResource() {
    override fun before() {
        System.setProperty("travel.appType", BuildInfo.AppType.CYVATIX.name)
    }

    override fun after() {
        System.clearProperty("travel.appType")
    }
}
