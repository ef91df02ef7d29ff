/*
 * Adapts a list of arbitrary objects into text rows for a spinner: setData swaps in the list and
 * the checked position and asks for a redraw, and getView builds or reuses a padded TextView,
 * shows each item's String.valueOf and colours the checked row with the accent colour, the rest
 * black.
 */
package cn.galrifen.gzs.jwzs.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.galrifen.gzs.jwzs.R;

import java.util.ArrayList;
import java.util.List;
import cn.galrifen.gzs.jwzs.http.DensityUtils;

/**
 * Lists the entries of a spinner as text, the checked one set apart.
 */
public class BaseSpinnerAdapter extends BaseAdapter {
	private final Context context;
	private List items = new ArrayList();
	/**
	 * -1 matches no position, so until setData gives an index no row is coloured as checked.
	 */
	private int checkedIndex = -1;

	public BaseSpinnerAdapter(Context context) {
		this.context = context;
	}

	public void setData(List items, int checkedIndex) {
		this.items = items;
		this.checkedIndex = checkedIndex;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are only ever the TextViews this method created, so the cast holds.
		TextView textView = (TextView) convertView;
		if (textView == null) {
			textView = new TextView(context);
			int padding = DensityUtils.dip2px(context, 10);
			textView.setPadding(padding, padding, padding, padding);
		}
		// String.valueOf turns a null item into the text "null" rather than throwing.
		textView.setText(String.valueOf(items.get(position)));
		textView.setTextColor(context.getResources().getColor(
				position == checkedIndex ? R.color.funnything_color : R.color.black));
		return textView;
	}
}
