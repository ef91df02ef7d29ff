package cn.galrifen.gzs.jwzs.popup;

public interface PopupMenuListener {
	/** index is the item's place in the menu, itemId the id it was made with. */
	void onItemSelected(PopupMenu menu, int index, int itemId);
}
