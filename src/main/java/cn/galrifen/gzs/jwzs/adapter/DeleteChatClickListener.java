package cn.galrifen.gzs.jwzs.adapter;

import android.content.DialogInterface;
import android.view.View;

/**
 * Deletes the conversation with one jid, from the confirm dialog or the row's delete button.
 */
class DeleteChatClickListener implements DialogInterface.OnClickListener, View.OnClickListener {
	final RecentChatAdapter adapter;
	private final String jid;

	DeleteChatClickListener(RecentChatAdapter adapter, String jid) {
		this.adapter = adapter;
		this.jid = jid;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		adapter.deleteChat(jid);
	}

	@Override
	public void onClick(View view) {
		adapter.deleteChat(jid);
	}
}
