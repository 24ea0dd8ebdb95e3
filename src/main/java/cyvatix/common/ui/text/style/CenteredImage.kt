/*
 * Adds an inline image to a spannable string at the drawable's intrinsic size, centred vertically
 * on its line.
 */
package cyvatix.common.ui.text.style

import android.graphics.drawable.Drawable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.DynamicDrawableSpan
import android.text.style.ImageSpan

/** Appends [drawable] at its own size, centred on the line. */
fun SpannableStringBuilder.appendCenteredImage(drawable: Drawable): SpannableStringBuilder {
    // ImageSpan draws within the drawable's bounds, so the bounds must be set first.
    drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
    val start = length
    // The object replacement character is the one character that the image span covers.
    append("\uFFFC")
    setSpan(ImageSpan(drawable, DynamicDrawableSpan.ALIGN_CENTER), start, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    return this
}
