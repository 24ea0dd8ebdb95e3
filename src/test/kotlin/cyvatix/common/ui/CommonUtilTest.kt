/*
 * Robolectric tests for the shared UI helpers: window flags set by the launcher activity, bundle
 * and context extensions, theme and inset lookups, the click debounce, image URL templating, the
 * emoji input filter, the underline span's end search and the link-tap movement method. Each test
 * builds its own views on the application or a fresh activity, so no state carries from one test
 * to the next.
 */
package cyvatix.common.ui

import android.content.ContextWrapper
import android.graphics.Rect
import android.os.SystemClock
import android.text.SpannableString
import android.text.Spanned
import android.text.style.URLSpan
import android.view.MotionEvent
import android.view.View
import android.view.WindowInsets
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.quaberen.travel.sdk.TravelAppActivity
import cyvatix.common.ui.text.style.UnderlineDrawableSpan
import cyvatix.common.ui.util.bundleOf
import cyvatix.common.ui.util.compatSystemWindowInsets
import cyvatix.common.ui.util.extractActivity
import cyvatix.common.ui.util.getThemeAttribute
import cyvatix.common.ui.util.input.EmojisInputFilter
import cyvatix.common.ui.util.ofParams
import cyvatix.common.ui.util.onSafeClick
import cyvatix.common.ui.util.textview.TextViewLinkHandler
import cyvatix.library.android.resource.ImageUrl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class CommonUtilTest {

    @Test
    fun `launcher activity lays out full screen and keeps its other flags`() {
        val activity = Robolectric.buildActivity(TravelAppActivity::class.java).setup().get()
        val flags = activity.window.decorView.systemUiVisibility
        // Only the two layout bits are masked out of the decor view's visibility, so other bits
        // the activity sets do not affect the check.
        assertEquals(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE, flags and (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE))
    }

    @Test
    fun `context and resource helpers`() {
        assertEquals(1, bundleOf(mapOf("a" to 1)).getInt("a"))
        // A value type that Bundle cannot store is rejected with IllegalArgumentException rather
        // than dropped.
        assertThrows(IllegalArgumentException::class.java) { bundleOf(mapOf("a" to Any())) }

        val activity = Robolectric.setupActivity(AppCompatActivity::class.java)
        // Two ContextWrapper layers are unwrapped down to the activity.
        assertEquals(activity, ContextWrapper(ContextWrapper(activity)).extractActivity())
        // The application context has no activity beneath it, so the lookup throws.
        assertThrows(IllegalArgumentException::class.java) { RuntimeEnvironment.getApplication().extractActivity() }

        // The inverted id names no theme attribute, and the lookup is expected to give 0 instead
        // of throwing.
        assertEquals(0, activity.theme.getThemeAttribute(android.R.attr.colorAccent.inv()))

        val insets = WindowInsets.Builder().setInsets(WindowInsets.Type.statusBars(), android.graphics.Insets.of(0, 24, 0, 0))
            .setInsets(WindowInsets.Type.navigationBars(), android.graphics.Insets.of(0, 0, 0, 48)).build()
        // A status bar top of 24 and a navigation bar bottom of 48 merge into one Rect of left,
        // top, right and bottom.
        assertEquals(Rect(0, 24, 0, 48), insets.compatSystemWindowInsets)
    }

    @Test
    fun `safe click passes one click of a quick pair, then again after the pause`() {
        var clicks = 0
        val button = Button(RuntimeEnvironment.getApplication()).apply { onSafeClick { clicks++ } }
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        button.performClick()
        button.performClick()
        assertEquals(1, clicks)
        ShadowSystemClock.advanceBy(Duration.ofMillis(600))
        // Both the Robolectric clock and real time move on by 600 ms, so the pause has ended
        // whichever clock the debounce reads.
        Thread.sleep(600)
        button.performClick()
        assertEquals(2, clicks)
    }

    @Test
    fun `image url fills its placeholders and encodes the path of listed hosts`() {
        val url = ImageUrl("https://x/{theme}/{width}x{height}.{extension}", ImageUrl.Config("dark", "light", "png"))
        // The true flag picks the config's first theme, dark, while 100 and 50 fill width and
        // height and png fills the extension.
        assertEquals("https://x/dark/100x50.png", url.ofParams(100, 50, true))
        // A host on the list has its path encoded and the format after @ turned into the file
        // extension, while the next line shows another host returned unchanged.
        assertEquals("https://img-one.example/YS5wbmc=.webp", ImageUrl("https://img-one.example/plain/a.png@webp").ofParams(1, 1, false))
        assertEquals("https://other/plain/a.png@webp", ImageUrl("https://other/plain/a.png@webp").ofParams(1, 1, false))
    }

    @Test
    fun `emoji filter drops a chunk with an emoji or symbol and keeps plain text`() {
        val filter = EmojisInputFilter()
        // Under the InputFilter contract, null keeps the source as typed, and an empty result
        // drops the whole inserted chunk, plain letters included.
        assertNull(filter.filter("Ivan", 0, 4, SpannableString(""), 0, 0))
        assertEquals("", filter.filter("Ivan\uD83D\uDE00", 0, 6, SpannableString(""), 0, 0))
        assertEquals("", filter.filter("\u00A9", 0, 1, SpannableString(""), 0, 0))
    }

    @Test
    fun `underline ends before trailing blanks and a link tap runs the action`() {
        val span = UnderlineDrawableSpan(android.graphics.drawable.ColorDrawable(), 1, 1)
        // findEnd returns the index just after the last non-blank character in the range: 2 for
        // "ab  ", and the start, 0, when every character is blank.
        assertEquals(2, span.findEnd("ab  ", 0, 4))
        assertEquals(0, span.findEnd("   ", 0, 3))

        val opened = mutableListOf<String>()
        val text = SpannableString("link text").apply { setSpan(URLSpan("https://a"), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }
        val view = TextView(RuntimeEnvironment.getApplication()).apply {
            setText(text, TextView.BufferType.SPANNABLE)
            movementMethod = TextViewLinkHandler { opened += it }
            // Measuring and laying out the view gives it a text layout, because without one
            // getLayout is null and a touch cannot be mapped to a character offset.
            measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY))
            layout(0, 0, 1000, 100)
        }
        val time = SystemClock.uptimeMillis()
        // An ACTION_UP at x 1 falls on the span over the first four characters, so the handler
        // receives its URL, and the event counts as handled.
        assertEquals(true, view.onTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, 1f, 1f, 0)))
        assertEquals(listOf("https://a"), opened)
        // x 900 lies past the end of the text, so no URL is passed, though the event is still
        // consumed.
        assertEquals(true, view.onTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, 900f, 1f, 0)))
        assertEquals(listOf("https://a"), opened)
    }
}
