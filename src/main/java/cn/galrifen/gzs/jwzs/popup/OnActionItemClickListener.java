package cn.galrifen.gzs.jwzs.popup;

public interface OnActionItemClickListener {
	/** pos is the item's place in the menu, actionId the id it was made with. */
	void onItemClick(QuickActionMenu source, int pos, int actionId);
}
