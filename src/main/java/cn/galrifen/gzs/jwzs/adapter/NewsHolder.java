/*
 * Caches the icon and three text views of a news row, so a recycled row skips the findViewById
 * calls.
 */
package cn.galrifen.gzs.jwzs.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class NewsHolder {
	final NewsAdapter adapter;
	ImageView icon;
	TextView titleView;
	TextView timeView;
	TextView dateView;
	
	NewsHolder(NewsAdapter adapter){
		this.adapter = adapter;
	}
}
