/*
 * Lays out square ImageViews in rows of three inside a vertical container; addImageView starts a
 * new row when needed, sizes each image from the screen width and returns it for the caller to
 * fill.
 */
package cn.galrifen.gzs.jwzs.activity;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import cn.galrifen.gzs.jwzs.http.DensityUtils;

public class PhotoGrid {

	/**
	 * Gap in pixels between images and above each row.
	 */
	final int spacing = 10;

	private LinearLayout container;

	private LinearLayout currentRow;

	Context context;

	public PhotoGrid(LinearLayout container,Context context) {
		super();
		this.container = container;
		this.context = context;
	}

	private void createRow() {
		currentRow = new LinearLayout(context);
		currentRow.setOrientation(LinearLayout.HORIZONTAL);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.setMargins(0, spacing, 0, 0);
		currentRow.setLayoutParams(params);
	}

	public void clearImages() {
		// Removing the rows is enough: the next addImageView sees an empty container and starts a
		// fresh row.
		container.removeAllViews();
	}

	public ImageView addImageView() {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

		Display display = wm.getDefaultDisplay();
		DisplayMetrics displayMetrics = new DisplayMetrics();
		display.getMetrics(displayMetrics);
		// The width left after a 64 dp margin and two gaps is split in three with integer
		// division; a 1080 px screen with a 192 px margin gives (1080 - 192 - 20) / 3 = 289.
		int margin = DensityUtils.dip2px(context, 64.0F);
		// 每行三张图片，中间两个间距
		int size = (displayMetrics.widthPixels - margin - 2 * spacing) / 3 ;

		ImageView iv = new ImageView(context);
		iv.setScaleType(ScaleType.FIT_XY);
		LayoutParams params = new LayoutParams(size, size);

		if (container.getChildCount() == 0) {
			createRow();
			container.addView(currentRow);
		}
		// The second and third images in a row get a left gap and the first gets none; a fourth
		// image starts a new row.
		if (currentRow.getChildCount() < 3 && currentRow.getChildCount() > 0) {
			params.setMargins(spacing, 0, 0, 0);
		} else if (currentRow.getChildCount() >= 3) {
			createRow();
			container.addView(currentRow);
		}
		iv.setLayoutParams(params);
		currentRow.addView(iv);
		return iv;
	}
}
