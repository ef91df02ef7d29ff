/*
 * Shows a grid of photo thumbnails from file paths and lets the user tick photos on and off. The
 * selection list is PhotoActivity.sharedPhotos itself, not a copy, so ticks persist in that shared
 * list and appear wherever it is read. Thumbnails load through the ImageLoader2 singleton. A late
 * result is matched to a cell by finding the view tagged with its path in the grid. A registered
 * SelectionListener gets the selection size after each tap, or when notifySelectionChanged is
 * called.
 */
package cn.galrifen.gzs.jwzs.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.galrifen.gzs.jwzs.R;
import cn.galrifen.gzs.jwzs.activity.PhotoActivity;
import cn.galrifen.gzs.jwzs.photo.BitmapCallback;
import cn.galrifen.gzs.jwzs.photo.ImageLoader2;

import java.util.ArrayList;

public class PhotoAdapter extends BaseAdapter {

	private Context context = null;
	private ArrayList paths = new ArrayList();
	ArrayList selected = new ArrayList();
	
	View gridView = null;
	SelectionListener selectionListener;
	
	
	public PhotoAdapter(Context context, ArrayList paths, View gridView) {
		this.paths = paths;
		this.context = context;
		selected = PhotoActivity.sharedPhotos;
		this.gridView = gridView;
		if(selectionListener != null) {
			selectionListener.onCountChanged(selected.size());
		}
	}

	/**
	 * A path already in the list is not added twice, so the count stays one per photo.
	 */
	private void select(String path) {
		if(!selected.contains(path)) {
			selected.add(path);
		}
	}
	
	final void deselect(String path){
		selected.remove(path);
	}
	
	public String getPath(int position){
		return (position >= 0 && position < paths.size()) ? (String) paths.get(position) : null;
	}
	
	/**
	 * For callers that change the shared selection outside this adapter and need the count
	 * refreshed.
	 */
	public void notifySelectionChanged() {
		if(selectionListener != null) {
			selectionListener.onCountChanged(selected.size());
		}
	}
	
	public void setSelectionListener(SelectionListener selectionListener) {
		this.selectionListener = selectionListener;
	}
	
	/**
	 * Returns the live list, so changes made by the caller show up in the grid and in
	 * sharedPhotos.
	 */
	public ArrayList getSelected() {
		return selected;
	}
	
	@Override
	public int getCount() {
		return paths.size();
	}

	@Override
	public Object getItem(int position) {
		return getPath(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		final PhotoHolder finalHolder;
		if(view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.image_list_item, null);
			PhotoHolder holder = new PhotoHolder();
			holder.imageView = (ImageView) view.findViewById(R.id.list_item_iv);
			holder.checkedLayout = (ViewGroup) view.findViewById(R.id.pic_checked_layout);
			
			view.setTag(holder);
		}
		
		finalHolder = (PhotoHolder) view.getTag();
		final String path = getPath(position);
		// Tagging the image view with its current path lets the callback below find the right
		// cell. If the view has since been recycled for another path, the lookup misses and the
		// bitmap is dropped.
		finalHolder.imageView.setTag(path);
		
		Bitmap bitmap = ImageLoader2.getInstance().loadBitmap(path, finalHolder.imageView, new BitmapCallback() {
			
			@Override
			public void onBitmapLoaded(final Bitmap bitmap, String path) {
				final ImageView child = (ImageView) gridView.findViewWithTag(path);
				if(bitmap != null && child != null) {
					child.setImageBitmap(bitmap);
				}
			}
		});
		
		// A bitmap returned at once is shown directly. Otherwise the placeholder shows until the
		// callback arrives.
		if(bitmap != null) {
			finalHolder.imageView.setImageBitmap(bitmap);
		} else {
			finalHolder.imageView.setImageResource(R.drawable.pic_thumb);
		}
		
		// The overlay is reset first because a recycled cell may still show the previous photo's
		// tick.
		finalHolder.checkedLayout.setVisibility(View.GONE);
		for(String string : (ArrayList<String>) selected) {
			if(string.equals(path)) {
				finalHolder.checkedLayout.setVisibility(View.VISIBLE);
			}
		}
		
		finalHolder.imageView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// isShown also needs every ancestor to be visible, so the toggle reads the
				// overlay's on-screen state, not just its own flag.
				boolean visible = finalHolder.checkedLayout.isShown();
				finalHolder.checkedLayout.setVisibility(visible? View.GONE : View.VISIBLE);
				if(!visible) {
					select(path);
				} else {
					deselect(path);
				}
				if(selectionListener != null) {
					selectionListener.onCountChanged(selected.size());
				}
			}
		});
		
		return view;
	}
	
}
