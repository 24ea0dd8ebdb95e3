package cyvatix.common.ui.text

import android.graphics.drawable.GradientDrawable
import android.widget.TextView
import androidx.annotation.ColorInt

/** Shows [text] on a rounded rectangle of [backgroundColor], [padding] px around it. */
fun TextView.setTextWithRoundedBackground(text: CharSequence, @ColorInt backgroundColor: Int, padding: Int, radius: Float) {
    this.text = text
    setPadding(padding, paddingTop, padding, paddingBottom)
    background = GradientDrawable().apply {
        setColor(backgroundColor)
        cornerRadius = radius
    }
}
