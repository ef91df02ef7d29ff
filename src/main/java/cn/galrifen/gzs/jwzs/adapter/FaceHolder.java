/*
 * Caches the single image view of an emoji grid cell.
 */
package cn.galrifen.gzs.jwzs.adapter;

import android.widget.ImageView;

class FaceHolder {
	ImageView faceView;
}
