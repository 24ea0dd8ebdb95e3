/*
 * Shows its children through a frame whose width or height is cut to a fraction, from 0 (hidden)
 * to 1 (full size). setExpanded, expand, collapse and toggle either jump to a fraction or start a
 * ValueAnimator whose updates feed setExpansion. setExpansion derives the State, notifies the
 * listener, switches between GONE and VISIBLE, and asks for a new layout, which onMeasure then
 * scales. The animator, its ExpansionListener and setExpansion all write the shared state field.
 */
package cyvatix.common.ui.widget.expandablelayout

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import android.view.View
import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.LinearLayout.HORIZONTAL
import android.widget.LinearLayout.VERTICAL
import androidx.core.os.bundleOf
import kotlin.math.abs
import kotlin.math.roundToInt
import kotlin.math.roundToLong

class ExpandableLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    /**
     * Each value holds the fraction it rests at or moves toward, so COLLAPSING shares 0 with
     * COLLAPSED and EXPANDING shares 1 with EXPANDED.
     */
    enum class State(val expansion: Float) {
        COLLAPSED(0f), COLLAPSING(0f), EXPANDING(1f), EXPANDED(1f)
    }

    private val orientation: Int // e.g. VERTICAL or HORIZONTAL

    private var expansion: Float = 1f
    var duration: Long = 300 // in ms

    var state: State = State.COLLAPSED
        private set

    /**
     * An EXPANDING layout already counts as expanded, so a repeat expand is ignored while a
     * collapse can reverse it; assigning this property jumps without animation.
     */
    var expanded: Boolean
        get() = state == State.EXPANDING || state == State.EXPANDED
        set(expand) = setExpanded(expand, false)

    var interpolator: Interpolator = LinearInterpolator()
    var onExpansionChangeListener: ((Float) -> Unit)? = null

    private var animator: ValueAnimator? = null

    fun toggle() = setExpanded(!expanded, true)
    fun expand() = setExpanded(true, true)
    fun collapse() = setExpanded(false, true)

    fun setExpanded(expand: Boolean, animate: Boolean) {
        if (expand == expanded) return
        val target = if (expand) State.EXPANDED.expansion else State.COLLAPSED.expansion
        if (animate) {
            animateSize(target)
        } else {
            animator?.cancel()
            state = if (expand) State.EXPANDED else State.COLLAPSED
            setExpansion(target)
        }
    }

    override fun onSaveInstanceState(): Parcelable? {
        return bundleOf(
            "SUPER_STATE" to super.onSaveInstanceState(),
            "EXPANDED" to expanded
        )
    }

    override fun onRestoreInstanceState(parcelable: Parcelable) {
        with(parcelable as Bundle) {
            super.onRestoreInstanceState(getParcelable("SUPER_STATE"))
            // Only the boolean is saved, so a layout caught EXPANDING comes back EXPANDED and one
            // caught COLLAPSING comes back COLLAPSED.
            state = if (getBoolean("EXPANDED")) {
                State.EXPANDED
            } else {
                State.COLLAPSED
            }
            expansion = state.expansion
        }
    }

    init {
        val attributes = context.obtainStyledAttributes(attrs, R.styleable.ExpandableLayout)
        duration = attributes.getInt(R.styleable.ExpandableLayout_duration, 300).toLong()
        orientation = attributes.getInt(R.styleable.ExpandableLayout_android_orientation, VERTICAL)
        if (attributes.getBoolean(R.styleable.ExpandableLayout_expanded, false)) {
            state = State.EXPANDED
        }
        expansion = state.expansion
        attributes.recycle()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Children are measured at full size first, then one side is scaled: a vertical layout
        // measured 200 px high at expansion 0.25 reports 50 px. Any other orientation throws.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        when (orientation) {
            HORIZONTAL ->
                setMeasuredDimension((measuredWidth * expansion).roundToInt(), measuredHeight)
            VERTICAL ->
                setMeasuredDimension(measuredWidth, (measuredHeight * expansion).roundToInt())
            else ->
                error("Orientation must be horizontal or vertical")
        }
    }

    private fun setExpansion(expansion: Float) {
        val delta = expansion - this.expansion
        if (delta == 0f) return
        // The end points take priority over direction; between them the sign of delta decides, so
        // going from 1 to 0.7 (delta -0.3) gives COLLAPSING.
        state = when {
            expansion == 0f -> State.COLLAPSED
            expansion == 1f -> State.EXPANDED
            delta < 0 -> State.COLLAPSING
            else -> State.EXPANDING
        }
        onExpansionChangeListener?.invoke(expansion)
        this.expansion = expansion
        visibility = if (state == State.COLLAPSED) View.GONE else View.VISIBLE
        requestLayout()
    }

    fun animateSize(targetExpansion: Float) {
        // Cancelling first makes the old listener mark itself canceled, so its end callback does
        // not snap to the old target.
        animator?.cancel()
        // Duration scales with the distance left: with duration 300 ms and expansion 0.4,
        // expanding to 1 takes 0.6 × 300 = 180 ms.
        val duration = (duration * abs(expansion - targetExpansion)).roundToLong()
        val animator = ValueAnimator.ofFloat(expansion, targetExpansion)
        animator.interpolator = interpolator
        animator.duration = duration
        animator.addUpdateListener {
            setExpansion(it.animatedValue as Float)
        }
        animator.addListener(ExpansionListener(targetExpansion))
        animator.start()
        this.animator = animator
    }

    inner class ExpansionListener(private val targetExpansion: Float) : AnimatorListenerAdapter() {

        var canceled = false

        override fun onAnimationStart(animation: Animator) {
            state = if (targetExpansion == State.COLLAPSING.expansion) {
                State.COLLAPSING
            } else {
                State.EXPANDING
            }
        }

        override fun onAnimationEnd(animation: Animator) {
            if (!canceled) {
                // The state is set here because, if the last frame already reached the target,
                // setExpansion sees a zero delta and returns without changing state.
                state = if (targetExpansion == State.COLLAPSED.expansion) {
                    State.COLLAPSED
                } else {
                    State.EXPANDED
                }
                setExpansion(targetExpansion)
            }
        }

        override fun onAnimationCancel(animation: Animator) {
            canceled = true
        }
    }
}
