/*
 * ViewPager adapter that shows one zoomable PhotoView for each URL in the activity's picUrls
 * array. Each page is built on demand and gets a tap listener that toggles the activity's bars and
 * a long-press listener for saving. It loads its image through the activity's imageLoader and is
 * added to fill the container; destroyed pages are removed again.
 */
package cn.galrifen.gzs.jwzs.activity;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import cn.galrifen.gzs.jwzs.photoview.PhotoView;

class ImagePagerAdapter extends PagerAdapter {
	
	final ImgPagerViewActivity activity;
	
	ImagePagerAdapter(ImgPagerViewActivity activity){
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.picUrls.length;
	}

	@Override
	public Object instantiateItem(ViewGroup viewGroup, int position) {
		return createPhotoView(viewGroup, position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Pages are their own keys: instantiateItem returns the view itself, so an identity check
		// is enough.
		return view == object;
	}

	public View createPhotoView(ViewGroup container, int position) {
		final PhotoView photoView = new PhotoView(container.getContext());
		photoView.setOnPhotoTapListener(new PhotoTapListener(ImagePagerAdapter.this));
		photoView.setOnLongClickListener(new PicSaveLongClickListener(ImagePagerAdapter.this));
		activity.imageLoader.displayImage(activity.picUrls[position],
				photoView, activity.buildDisplayOptions());
		container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		return photoView;
	}

}
