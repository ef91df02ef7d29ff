/*
 * Tap handler for pager photos that toggles the activity's bars: a tap hides them while the bar
 * layout is on screen and shows them otherwise.
 */
package cn.galrifen.gzs.jwzs.activity;

import android.view.View;

import cn.galrifen.gzs.jwzs.R;
import cn.galrifen.gzs.jwzs.photoview.OnPhotoTapListener;

class PhotoTapListener implements OnPhotoTapListener {
	
	final ImagePagerAdapter adapter;
	
	PhotoTapListener(ImagePagerAdapter imagePagerAdapter){
		this.adapter = imagePagerAdapter;
	}
	
	@Override
	public void onPhotoTap(View view, float x, float y) {
		if (adapter.activity.findViewById(R.id.pic_view_bar_layout).isShown()) {
			adapter.activity.hideBars();
		} else {
			adapter.activity.showBars();
		}
	}
}
