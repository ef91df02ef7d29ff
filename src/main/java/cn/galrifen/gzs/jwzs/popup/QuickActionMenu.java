package cn.galrifen.gzs.jwzs.popup;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A menu of action items with icons that pops up beside a view; orientation 0 lays the items in a
 * row, 1 in a column.
 */
public class QuickActionMenu extends MenuWindow {
	private final List<ActionItem> items = new ArrayList<ActionItem>();
	private OnActionItemClickListener listener;

	public QuickActionMenu(Context context, int orientation) {
		super(context, orientation);
	}

	public void addActionItem(ActionItem item) {
		items.add(item);
		addRow(item.title, item.icon);
	}

	public void setOnActionItemClickListener(OnActionItemClickListener listener) {
		this.listener = listener;
	}

	public void show(View anchor) {
		showAsDropDown(anchor);
	}

	@Override
	void onPicked(int index) {
		if (listener != null) {
			listener.onItemClick(this, index, items.get(index).actionId);
		}
	}
}
