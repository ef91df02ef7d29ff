/*
 * Passes the platform ScaleGestureDetector's pinch callbacks on to the OnGestureListener of a
 * ScaleAndPanGestureDetector, with each step's factor and focus point.
 */
package cn.galrifen.gzs.jwzs.photoview;

import android.view.ScaleGestureDetector;

/**
 * Hands the platform detector's pinch steps on to the detector's OnGestureListener.
 */
class ScaleListener implements ScaleGestureDetector.OnScaleGestureListener
{
  final ScaleAndPanGestureDetector detector;

  ScaleListener(ScaleAndPanGestureDetector detector) {
    this.detector = detector;
  }

  @Override
  public boolean onScale(ScaleGestureDetector scaleDetector)
  {
    // The factor is relative to the previous step, not to the start of the pinch, and
    // detector.listener must be set before any pinch arrives.
    detector.listener.onScale(scaleDetector.getScaleFactor(), scaleDetector.getFocusX(), scaleDetector.getFocusY());
    return true;
  }

  @Override
  public boolean onScaleBegin(ScaleGestureDetector scaleDetector)
  {
    // Returning true accepts the pinch; false would make the platform detector ignore the rest of
    // the gesture.
    return true;
  }

  @Override
  public void onScaleEnd(ScaleGestureDetector scaleDetector)
  {
  }
}
