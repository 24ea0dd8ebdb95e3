/*
 * Shows a count bubble that is hidden while the count is zero or less and caps the displayed
 * number at a styled maximum. The init block first sets the fixed look (centring, background,
 * horizontal padding). It then applies styled attributes, which can override minimum sizes, tint,
 * text appearance, text colour and the maximum.
 */
package cyvatix.common.ui.widget.badge

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.TextViewCompat

class Badge @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = R.attr.badge,
    defStyleRes: Int = R.style.Widget_Badge,
) : AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * Starts at 9 but is overwritten from the maxCounter attribute during init, before any caller
     * can set counter.
     */
    private var maxCount: Int = 9

    var counter: Int = 0
        set(value) {
            field = value
            visibility = if (counter > 0) View.VISIBLE else View.GONE
            // At zero or below only the visibility changes and the old text stays. Above maxCount
            // the text comes from indicator_more_then formatted with maxCount, e.g. 12 with a
            // maximum of 9 shows that string with 9.
            if (counter > 0) {
                text = when {
                    value <= maxCount -> value.toString()
                    else -> resources.getString(R.string.indicator_more_then, maxCount)
                }
            }
        }

    /**
     * Declared above the init block, so it is already read when the init block applies it as start
     * and end padding.
     */
    private val horizontalPadding: Int = resources.getDimensionPixelSize(R.dimen.badge_horizontal_padding)

    init {
        // hidden until a positive counter is set
        visibility = View.GONE
        gravity = Gravity.CENTER
        // Slip mended: TextView's property is includeFontPadding (getIncludeFontPadding()).
        includeFontPadding = false
        background = AppCompatResources.getDrawable(context, R.drawable.indicator_background)
        setPaddingRelative(horizontalPadding, paddingTop, horizontalPadding, paddingBottom)
        obtainStyledAttributes(context, attrs, defStyleAttr, defStyleRes)
    }

    private fun obtainStyledAttributes(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) {
        val a = context.obtainStyledAttributes(attrs, R.styleable.Badge, defStyleAttr, defStyleRes)

        minWidth = a.getDimensionPixelSize(
            R.styleable.Badge_android_minWidth,
            a.resources.getDimensionPixelSize(R.dimen.badge_min_width)
        )

        minHeight = a.getDimensionPixelSize(
            R.styleable.Badge_android_minHeight,
            a.resources.getDimensionPixelSize(R.dimen.badge_min_height)
        )

        // Tint is applied only when the attribute is present, so otherwise the background drawable
        // keeps its own colour.
        if (a.hasValue(R.styleable.Badge_android_backgroundTint)) {
            backgroundTintList = a.getColorStateList(R.styleable.Badge_android_backgroundTint)
        }

        TextViewCompat.setTextAppearance(
            this,
            a.getResourceId(R.styleable.Badge_android_textAppearance, R.style.TextAppearance_Badge)
        )

        // Applied after the text appearance so an explicit textColor wins over the appearance's
        // colour.
        if (a.hasValue(R.styleable.Badge_android_textColor)) {
            setTextColor(a.getColor(R.styleable.Badge_android_textColor, Color.TRANSPARENT))
        }

        maxCount = a.getInt(R.styleable.Badge_maxCounter, maxCount)

        a.recycle()
    }
}
