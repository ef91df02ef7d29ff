package cn.galrifen.gzs.jwzs.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * A row of ImageGroupAdapter: the folder's first picture and its name.
 */
class ImageTextHolder {
	final ImageGroupAdapter adapter;
	ImageView avatar;
	TextView nameText;

	ImageTextHolder(ImageGroupAdapter adapter) {
		this.adapter = adapter;
	}
}
