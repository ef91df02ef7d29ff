/*
 * Receives the gestures recognised from touch input: drag deltas, fling start point and velocity,
 * and scale factor around a focus point.
 */
package cn.galrifen.gzs.jwzs.photoview;

public abstract interface OnGestureListener
{
  public abstract void onDrag(float dx, float dy);

  public abstract void onFling(float startX, float startY, float velocityX, float velocityY);

  public abstract void onScale(float scaleFactor, float focusX, float focusY);
}
