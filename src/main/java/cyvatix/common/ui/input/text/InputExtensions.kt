package cyvatix.common.ui.input.text

import android.text.Editable
import android.text.Spanned
import cyvatix.common.ui.input.text.style.InputSpan
import cyvatix.common.ui.input.text.style.MaskSpan

/**
 * The text as the user typed it: the empty mask slots (MaskSpan) left out, and each part marked
 * with InputSpan given as its input.
 */
fun CharSequence?.input(): String {
    val text = formattedInputOf(this ?: return "")
    if (text !is Spanned) return text.toString()
    val builder = StringBuilder(text)
    text.getSpans(0, text.length, InputSpan::class.java)
        .sortedByDescending { text.getSpanStart(it) }
        .forEach { builder.replace(text.getSpanStart(it), text.getSpanEnd(it), it.input) }
    return builder.toString()
}

/** The text up to the empty mask slots, that is, where the cursor of a masked field belongs. */
fun Editable.formattedInput(): CharSequence = formattedInputOf(this)

private fun formattedInputOf(text: CharSequence): CharSequence {
    val maskStart = (text as? Spanned)?.let { spanned ->
        spanned.getSpans(0, spanned.length, MaskSpan::class.java).minOfOrNull { spanned.getSpanStart(it) }
    } ?: return text
    return text.subSequence(0, maskStart)
}
