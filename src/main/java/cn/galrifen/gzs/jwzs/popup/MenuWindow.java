package cn.galrifen.gzs.jwzs.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.galrifen.gzs.jwzs.R;
import cn.galrifen.gzs.jwzs.http.DensityUtils;

/**
 * A small window of rows or columns of text items that shows beside a view and closes when an
 * item is picked or the user taps outside.
 */
abstract class MenuWindow extends PopupWindow {
	/** Grows from the middle of the window. */
	public static final int ANIM_GROW_FROM_CENTER = 3;

	final Context context;
	final LinearLayout container;

	MenuWindow(Context context, int orientation) {
		super(context);
		this.context = context;
		container = new LinearLayout(context);
		container.setOrientation(orientation == 0 ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
		setContentView(container);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.popwindow_bg_color)));
	}

	/** Adds an item; a tap on it closes the window and calls onPicked with its place. */
	final void addRow(String title, Drawable icon) {
		TextView row = new TextView(context);
		int padding = DensityUtils.dip2px(context, 12);
		row.setPadding(padding, padding, padding, padding);
		row.setText(title);
		row.setTextColor(context.getResources().getColor(R.color.white));
		row.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
		row.setCompoundDrawablePadding(padding / 2);
		row.setOnClickListener(new RowClickListener(this, container.getChildCount()));
		container.addView(row);
	}

	abstract void onPicked(int index);

	public void setAnimStyle(int animStyle) {
		setAnimationStyle(animStyle == ANIM_GROW_FROM_CENTER ? android.R.style.Animation_Dialog : -1);
	}
}
