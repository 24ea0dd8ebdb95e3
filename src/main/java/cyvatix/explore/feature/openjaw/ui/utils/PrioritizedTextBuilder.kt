package cyvatix.explore.feature.openjaw.ui.utils

import android.content.res.Resources
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.TypedValue

/**
 * Joins texts by priority: the first as it is, the others after a comma in the theme's secondary
 * text colour.
 */
class PrioritizedTextBuilder(private val secondaryColor: Int) {

    fun getPrioritizedText(vararg texts: CharSequence): CharSequence = SpannableStringBuilder().apply {
        texts.forEachIndexed { index, text ->
            if (index == 0) {
                append(text)
            } else {
                append(", ")
                val start = length
                append(text)
                setSpan(ForegroundColorSpan(secondaryColor), start, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
    }

    companion object {
        /** With the secondary text colour of [theme]. */
        fun createDefault(theme: Resources.Theme): PrioritizedTextBuilder {
            val value = TypedValue()
            theme.resolveAttribute(android.R.attr.textColorSecondary, value, true)
            val color = if (value.resourceId != 0) theme.resources.getColor(value.resourceId, theme) else value.data
            return PrioritizedTextBuilder(color)
        }
    }
}
