/*
 * Builds grid tiles that are square-cropped ImageViews, 80 dp tall, from paths read once in the
 * constructor. Each tile is tagged with its path, so a bitmap that arrives later through the
 * loader callback lands only on a tile still showing that path. getPhotoPaths hands out the same
 * list the grid reads.
 */
package cn.galrifen.gzs.jwzs.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import cn.galrifen.gzs.jwzs.R;
import cn.galrifen.gzs.jwzs.http.DensityUtils;
import cn.galrifen.gzs.jwzs.photo.BitmapCallback;
import cn.galrifen.gzs.jwzs.photo.ImageLoader2;
import cn.galrifen.gzs.jwzs.photo.SelectedImageStore;

import java.util.ArrayList;

/**
 * The pictures chosen for a new post (SelectedImageStore), then an "add" tile at index size.
 */
public class PhotoGridAdapter extends BaseAdapter {
	private final Activity activity;
	private final GridView gridView;
	private final ArrayList photoPaths;

	public PhotoGridAdapter(Activity activity, GridView gridView) {
		this.activity = activity;
		this.gridView = gridView;
		photoPaths = SelectedImageStore.loadSelectedImages(activity);
	}

	public ArrayList getPhotoPaths() {
		return photoPaths;
	}

	@Override
	public int getCount() {
		// One more than the number of paths, for the trailing add tile; with no paths the grid
		// holds just that tile.
		return photoPaths.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		// Positions past the last path give null, which getView takes as the add tile.
		return position < photoPaths.size() ? photoPaths.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The cast holds because this adapter only ever makes ImageView tiles.
		ImageView view = (ImageView) convertView;
		if (view == null) {
			view = new ImageView(activity);
			view.setScaleType(ImageView.ScaleType.CENTER_CROP);
			view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
					DensityUtils.dip2px(activity, 80)));
		}
		String path = (String) getItem(position);
		// The tag is set on every bind, to null for the add tile, so a recycled view stops
		// matching the path of a load still pending for its old position.
		view.setTag(path);
		if (path == null) {
			view.setImageResource(R.drawable.add_pic_icon);
			return view;
		}
		// A bitmap may come back at once; otherwise the callback later finds the tile by its path
		// tag in the grid and sets the picture only if such a tile is still there.
		Bitmap bitmap = ImageLoader2.getInstance().loadBitmap(path, view, new BitmapCallback() {
			@Override
			public void onBitmapLoaded(Bitmap bitmap, String path) {
				ImageView child = (ImageView) gridView.findViewWithTag(path);
				if (bitmap != null && child != null) {
					child.setImageBitmap(bitmap);
				}
			}
		});
		if (bitmap != null) {
			view.setImageBitmap(bitmap);
		} else {
			// Placeholder until the callback delivers the picture.
			view.setImageResource(R.drawable.pic_thumb);
		}
		return view;
	}
}
