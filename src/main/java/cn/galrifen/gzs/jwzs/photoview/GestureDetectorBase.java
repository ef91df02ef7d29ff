package cn.galrifen.gzs.jwzs.photoview;

import android.view.MotionEvent;

/**
 * Reads touch events and reports drags, flings and scaling to its OnGestureListener.
 */
abstract class GestureDetectorBase
{
  OnGestureListener listener;

  public void setOnGestureListener(OnGestureListener listener) {
    this.listener = listener;
  }

  public abstract boolean onTouchEvent(MotionEvent event);

  public abstract boolean isScaling();
}
