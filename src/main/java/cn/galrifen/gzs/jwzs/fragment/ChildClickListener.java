/*
 * Opens a chat when a contact row is tapped, passing the jid and nickname of the adapter's child
 * item at the tapped group and child positions to openChat.
 */
package cn.galrifen.gzs.jwzs.fragment;

import android.view.View;
import android.widget.ExpandableListView;

class ChildClickListener implements ExpandableListView.OnChildClickListener {

	final ContactFragment owner;

	ChildClickListener(ContactFragment contactFragment) {
		owner = contactFragment;
	}

	/**
	 * 点击朋友列表的子项
	 */
	@Override
	public boolean onChildClick(ExpandableListView expandablelistview, View view, int i, int j, long l) {
		String face = owner.adapter.getChildItem(i, j).getJid();
		String nickname = owner.adapter.getChildItem(i, j).getNickname();
		owner.openChat(face, nickname);
		// Returning false leaves the click unconsumed.
		return false;
	}
}
