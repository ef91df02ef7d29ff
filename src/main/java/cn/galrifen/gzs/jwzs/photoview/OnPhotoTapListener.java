package cn.galrifen.gzs.jwzs.photoview;

import android.view.View;

/**
 * Told of a single tap on a PhotoView; x and y are where on the picture it fell, from 0 to 1 across
 * its width and height.
 */
public interface OnPhotoTapListener
{
  void onPhotoTap(View view, float x, float y);
}
