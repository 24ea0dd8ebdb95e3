/*
 * A frame that pulses its own alpha from 0.4 to 1 on an animator set from outside. setActive
 * attaches or detaches this view's listener on that animator.
 */
package com.calbelor.ui.view.shimmer;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A frame whose content pulses (its alpha follows a shared animator) while it is active, to show
 * that what it holds is still loading.
 */
public class ShimmerLayout extends FrameLayout {

    /**
     * Supplied through the setter; this class never cancels it.
     */
    private ValueAnimator valueAnimator;
    private boolean active;
    /**
     * At fraction 0 the alpha is 0.4, at 0.5 it is 0.7, and at 1 it is fully opaque.
     */
    private final ValueAnimator.AnimatorUpdateListener listener =
            animation -> setAlpha(0.4f + 0.6f * animation.getAnimatedFraction());

    public ShimmerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ValueAnimator getValueAnimator() {
        return valueAnimator;
    }

    /**
     * Replacing the animator does not move the listener, so set it before calling setActive(true).
     */
    public void setValueAnimator(ValueAnimator valueAnimator) {
        this.valueAnimator = valueAnimator;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        // Repeated calls with the same value stop here, so the listener is never added twice.
        if (this.active == active) return;
        this.active = active;
        // With no animator, only the flag changes, and a later setter call does not attach the
        // listener.
        if (valueAnimator == null) return;
        if (active) {
            valueAnimator.addUpdateListener(listener);
            // An animator that is already running is not restarted.
            if (!valueAnimator.isStarted()) valueAnimator.start();
        } else {
            // Detaching leaves the animator running; the alpha goes back to 1 so the content is
            // shown in full.
            valueAnimator.removeUpdateListener(listener);
            setAlpha(1f);
        }
    }
}
