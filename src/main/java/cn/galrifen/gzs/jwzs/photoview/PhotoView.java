package cn.galrifen.gzs.jwzs.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * An ImageView that fits its picture in, zooms it with two fingers or a double tap (between 1 and
 * 3 times), and pans the zoomed picture with one finger, never past its edges.
 */
public class PhotoView extends ImageView implements OnGestureListener
{
  static final float MAX_SCALE = 3f;
  static final float DOUBLE_TAP_SCALE = 2f;

  private final Matrix baseMatrix = new Matrix();
  private final Matrix suppMatrix = new Matrix();
  private final Matrix drawMatrix = new Matrix();
  private final float[] values = new float[9];
  private final GestureDetectorBase scaleDragDetector;
  private final GestureDetector tapDetector;
  OnPhotoTapListener photoTapListener;

  public PhotoView(Context context) {
    this(context, null);
  }

  public PhotoView(Context context, AttributeSet attrs) {
    super(context, attrs);
    super.setScaleType(ScaleType.MATRIX);
    scaleDragDetector = new ScaleAndPanGestureDetector(context);
    scaleDragDetector.setOnGestureListener(this);
    tapDetector = new GestureDetector(context, new TapListener(this));
  }

  public void setOnPhotoTapListener(OnPhotoTapListener listener) {
    photoTapListener = listener;
  }

  /** The zoom the user has added to the fitted picture. */
  float getScale() {
    suppMatrix.getValues(values);
    return values[Matrix.MSCALE_X];
  }

  @Override
  public void setImageDrawable(Drawable drawable) {
    super.setImageDrawable(drawable);
    fitPicture();
  }

  @Override
  protected boolean setFrame(int l, int t, int r, int b) {
    boolean changed = super.setFrame(l, t, r, b);
    if (changed) {
      fitPicture();
    }
    return changed;
  }

  /** Fits the picture in the middle of the view, at zoom 1. */
  private void fitPicture() {
    Drawable drawable = getDrawable();
    if (drawable == null || getWidth() == 0 || getHeight() == 0
        || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
      return;
    }
    baseMatrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
        new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
    suppMatrix.reset();
    applyMatrix();
  }

  /** Where the picture lies on the view now. */
  RectF getDisplayRect() {
    Drawable drawable = getDrawable();
    RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
    drawMatrix.mapRect(rect);
    return rect;
  }

  /** Keeps the picture from leaving a gap on a side where it is larger than the view. */
  private void applyMatrix() {
    if (getDrawable() == null) {
      return;
    }
    drawMatrix.set(baseMatrix);
    drawMatrix.postConcat(suppMatrix);
    RectF rect = getDisplayRect();
    float dx = 0, dy = 0;
    if (rect.width() <= getWidth()) {
      dx = (getWidth() - rect.width()) / 2 - rect.left;
    } else if (rect.left > 0) {
      dx = -rect.left;
    } else if (rect.right < getWidth()) {
      dx = getWidth() - rect.right;
    }
    if (rect.height() <= getHeight()) {
      dy = (getHeight() - rect.height()) / 2 - rect.top;
    } else if (rect.top > 0) {
      dy = -rect.top;
    } else if (rect.bottom < getHeight()) {
      dy = getHeight() - rect.bottom;
    }
    suppMatrix.postTranslate(dx, dy);
    drawMatrix.set(baseMatrix);
    drawMatrix.postConcat(suppMatrix);
    setImageMatrix(drawMatrix);
  }

  /** Zooms to the given scale about the point (focusX, focusY) of the view. */
  void zoomTo(float scale, float focusX, float focusY) {
    float factor = scale / getScale();
    suppMatrix.postScale(factor, factor, focusX, focusY);
    applyMatrix();
  }

  @Override
  public void onDrag(float dx, float dy) {
    suppMatrix.postTranslate(dx, dy);
    applyMatrix();
  }

  @Override
  public void onFling(float startX, float startY, float velocityX, float velocityY) {
    // a fling does not move the picture on; the drag before it already has
  }

  @Override
  public void onScale(float scaleFactor, float focusX, float focusY) {
    zoomTo(Math.max(1f, Math.min(MAX_SCALE, getScale() * scaleFactor)), focusX, focusY);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // while zoomed in, the parent (a pager) must not take the drag away
    if (getParent() != null) {
      getParent().requestDisallowInterceptTouchEvent(getScale() > 1f || scaleDragDetector.isScaling());
    }
    tapDetector.onTouchEvent(event);
    scaleDragDetector.onTouchEvent(event);
    return true;
  }
}
