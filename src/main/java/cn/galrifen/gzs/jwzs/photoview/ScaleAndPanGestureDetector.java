/*
 * Adds pinch scaling to the multi-pointer drag detector by running Android's ScaleGestureDetector
 * beside it. The ScaleListener built from this detector receives the scale callbacks, and
 * isScaling reports whether a pinch is under way.
 */
package cn.galrifen.gzs.jwzs.photoview;

import android.annotation.TargetApi;
import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

@TargetApi(8)
class ScaleAndPanGestureDetector extends MultiPointerGestureDetector
{
  private final ScaleGestureDetector.OnScaleGestureListener scaleListener = new ScaleListener(this);

  private final ScaleGestureDetector scaleDetector;

  @Override
public boolean isScaling()
  {
    return this.scaleDetector.isInProgress();
  }

  public ScaleAndPanGestureDetector(Context context) {
    super(context);
    this.scaleDetector = new ScaleGestureDetector(context, this.scaleListener);
  }

  @Override
public boolean onTouchEvent(MotionEvent ev)
  {
    // The scale detector sees every event first, so a pinch is tracked even while the drag logic
    // also handles the same event.
    this.scaleDetector.onTouchEvent(ev);
    return super.onTouchEvent(ev);
  }
}
