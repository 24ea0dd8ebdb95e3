/*
 * Lets a transient bottom bar be dragged and swipe-dismissed along both axes through a
 * ViewDragHelper. Per-axis limits, clamping and dismiss decisions come from two DragDelegate
 * objects, and optional DragSideEffect callbacks receive a progress fraction. The
 * CoordinatorLayout touch hooks decide whether a gesture starts on the bar and pass its events to
 * a lazily created helper. The helper's callback locks each drag to one axis, clamps positions
 * around the captured origin and, on release, slides the bar back to the origin or off screen.
 * RecursiveSettle drives that slide frame by frame and reports a dismissal to the listener only
 * after it ends.
 */
package cyvatix.library.view.snackbar.behavior

import android.annotation.SuppressLint
import android.graphics.Point
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.MarginLayoutParamsCompat
import androidx.core.view.ViewCompat
import androidx.customview.widget.ViewDragHelper
import cyvatix.library.view.snackbar.behavior.delegate.StaticDragDelegate
import com.google.android.material.snackbar.BaseTransientBottomBar
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.sign

/**
 * Horizontal delegates and side effects work in start/end terms: the callback flips signs for
 * right-to-left layouts before calling them, so a negative offset points toward the start edge.
 */
open class DragTransientBottomBarBehavior(
    val dragVertical: DragDelegate = StaticDragDelegate,
    val dragHorizontal: DragDelegate = StaticDragDelegate,
    val sideEffectVertical: DragSideEffect? = null,
    val sideEffectHorizontal: DragSideEffect? = null,
) : BaseTransientBottomBar.Behavior() {

    companion object

    /**
     * Set on ACTION_DOWN to whether the touch landed inside the bar, and cleared on ACTION_UP or
     * ACTION_CANCEL.
     */
    private var interceptingEvents = false
    /**
     * Created on first use by updateDragHelper and kept afterwards, so it stays bound to the first
     * parent it was given.
     */
    private var dragHelper: ViewDragHelper? = null

    private val callback: ViewDragHelper.Callback = object : ViewDragHelper.Callback() {

        // Pointer that owns the current drag, or -1 when none does; it is reset when the view is
        // released.
        private var currentPointer = -1
        // Left/top of the bar at rest, which every offset and dismiss target is measured from;
        // Int.MAX_VALUE means no capture has happened yet.
        private val originPosition = Point(Int.MAX_VALUE, Int.MAX_VALUE)

        // Int.MAX_VALUE marks an axis without movement yet, Int.MIN_VALUE marks a locked axis
        private val diffPosition = Point(Int.MAX_VALUE, Int.MAX_VALUE)

        override fun tryCaptureView(child: View, pointerId: Int): Boolean {
            // While a pointer owns the drag, only that pointer may capture again;
            // canSwipeDismissView is the inherited check on the child.
            return (currentPointer == -1 || pointerId == currentPointer) && canSwipeDismissView(child)
        }

        override fun onViewCaptured(child: View, activePointerId: Int) {
            // Recapturing the same view, for example during a settle, keeps the first rest
            // position, so offsets are not measured from a point partway through a slide.
            if (dragHelper?.capturedView != child || !originPosition.isInitialized()) {
                originPosition[child.left] = child.top
            }

            currentPointer = activePointerId
            // Clearing the axis record lets each new capture choose its locked axis afresh.
            diffPosition[Int.MAX_VALUE] = Int.MAX_VALUE
        }

        // The larger of the two limits is reported; a range of zero keeps ViewDragHelper from
        // treating slop on this axis as a drag.
        override fun getViewHorizontalDragRange(child: View): Int {
            return max(
                dragHorizontal.getMaxOffsetStart(child, child.width),
                dragHorizontal.getMaxOffsetEnd(child, child.width)
            )
        }

        override fun getViewVerticalDragRange(child: View): Int {
            return max(
                dragVertical.getMaxOffsetStart(child, child.height),
                dragVertical.getMaxOffsetEnd(child, child.height)
            )
        }

        override fun clampViewPositionHorizontal(child: View, left: Int, dx: Int): Int {
            if (!originPosition.isInitialized()) return left

            // A locked axis pins the view to its origin on that axis.
            if (diffPosition.x == Int.MIN_VALUE) return originPosition.x

            // The first axis to move stores its delta and stays put. The second compares
            // magnitudes, and the loser is locked with Int.MIN_VALUE. Example: horizontal records
            // 3, then vertical gets 5, so horizontal is locked and y starts at 5; on a tie the
            // later axis wins. Once both are set, deltas accumulate.
            when {
                diffPosition.isInitialized() -> diffPosition.x += dx

                diffPosition.y == Int.MAX_VALUE -> {
                    diffPosition.x = dx
                    return originPosition.x
                }

                abs(dx) < abs(diffPosition.y) -> {
                    diffPosition.x = Int.MIN_VALUE
                    return originPosition.x
                }

                else -> diffPosition[dx] = Int.MIN_VALUE
            }

            // In right-to-left layouts the delta is negated so the delegate sees a positive offset
            // toward the end, and the result is negated back to screen terms.
            val offset = when {
                child.layoutRtl ->
                    -dragHorizontal.clampOffset(child, child.width, -diffPosition.x)

                else ->
                    dragHorizontal.clampOffset(child, child.width, diffPosition.x)
            }

            // Final offset, in start/end terms, lies in [-maxStart, maxEnd]. With 100 and 50, an
            // offset of 80 becomes 50.
            val direction = if (child.layoutRtl) -1 else 1
            return originPosition.x + direction * (direction * offset).coerceIn(
                -dragHorizontal.getMaxOffsetStart(child, child.width),
                dragHorizontal.getMaxOffsetEnd(child, child.width)
            )
        }

        // Mirrors the horizontal clamp with up as the start direction and no layout-direction
        // flip.
        override fun clampViewPositionVertical(child: View, top: Int, dy: Int): Int {
            if (!originPosition.isInitialized()) return top

            if (diffPosition.y == Int.MIN_VALUE) return originPosition.y

            when {
                diffPosition.isInitialized() -> diffPosition.y += dy

                diffPosition.x == Int.MAX_VALUE -> {
                    diffPosition.y = dy
                    return originPosition.y
                }

                abs(dy) < abs(diffPosition.x) -> {
                    diffPosition.y = Int.MIN_VALUE
                    return originPosition.y
                }

                else -> diffPosition[Int.MIN_VALUE] = dy
            }

            // Offset lies in [-maxStart, maxEnd]; with 40 and 120, an accumulated 150 becomes
            // origin.y + 120.
            return originPosition.y + dragVertical.clampOffset(child, child.height, diffPosition.y).coerceIn(
                -dragVertical.getMaxOffsetStart(child, child.height),
                dragVertical.getMaxOffsetEnd(child, child.height)
            )
        }

        // Side effects receive the offset from the origin, in start/end terms for the horizontal
        // axis.
        override fun onViewPositionChanged(child: View, left: Int, top: Int, dx: Int, dy: Int) {
            if (dx != 0) {
                val leftPosition = left - originPosition.x
                val offsetX = if (child.layoutRtl) -leftPosition else leftPosition

                sideEffectHorizontal?.invoke(child, child.width, offsetX, dx, dragHorizontal)
            }
            if (dy != 0) {
                val offsetY = top - originPosition.y

                sideEffectVertical?.invoke(child, child.height, offsetY, dy, dragVertical)
            }
        }

        // Turns the offset into a fraction of the limit on its side, so -50 with maxStart 100
        // gives -0.5, clamped to [-1, 1].
        private fun DragSideEffect.invoke(child: View, size: Int, offset: Int, diff: Int, dragDelegate: DragDelegate) {
            val offsetDirection = if (offset < 0) {
                dragDelegate.getMaxOffsetStart(child, size)
            } else {
                dragDelegate.getMaxOffsetEnd(child, size)
            }

            // An offset smaller than this step's move means the view crossed the origin (from -2
            // to 3 with diff 5), so the effect is first reset to 0.
            if (abs(offset) < abs(diff)) {
                invoke(child, 0f)
            }

            invoke(child, (offset.toFloat() / offsetDirection).coerceIn(-1f, 1f))
        }

        @SuppressLint("VisibleForTests")
        override fun onViewDragStateChanged(state: Int) {
            listener?.onDragStateChanged(state)
        }

        @SuppressLint("VisibleForTests")
        override fun onViewReleased(child: View, xvel: Float, yvel: Float) {
            // Copied so the dismiss helpers can shift it to the slide target without moving the
            // stored origin.
            val originalPoint = Point(originPosition.x, originPosition.y)

            val diffX = child.left - originPosition.x
            val diffY = child.top - originPosition.y

            // A displacement is kept only when it points the same way as the fling velocity;
            // otherwise 0 is passed to the dismiss check.
            val diffMatchesVelocityX = diffX.takeIf { it.sign == xvel.sign.toInt() }
            val diffMatchesVelocityY = diffY.takeIf { it.sign == yvel.sign.toInt() }

            // The axis with the larger displacement decides; equal displacement goes to the
            // vertical check.
            val dismiss = if (abs(diffX) > abs(diffY)) {
                needDismissHorizontal(child, originalPoint, diffMatchesVelocityX ?: 0, xvel)
            } else {
                needDismissVertical(child, originalPoint, diffMatchesVelocityY ?: 0, yvel)
            }

            // When a slide starts, RecursiveSettle finishes it and reports the dismissal; when the
            // view is already at the target, the dismissal is reported at once.
            if (dragHelper?.smoothSlideViewTo(child, originalPoint.x, originalPoint.y) == true) {
                child.postOnAnimation(RecursiveSettle(child, dismiss))
            } else if (dismiss) {
                listener?.onDismiss(child)
            }
            // Frees capture so any pointer can start the next drag.
            currentPointer = -1
        }

        private fun needDismissHorizontal(
            child: View,
            position: Point,
            diff: Int,
            velocity: Float,
        ): Boolean {
            // A move toward the start is the negative direction in left-to-right layouts and the
            // positive one in right-to-left layouts.
            val diffNegative = diff < 0 || velocity < 0

            val offset: Int
            val needDismiss: Boolean
            when {
                diffNegative && !child.layoutRtl || !diffNegative && child.layoutRtl -> {
                    // Dismiss distance covers the start limit plus the start margin; with 300 and
                    // 16, a dismissal moves the target 316 toward the start.
                    offset = dragHorizontal.getMaxOffsetStart(child, child.width) +
                        when (val params = child.layoutParams) {
                            is ViewGroup.MarginLayoutParams -> MarginLayoutParamsCompat.getMarginStart(params)
                            else -> 0
                        }

                    // The delegate sees negative values toward the start and positive ones toward
                    // the end, whatever the layout direction.
                    needDismiss = dragHorizontal.needDismiss(
                        child,
                        child.width,
                        -abs(diff),
                        -abs(velocity)
                    )
                }

                else -> {
                    offset = dragHorizontal.getMaxOffsetEnd(child, child.width) +
                        when (val params = child.layoutParams) {
                            is ViewGroup.MarginLayoutParams -> MarginLayoutParamsCompat.getMarginEnd(params)
                            else -> 0
                        }

                    needDismiss = dragHorizontal.needDismiss(
                        child,
                        child.width,
                        abs(diff),
                        abs(velocity)
                    )
                }
            }
            // The shift is applied in screen terms from the sign of the move, so the target is off
            // the edge the bar moved toward.
            position.x += when {
                needDismiss -> when (diffNegative) {
                    true -> -offset
                    false -> offset
                }

                else -> 0
            }

            return needDismiss
        }

        private fun needDismissVertical(
            child: View,
            position: Point,
            diff: Int,
            velocity: Float,
        ): Boolean {
            val diffNegative = diff < 0 || velocity < 0

            val offset: Int
            val needDismiss: Boolean
            when {
                !diffNegative -> {
                    // Downward moves use the end limit plus the bottom margin, and upward moves
                    // use the start limit plus the top margin.
                    offset = dragVertical.getMaxOffsetEnd(child, child.height) +
                        ((child.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0)

                    // Vertical screen direction already matches start/end, so diff and velocity
                    // pass through unchanged.
                    needDismiss = dragVertical.needDismiss(child, child.height, diff, velocity)
                }

                else -> {
                    offset = dragVertical.getMaxOffsetStart(child, child.height) +
                        ((child.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0)

                    needDismiss = dragVertical.needDismiss(child, child.height, diff, velocity)
                }
            }
            position.y += when (needDismiss) {
                true -> when (diffNegative) {
                    true -> -offset
                    false -> offset
                }

                false -> 0
            }

            return needDismiss
        }

        private fun Point.isInitialized(): Boolean {
            // Int.MIN_VALUE, the locked marker, still counts as set; only Int.MAX_VALUE means
            // unset.
            return x != Int.MAX_VALUE && y != Int.MAX_VALUE
        }

        private val View.layoutRtl get() = ViewCompat.getLayoutDirection(this) == ViewCompat.LAYOUT_DIRECTION_RTL
    }

    override fun onInterceptTouchEvent(
        parent: CoordinatorLayout,
        child: View,
        event: MotionEvent,
    ): Boolean {
        // The flag is read before UP or CANCEL clears it, so that final event still reaches the
        // helper and ends its gesture.
        var shouldIntercept = interceptingEvents
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> shouldIntercept = parent.isPointInChildBounds(
                child,
                event.x.toInt(),
                event.y.toInt()
            ).also { interceptingEvents = it }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> interceptingEvents = false
        }

        return if (shouldIntercept) {
            updateDragHelper(parent).shouldInterceptTouchEvent(event)
        } else {
            false
        }
    }

    override fun onTouchEvent(
        parent: CoordinatorLayout,
        child: View,
        event: MotionEvent,
    ): Boolean {
        // Events are consumed only while this child is captured or under the touch point.
        updateDragHelper(parent).let { helper ->
            val interacting = helper.capturedView == child ||
                helper.isViewUnder(child, event.x.toInt(), event.y.toInt())

            return if (interacting) {
                helper.processTouchEvent(event)
                true
            } else {
                false
            }
        }
    }

    private fun updateDragHelper(parent: ViewGroup): ViewDragHelper {
        var helper = dragHelper
        if (helper == null) {
            helper = ViewDragHelper.create(parent, callback).also(::dragHelper::set)
        }

        return helper
    }

    /**
     * Runs once per animation frame until the helper stops settling, then reports the dismissal if
     * one was chosen on release.
     */
    private inner class RecursiveSettle(
        private val child: View,
        private val dismiss: Boolean,
    ) : Runnable {
        @SuppressLint("VisibleForTests")
        override fun run() {
            // Passing true defers the helper's idle callbacks instead of running them during this
            // call.
            if (dragHelper?.continueSettling(true) == true) {
                child.postOnAnimation(this)
            } else {
                // Drops any queued copy of this runnable so no extra frame runs after settling
                // ends.
                child.removeCallbacks(this)
                if (dismiss) {
                    listener?.onDismiss(child)
                }
            }
        }
    }
}
