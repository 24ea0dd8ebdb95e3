/*
 * Draws a horizontal row of tinted icons, one per adult followed by one per child, centred inside
 * the padding. The icons, spacing and starting counts come from XML attributes read once in init.
 * bindTo replaces the counts and requests a new layout, because the measured width depends on
 * them. iconsWidth is shared by measuring and drawing, so both agree on how wide the row is.
 */
package com.calbelor.ui.screen.hotel.offers.view.offer

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.util.AttributeSet
import android.view.View
import androidx.core.graphics.drawable.toBitmap
import cyvatix.common.ui.util.getColor
import cyvatix.common.ui.util.getDrawable
import com.calbelor.core.R
import kotlin.math.max
import kotlin.math.min

class GuestCountView(context: Context, attributeSet: AttributeSet?) :
    View(context, attributeSet) {

    private val adultIcon: Bitmap
    private val childIcon: Bitmap
    private val guestIconsPaint: Paint
    /**
     * Gap in pixels between neighbouring icons, default 0.
     */
    private val iconsIndent: Int
    private var adults: Int = 0
    private var kids: Int = 0

    init {
        val typedArray = context.obtainStyledAttributes(
            attributeSet,
            R.styleable.GuestCountView
        )
        adultIcon = getDrawable(
            typedArray.getResourceId(
                R.styleable.GuestCountView_adultIcon,
                R.drawable.hl_ic_adult
            )
        ).toBitmap()
        childIcon = getDrawable(
            typedArray.getResourceId(
                R.styleable.GuestCountView_childIcon,
                R.drawable.hl_ic_child
            )
        ).toBitmap()
        iconsIndent = typedArray.getDimensionPixelSize(
            R.styleable.GuestCountView_iconIndent,
            0
        )
        adults = typedArray.getInteger(R.styleable.GuestCountView_adults, 0)
        kids = typedArray.getInteger(R.styleable.GuestCountView_kids, 0)
        typedArray.recycle()
        // SRC_IN keeps each icon's alpha shape but fills it with the accent colour.
        guestIconsPaint = Paint().apply {
            colorFilter = PorterDuffColorFilter(getColor(com.calbelor.ui.R.color.hl_accent), PorterDuff.Mode.SRC_IN)
        }
    }

    fun bindTo(adults: Int, kids: Int) {
        this.adults = adults
        this.kids = kids
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec))
    }

    @SuppressLint("SwitchIntDef")
    private fun measureWidth(widthMeasureSpec: Int): Int {
        val specWidth: Int = MeasureSpec.getSize(widthMeasureSpec)
        val desiredWidth = paddingLeft + paddingRight + iconsWidth()
        // AT_MOST caps the desired width at the parent's limit, EXACTLY takes the parent's size,
        // and UNSPECIFIED takes the icons' natural width plus padding.
        return when (MeasureSpec.getMode(widthMeasureSpec)) {
            MeasureSpec.AT_MOST -> min(desiredWidth, specWidth)
            MeasureSpec.EXACTLY -> specWidth
            else -> desiredWidth
        }
    }

    @SuppressLint("SwitchIntDef")
    private fun measureHeight(heightMeasureSpec: Int): Int {
        val specHeight: Int = MeasureSpec.getSize(heightMeasureSpec)
        // Only the adult icon's height is used, so the row is sized for it whatever the child
        // icon's height.
        val desiredHeight = paddingTop + paddingBottom + adultIcon.height
        return when (MeasureSpec.getMode(heightMeasureSpec)) {
            MeasureSpec.AT_MOST -> min(desiredHeight, specHeight)
            MeasureSpec.EXACTLY -> specHeight
            else -> desiredHeight
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The row is centred in the space left after padding; with width 100, no padding and icons
        // 72 wide, drawing starts at x 14.
        val iconsStartX = (width - paddingLeft - paddingRight - iconsWidth()) / 2f + paddingLeft
        val iconsY = (height - paddingTop - paddingBottom - adultIcon.height) / 2f + paddingTop
        repeat(adults) {
            val x = iconsStartX + (adultIcon.width + iconsIndent) * it
            canvas.drawBitmap(adultIcon, x, iconsY, guestIconsPaint)
        }
        // Children start right after the last adult plus one gap, which matches the gap term in
        // iconsWidth.
        val kidsIconsStartX = iconsStartX + adultIcon.width * adults + iconsIndent * adults
        // Child icons are bottom-aligned with the adult icons; with heights 24 and 16, children
        // are drawn 8px lower.
        val kidsIconsY = iconsY + adultIcon.height - childIcon.height
        repeat(kids) {
            val x = kidsIconsStartX + (childIcon.width + iconsIndent) * it
            canvas.drawBitmap(childIcon, x, kidsIconsY, guestIconsPaint)
        }
    }

    /**
     * Sums the icon widths plus one gap between each neighbouring pair; 2 adults 24 wide, 1 child
     * 16 wide and indent 4 give 48+16+8=72, and with no guests the max keeps the gap term at 0.
     */
    private fun iconsWidth(): Int {
        return adultIcon.width * adults + childIcon.width * kids +
                iconsIndent * max(adults + kids - 1, 0)
    }
}
