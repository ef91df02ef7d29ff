/*
 * Backs a ViewPager of full-screen zoomable images taken from a list of URL or local path strings.
 * Each page is inflated with a progress bar and a PhotoView, then added to the pager by
 * createItemView and removed again in destroyItem. Universal Image Loader fills the image, with a
 * thumbnail placeholder while loading, on an empty URI and on failure.
 */
package cn.galrifen.gzs.jwzs.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import cn.galrifen.gzs.jwzs.R;
import cn.galrifen.gzs.jwzs.http.StorageUtil;
import cn.galrifen.gzs.jwzs.photoview.PhotoView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片适配器
 */
public class ImagePagerAdapter extends PagerAdapter {
	
	private List images = new ArrayList();
	private LayoutInflater inflater;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options = null;
	
	public ImagePagerAdapter(ArrayList data, Context context) {
		images = data;
		inflater = LayoutInflater.from(context);
		// Images go to the disk cache only, not the memory cache. The same placeholder covers
		// loading, an empty URI and a failed load.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.pic_thumb)
				.showImageForEmptyUri(R.drawable.pic_thumb)
				.showImageOnFail(R.drawable.pic_thumb)
				.cacheInMemory(false)
				.cacheOnDisc(true).build();
	}

	@Override
	public int getCount() {
		return images.size();
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Pages are the inflated layouts themselves, so the object handed back is the view to
		// remove.
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup view, int position) {
		// createItemView already adds the page to the container, and the returned layout is the
		// key that isViewFromObject compares.
		return createItemView(view, position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	public Object getItemAt(int index) {
		// Gives null when the index is at or past the end of the list.
		return index < images.size() ? images.get(index) : null;
	}
	
	public View createItemView(ViewGroup parent, int position) {
		final View imageLayout = inflater.inflate(R.layout.item_pager_image, parent, false);
		final ProgressBar progressBar = (ProgressBar) imageLayout.findViewById(R.id.loading);
		PhotoView imageView = (PhotoView) imageLayout.findViewById(R.id.photoview);
		String imageUrl = (String) getItemAt(position);
		// Only http and https addresses get a listener that shows the progress bar during loading
		// and hides it on success or failure.
		if (imageUrl.startsWith("http://") || imageUrl.startsWith("https://")) {
			imageLoader.displayImage(imageUrl, imageView, options, new SimpleImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {
					progressBar.setVisibility(View.VISIBLE);
				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					progressBar.setVisibility(View.GONE);
				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					progressBar.setVisibility(View.GONE);
				}
			});
		} else {//本地机器的图片路径
			// Anything else is taken as a local path and turned into a file URI. No listener is
			// attached here, so the progress bar keeps its state from the layout.
			imageUrl = StorageUtil.toFileUri(imageUrl);
			imageLoader.displayImage(imageUrl, imageView, options, null);
		}
		// The page fills the pager in both directions.
		parent.addView(imageLayout, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		return imageLayout;
	}
}
