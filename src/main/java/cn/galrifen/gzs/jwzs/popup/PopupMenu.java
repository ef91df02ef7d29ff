package cn.galrifen.gzs.jwzs.popup;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A menu of text items that pops up beside a view; orientation 0 lays the items in a row, 1 in a
 * column.
 */
public class PopupMenu extends MenuWindow {
	private final List<PopupMenuItem> items = new ArrayList<PopupMenuItem>();
	private PopupMenuListener listener;

	public PopupMenu(Context context, int orientation) {
		super(context, orientation);
	}

	public void addItem(PopupMenuItem item) {
		items.add(item);
		addRow(item.title, null);
	}

	public void setListener(PopupMenuListener listener) {
		this.listener = listener;
	}

	public void showAt(View anchor) {
		showAsDropDown(anchor);
	}

	@Override
	void onPicked(int index) {
		if (listener != null) {
			listener.onItemSelected(this, index, items.get(index).itemId);
		}
	}
}
