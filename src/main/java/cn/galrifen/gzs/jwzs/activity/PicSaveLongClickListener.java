package cn.galrifen.gzs.jwzs.activity;

import android.view.View;

import cn.galrifen.gzs.jwzs.R;

/**
 * A long press on a picture shows the save bar (save_pic_btn / save_cancel_btn).
 */
class PicSaveLongClickListener implements View.OnLongClickListener {

	final ImagePagerAdapter adapter;

	PicSaveLongClickListener(ImagePagerAdapter imagePagerAdapter) {
		this.adapter = imagePagerAdapter;
	}

	@Override
	public boolean onLongClick(View v) {
		adapter.activity.findViewById(R.id.pic_save_layout).setVisibility(View.VISIBLE);
		return true;
	}
}
