package cn.galrifen.gzs.jwzs.popup;

/**
 * One entry of a PopupMenu.
 */
public class PopupMenuItem {
	final int itemId;
	final String title;

	public PopupMenuItem(int itemId, String title) {
		this.itemId = itemId;
		this.title = title;
	}
}
