/*
 * Draws a horizontally centered row of circles and animates a wave of growing and shrinking dots
 * along it. onMeasure fixes the height, then setup counts how many dots fit the width and resets
 * every diameter to the base size. startDotsAnimation posts updateRunnable on the handler, and
 * each run resizes the dots, requests a redraw and reposts itself about every 16 ms while
 * animationStarted is true. onDraw paints each dot from dotsDiameter. stopDotsAnimation, also
 * called on detach, clears the flag and drops the queued step.
 */
package cyvatix.context.flights.results.feature.results.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.ViewCompat;

import cyvatix.common.ui.R;
import cyvatix.library.android.view.ViewKt;

public class HorizontalLineOfDotsProgressBar extends View {
  /**
   * Bound to the looper of the constructing thread, normally the main thread, so each animation
   * step runs on the same thread as drawing.
   */
  public final Handler handler = new Handler();
  /**
   * One animation step: resize the dots, then ask for a redraw on the next animation frame; while
   * the animation runs, the next step follows a frame later.
   */
  public final Runnable updateRunnable = () -> {
    updateDotsSize();
    ViewCompat.postInvalidateOnAnimation(HorizontalLineOfDotsProgressBar.this);
    if (HorizontalLineOfDotsProgressBar.this.animationStarted) {
      handler.postDelayed(HorizontalLineOfDotsProgressBar.this.updateRunnable, FRAME_DELAY_MS);
    }
  };
  /**
   * Roughly one frame at 60 Hz between animation steps.
   */
  private static final long FRAME_DELAY_MS = 16;
  public final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

  /**
   * Distance from the left edge of the first dot to the right edge of the last; onDraw uses it to
   * center the row.
   */
  public int pbWidth = 0;
  public int dotsCount;
  public float[] dotsDiameter;
  public int dotWidth;
  public int intervalWidth;
  public float maxDotWidth;
  public float dotIncrementStepSizeInPx;
  public int dotColor;
  public boolean animationStarted = false;

