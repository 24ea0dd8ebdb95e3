/*
 * Drives a 0 to 10 score slider made of a SeekBar and eleven number labels. Progress is read in
 * tenths: progress / 10, rounded half up, is the score, and the last digit shows how far the thumb
 * is between two labels, which sets the labels' size and colour. A user drag stores the score in
 * selectedValue and reports it to the listener, while setValue sets it from code. iconThumb shows
 * before any touch, mainThumb once the slider is touched or set, and errorThumb after
 * setSelectedState(true).
 */
package xyz.fendabex.widget

import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.ViewCompat
import java.math.BigDecimal
import java.math.RoundingMode
import kotlin.math.abs
import kotlin.math.max
import ru.ixrenia.sdk.R
import ru.ixrenia.sdk.api.network.entities.Design

class NpsWidget(
    private val layout: LinearLayout,
    private val design: Design,
    private val listener: NpsChangeListener
) {

    private val iconThumb      = createThumb(design.iconColor.intValue, design.controlIconColor.intValue, design.iconColor.intValue)
    private val mainThumb      = createThumb(design.mainColor.intValue, design.controlIconColor.intValue, design.iconColor.intValue)
    private val errorThumb     = createThumb(design.errorColorPrimary.intValue, design.controlIconColor.intValue, design.iconColor.intValue)

    /**
     * A label's position in this list equals the score it shows, and onProgressChanged relies on
     * this when it compares an index with activeValue.
     */
    private val textViews = mutableListOf(
        layout.findViewById<TextView>(R.id.uxFormNpsWidgetZeroTv),
        layout.findViewById<TextView>(R.id.uxFormNpsWidgetOneTv),
        layout.findViewById<TextView>(R.id.uxFormNpsWidgetTwoTv),
        layout.findViewById<TextView>(R.id.uxFormNpsWidgetThreeTv),
        layout.findViewById<TextView>(R.id.uxFormNpsWidgetFourTv),
        layout.findViewById<TextView>(R.id.uxFormNpsWidgetFiveTv),
        layout.findViewById<TextView>(R.id.uxFormNpsWidgetSixTv),
        layout.findViewById<TextView>(R.id.uxFormNpsWidgetSevenTv),
        layout.findViewById<TextView>(R.id.uxFormNpsWidgetEightTv),
        layout.findViewById<TextView>(R.id.uxFormNpsWidgetNineTv),
        layout.findViewById<TextView>(R.id.uxFormNpsWidgetTenTv))

    private var selectedValue: Int? = null
    private val seekBar = layout.findViewById<SeekBar>(R.id.uxFormNpsWidgetSeekBar)

    private var isTracking = false
    private var isSelected = false

    private val seekBarListener = object : SeekBar.OnSeekBarChangeListener {
        // Converts the pixel dimension back to density-independent units, because the
        // TextView.textSize setter takes scaled pixels.
        private val smallTextSize =
            layout.resources.getDimensionPixelOffset(R.dimen.uxfb_text_small_fix) / Resources.getSystem().displayMetrics.density
        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            val str = String.format("%03d", progress)
            // For progress 47, str is 047, so activeValue is 4.7 rounded half up to 5, activeDigit
            // is 7 and delta is 3.
            val activeValue = str.toBigDecimal().movePointLeft(1).setScale(0, RoundingMode.HALF_UP).toInt()
            val activeDigit = Character.getNumericValue(str[2])
            val delta = abs(activeDigit - 10)

            // The label under the thumb and its neighbours grow by how close the thumb is to them
            textViews.forEachIndexed { index, tv ->
                when (index) {
                    // In the 47 example, label 5 grows to smallTextSize + 7 and label 4 gets + 3
                    // because 7 > 3. Label 6 keeps its size because 7 < 3 is false; at 43 the
                    // sizes are mirrored.
                    activeValue -> {
                        tv.textSize = smallTextSize + max(activeDigit, delta).toFloat()
                        tv.setTextColor(if (isTracking && !isSelected) design.mainColor.intValue else design.text03Color.intValue)
                    }
                    activeValue - 1 -> {
                        when {
                            activeDigit > delta -> tv.textSize = smallTextSize + delta
                            activeDigit == 0 -> tv.textSize = smallTextSize
                        }
                        tv.setTextColor(if (isTracking && !isSelected) design.text02Color.intValue else design.text03Color.intValue)
                    }
                    activeValue + 1 -> {
                        if (activeDigit < delta) {
                            tv.textSize = smallTextSize + activeDigit
                        }
                        tv.setTextColor(if (isTracking && !isSelected) design.text02Color.intValue else design.text03Color.intValue)
                    }
                    else -> {
                        tv.setTextColor(design.text03Color.intValue)
                        tv.textSize = smallTextSize
                    }
                }
            }

            // Only user drags change the stored value. Progress set from code, as in
            // setThumbDrawable or the snap on release, leaves selectedValue and the listener
            // untouched.
            if (fromUser) {
                selectedValue = activeValue
                listener.valueChanged(activeValue)
            }
        }

        override fun onStartTrackingTouch(seekBar: SeekBar?) {
            // Only the first touch switches to mainThumb. isTracking stays true afterwards, so
            // later touches keep the current thumb, including errorThumb.
            if (!isTracking) {
                isTracking = true
                isSelected = false
                setThumbDrawable(mainThumb)
                tintProgress(ColorUtils.setAlphaComponent(design.mainColor.intValue, layout.resources.getInteger(R.integer.uxfb_radio_selected_alpha)))
            }
        }

        override fun onStopTrackingTouch(seekBar: SeekBar) {
            // Snaps the thumb to the nearest step on release: 47 divided by 10 rounds half up to
            // 5, giving 50, the same score the drag already reported.
            seekBar.progress = BigDecimal(seekBar.progress).divide(BigDecimal.TEN, RoundingMode.HALF_UP).multiply(BigDecimal.TEN).toInt()
        }
    }

    init {
        seekBar.setOnSeekBarChangeListener(seekBarListener)
        setThumbDrawable(iconThumb)
        tintProgress(ColorUtils.setAlphaComponent(design.iconColor.intValue, layout.resources.getInteger(R.integer.uxfb_radio_selected_alpha)))

        // The label row is sized from the SeekBar width, so it waits for the first layout if the
        // bar has not been measured yet.
        if (!ViewCompat.isLaidOut(seekBar) || seekBar.isLayoutRequested) {
            seekBar.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(view: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                    // Removing the listener first makes the sizing run only once.
                    view.removeOnLayoutChangeListener(this)

                    val positionLayout = layout.findViewById<LinearLayout>(R.id.uxFormNpsWidgetPositionLayout)
                    positionLayout.layoutParams?.let {
                        // p is the distance the thumb centre can travel. Adding p / 10 gives
                        // eleven label slots of p / 10 each; for example, width 600 and thumb 40
                        // give p = 560 and a row of 616.
                        val p = seekBar.width - layout.resources.getDimensionPixelSize(R.dimen.uxfb_nps_thumb_size)
                        (it as ConstraintLayout.LayoutParams).width = p + (p / 10)
                        positionLayout.layoutParams = it
                        positionLayout.visibility = View.VISIBLE
                    }
                }
            })
        } else {
            val positionLayout = layout.findViewById<LinearLayout>(R.id.uxFormNpsWidgetPositionLayout)
            positionLayout.layoutParams?.let {
                val p = seekBar.width - layout.resources.getDimensionPixelSize(R.dimen.uxfb_nps_thumb_size)
                (it as ConstraintLayout.LayoutParams).width = p + (p / 10)
                positionLayout.layoutParams = it
                positionLayout.visibility = View.VISIBLE
            }
        }
    }

    private fun createThumb(mainColor: Int, backColor: Int, arrowsColor: Int): Drawable {
        val icon = ContextCompat.getDrawable(layout.context, R.drawable.ux_ic_thumb_arrows)!!
        // Stacks four layers: a translucent halo with the thumb size, a solid mainColor disc, a
        // backColor disc and the tinted arrows icon, each inset further by its padding.
        // setAllInsets acts on the layer just added, so each call must follow its addLayer.
        return LayerDrawableBuilder().addLayer(LayerParamsBuilder().oval().apply { properties.solidColor = ColorUtils.setAlphaComponent(mainColor, layout.resources.getInteger(R.integer.uxfb_radio_selected_alpha)) }.size(layout.resources.getDimensionPixelSize(R.dimen.uxfb_nps_thumb_size)).build())
        .addLayer(LayerParamsBuilder().oval().apply { properties.solidColor = mainColor }.build())
        .setAllInsets(layout.resources.getDimensionPixelSize(R.dimen.uxfb_nps_outer_padding))
        .addLayer(LayerParamsBuilder().oval().apply { properties.solidColor = backColor }.build())
        .setAllInsets(layout.resources.getDimensionPixelSize(R.dimen.uxfb_nps_inner_padding))
        .addLayer(LayerParamsBuilder().apply { drawable = DrawableCompat.wrap(icon).apply { DrawableCompat.setTintList(icon, ColorStateList.valueOf(arrowsColor)) } }
        .build())
        .setAllInsets(layout.resources.getDimensionPixelSize(R.dimen.uxfb_nps_arrows_padding))
        .build()
    }

    private fun setDrawableTint(drawable: Drawable, color: Int) {
        DrawableCompat.setTintList(DrawableCompat.wrap(drawable), ColorStateList.valueOf(color))
    }

    private fun tintProgress(color: Int) {
        setDrawableTint(seekBar.progressDrawable, color)
    }

    private fun setThumbDrawable(drawable: Drawable) {
        seekBar.thumb = drawable
        seekBar.thumbOffset = 0
        seekBar.progress = 0
        // Resetting to 0 before the middle makes the progress really change, so onProgressChanged
        // redraws the labels even if the bar was already centred. Both changes come from code, so
        // selectedValue is kept.
        seekBar.progress = seekBar.max / 2
    }

    fun setSelectedState(selected: Boolean) {
        // true switches to the error thumb and tint. false restores mainThumb only when the widget
        // was in that state, and otherwise does nothing. Either switch recentres the thumb through
        // setThumbDrawable.
        when {
            selected -> {
                isSelected = selected
                setThumbDrawable(errorThumb)
                tintProgress(ColorUtils.setAlphaComponent(design.errorColorPrimary.intValue, layout.resources.getInteger(R.integer.uxfb_radio_selected_alpha)))
            }
            isSelected -> {
                isSelected = selected
                setThumbDrawable(mainThumb)
                tintProgress(ColorUtils.setAlphaComponent(design.mainColor.intValue, layout.resources.getInteger(R.integer.uxfb_radio_selected_alpha)))
            }
        }
    }

    /**
     * Null until the user drags or setValue is called.
     */
    fun getValue(): Int? {
        return selectedValue
    }

    fun setValue(value: Int) {
        selectedValue = value
        // Scores map to progress in steps of ten, so value 7 puts the thumb at 70. This change
        // does not come from the user, so the listener is called directly below.
        seekBar.progress = value * 10
        seekBar.thumb = mainThumb
        seekBar.thumbOffset = 0
        tintProgress(ColorUtils.setAlphaComponent(design.mainColor.intValue, layout.resources.getInteger(R.integer.uxfb_radio_selected_alpha)))
        listener.valueChanged(value)
    }
}
