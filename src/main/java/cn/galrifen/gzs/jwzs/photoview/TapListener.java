package cn.galrifen.gzs.jwzs.photoview;

import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * A double tap zooms the PhotoView in to twice its size, or back out; a single tap goes to its
 * OnPhotoTapListener; a long press to its OnLongClickListener.
 */
class TapListener extends GestureDetector.SimpleOnGestureListener
{
  final PhotoView photoView;

  TapListener(PhotoView photoView) {
    this.photoView = photoView;
  }

  @Override
  public boolean onDoubleTap(MotionEvent e)
  {
    float scale = photoView.getScale() < PhotoView.DOUBLE_TAP_SCALE ? PhotoView.DOUBLE_TAP_SCALE : 1f;
    photoView.zoomTo(scale, e.getX(), e.getY());
    return true;
  }

  @Override
  public boolean onSingleTapConfirmed(MotionEvent e)
  {
    if (photoView.photoTapListener != null && photoView.getDrawable() != null) {
      RectF rect = photoView.getDisplayRect();
      photoView.photoTapListener.onPhotoTap(photoView, (e.getX() - rect.left) / rect.width(),
          (e.getY() - rect.top) / rect.height());
    }
    return true;
  }

  @Override
  public void onLongPress(MotionEvent e)
  {
    photoView.performLongClick();
  }
}