  public HorizontalLineOfDotsProgressBar(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public final void init() {
    // The sizes pass through toPixels, so dotWidth and intervalWidth are whole pixels and
    // maxDotWidth is twice the base size. The step is the base dot's pixel size times 42/400, so a
    // 16 px dot grows by 1.68 px per step.
    dotWidth = toPixels(5.33f);
    intervalWidth = toPixels(8f);
    maxDotWidth = toPixels(5.33f * 2);
    dotIncrementStepSizeInPx = toPixels(5.33f) / 400f * 42;
    setColor(0);
  }

  public void setColor(int color) {
    dotColor = color;
    // A value of 0 means no color was chosen and selects the brand color, so passing 0 can never
    // set a literal color.
    bgPaint.setColor(color == 0 ? ResourcesCompat.getColor(getResources(), R.color.ds_brand_primary_500, null) : color);
  }

  public final void setup() {
    // Width less margins and padding, divided by one dot-plus-gap slot; 400 px with a 16 px dot
    // and a 24 px gap gives 10 dots.
    dotsCount = (getMeasuredWidth() - (getMarginLeft() + getMarginRight()) - (getPaddingLeft() + getPaddingRight())) / (dotWidth + intervalWidth);
    // The last dot has no trailing gap, so one interval is taken off: 40 × 10 − 24 = 376 px.
    pbWidth = (dotWidth + intervalWidth) * dotsCount - intervalWidth;
    // A fresh array on every measure pass means a running wave restarts from equal sizes.
    dotsDiameter = new float[dotsCount];
    clearDotsDiameter();
  }

  private int getMarginLeft() {
    // Requires margin-capable layout params; any other params type fails this cast during measure.
    return ((ViewGroup.MarginLayoutParams) getLayoutParams()).leftMargin;
  }

  private int getMarginRight() {
    return ((ViewGroup.MarginLayoutParams) getLayoutParams()).rightMargin;
  }

  public final int toPixels(float value) {
    return ViewKt.dpToPx(this, value);
  }

  public final void clearDotsDiameter() {
    if (dotsDiameter == null) {
      return;
    }
    for (int i = 0; i < dotsDiameter.length; i++) {
      dotsDiameter[i] = dotWidth;
    }
  }

  @Override
  public void onDraw(Canvas canvas) {
    canvas.drawColor(Color.TRANSPARENT);
    for (int i = 0; i < dotsCount; i++) {
      // Centering: width 400 and pbWidth 376 start the row at 12 px, and adding half a dot plus i
      // slots places the centers at 20, 60, 100 and so on.
      int startPosX = getWidth() / 2 - pbWidth / 2;
      startPosX += dotWidth / 2 + (dotWidth + intervalWidth) * i;
      canvas.drawCircle(startPosX, getHeight() / 2, dotsDiameter[i] / 2, bgPaint);
    }
    super.onDraw(canvas);
  }

  // Grows and shrinks the dots step by step so that a wave runs along the line
  public final void updateDotsSize() {
    if (dotsDiameter == null || dotsDiameter.length == 0) {
      return;
    }
    // When every dot is at rest, growing only dot 0 starts the wave, and the branches below carry
    // it forward.
    if (isProgressBarDotsHaveOneSize()) {
      dotsDiameter[0] += dotIncrementStepSizeInPx;
    } else {
      for (int i = 0; i < dotsDiameter.length; i++) {
        // A dot between the two sizes keeps growing while the next dot is still smaller, clamped
        // at maxDotWidth.
        if ((dotsDiameter[i] > dotWidth && dotsDiameter[i] < maxDotWidth) && getNextDotRadius(i) < dotsDiameter[i]) {
          dotsDiameter[i] += dotIncrementStepSizeInPx;
          if (dotsDiameter[i] > maxDotWidth) {
            dotsDiameter[i] = maxDotWidth;
          }
        } else if ((dotsDiameter[i] > dotWidth && dotsDiameter[i] < maxDotWidth) && (getNextDotRadius(i) > dotsDiameter[i])) {
          dotsDiameter[i] -= dotIncrementStepSizeInPx;
          if (dotsDiameter[i] < dotWidth) {
            dotsDiameter[i] = dotWidth;
          }
        } else if (dotsDiameter[i] == dotWidth && getPrevDotRadius(i) >= dotWidth + (maxDotWidth - dotWidth) / 3.3f) {
          dotsDiameter[i] += dotIncrementStepSizeInPx;
        } else if (dotsDiameter[i] >= maxDotWidth) {
          dotsDiameter[i] -= dotIncrementStepSizeInPx;
        }
      }
    }
  }

  @Override
  public void onDetachedFromWindow() {
    // Dropping the queued step keeps the handler from reposting after the view has left the
    // window.
    stopDotsAnimation();
    super.onDetachedFromWindow();
  }

  /**
   * Exact float comparison holds because resting dots are set to exactly dotWidth by
   * clearDotsDiameter and by the clamp.
   */
  public final boolean isProgressBarDotsHaveOneSize() {
    for (int i = 0; i < dotsDiameter.length; i++) {
      if (dotsDiameter[i] != dotWidth) {
        return false;
      }
    }
    return true;
  }

  /**
   * Returns the following dot's diameter and wraps from the last index to 0, so the wave can loop
   * around the row.
   */
  public final float getNextDotRadius(int currentIndex) {
    int next = currentIndex + 1;
    if (next >= dotsDiameter.length) {
      next = 0;
    }
    return dotsDiameter[next];
  }

  public final float getPrevDotRadius(int currentIndex) {
    int prev = currentIndex - 1;
    if (prev < 0) {
      prev = dotsDiameter.length - 1;
    }
    return dotsDiameter[prev];
  }

  @Override
  public Parcelable onSaveInstanceState() {
    Bundle bundle = new Bundle();
    // Only the superclass state is saved; dot sizes and the animation flag are not, so restore
    // just unwraps it.
    bundle.putParcelable("instanceState", super.onSaveInstanceState());
    return bundle;
  }

  @Override
  public void onRestoreInstanceState(Parcelable state) {
    if (state instanceof Bundle) {
      Bundle bundle = (Bundle) state;
      super.onRestoreInstanceState(bundle.getParcelable("instanceState"));
    } else {
      super.onRestoreInstanceState(state);
    }
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    // Under wrap_content or an unspecified mode the height becomes 14.66 dp; an exact height is
    // kept.
    float height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED || MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST ?
            toPixels(14.66f) : getMeasuredHeight();
    float width = getMeasuredWidth();
    setMeasuredDimension(Math.round(width), Math.round(height));
    // setup runs after the final dimension is set, so the dot count uses the measured width.
    setup();
  }

  public void startDotsAnimation() {
    // Prevents a second post from starting a parallel chain of steps that would double the speed.
    if (animationStarted) {
      return;
    }
    animationStarted = true;
    handler.post(updateRunnable);
  }

  public void stopDotsAnimation() {
    animationStarted = false;
    handler.removeCallbacks(updateRunnable);
  }
}
