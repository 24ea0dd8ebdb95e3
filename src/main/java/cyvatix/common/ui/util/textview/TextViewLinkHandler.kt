/*
 * Sends taps on link spans in a TextView to the given callback instead of opening them. On finger
 * lift it maps the touch point to a character offset and passes the url of the first URLSpan found
 * there to action.
 */
package cyvatix.common.ui.util.textview

import android.text.Layout
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.view.MotionEvent
import android.widget.TextView

class TextViewLinkHandler(
    private val action: (url: String) -> Unit
) : LinkMovementMethod() {

    override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {
        if (event.action != MotionEvent.ACTION_UP) {
            return super.onTouchEvent(widget, buffer, event)
        }
        val x = event.x.toInt()
        val y = event.y.toInt()

        // Converts view coordinates to layout coordinates by removing padding and adding scroll,
        // e.g. a tap at x 50 with 20 px left padding and scrollX 0 lands at layout x 30.
        val touchX = x - widget.totalPaddingLeft + widget.scrollX
        val touchY = y - widget.totalPaddingTop + widget.scrollY

        val layout: Layout = widget.layout
        val offset = layout.getOffsetForHorizontal(layout.getLineForVertical(touchY), touchX.toFloat())

        val url = buffer.getSpans(offset, offset, URLSpan::class.java)
        if (url.isNotEmpty()) {
            action(url.first().url)
        }
        // Every ACTION_UP is consumed, whether or not a link was hit.
        return true
    }
}
