/*
 * Caches a grid cell's thumbnail and the overlay that marks it as selected.
 */
package cn.galrifen.gzs.jwzs.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * 图片列表项的视图持有者
 *
 */
class PhotoHolder {
	public ImageView imageView;
	public ViewGroup checkedLayout;
}
