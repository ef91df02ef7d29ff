package cn.galrifen.gzs.jwzs.popup;

import android.graphics.drawable.Drawable;

/**
 * One entry of a QuickActionMenu: an id, a title and an optional icon.
 */
public class ActionItem {
	final int actionId;
	final String title;
	final Drawable icon;

	public ActionItem(int actionId, String title) {
		this(actionId, title, null);
	}

	public ActionItem(int actionId, String title, Drawable icon) {
		this.actionId = actionId;
		this.title = title;
		this.icon = icon;
	}
}
