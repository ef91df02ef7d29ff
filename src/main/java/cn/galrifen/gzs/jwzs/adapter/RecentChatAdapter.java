/*
 * Lists recent conversations from the signed-in account's message provider. loadRecent queries the
 * latest row of each conversation, newest first, and hands the cursor to CursorAdapter. bindView
 * then resolves each jid to a locally stored profile for its name and avatar. Deleting removes
 * every message with that jid, either from the row button or after a confirm dialog, and then
 * reloads.
 */
package cn.galrifen.gzs.jwzs.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.galrifen.gzs.jwzs.R;
import cn.galrifen.gzs.jwzs.db.UserDao;
import cn.galrifen.gzs.jwzs.db.ZSCommProvider;
import cn.galrifen.gzs.jwzs.entity.User;
import cn.galrifen.gzs.jwzs.helper.AccountManager;
import cn.galrifen.gzs.jwzs.http.DateFormatter;
import cn.galrifen.gzs.jwzs.http.EmojiUtils;
import cn.galrifen.gzs.jwzs.http.ViewHelper;
import cn.galrifen.gzs.jwzs.service.CoreService2;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 最近会话：每个联系人每种消息类型一行，显示最后一条消息和未读数量
 */
public class RecentChatAdapter extends CursorAdapter {

	/**
	 * The last row of each jid and type, with the count of its unread incoming rows.
	 */
	private static final String[] RECENT_COLUMNS = { "_id", "jid", "message", "date", "read", "type",
			"(SELECT COUNT(*) FROM msg m WHERE m.username = msg.username AND m.jid = msg.jid"
					+ " AND m.type = msg.type AND m.read = 0 AND m.from_me = 0) AS unread" };
	/**
	 * MAX(_id) takes the row inserted last in each group; username is part of the grouping, so
	 * each account's conversations stay apart.
	 */
	private static final String RECENT_WHERE = "_id IN (SELECT MAX(_id) FROM msg GROUP BY username, jid, type)";

	private final Activity activity;
	private final LayoutInflater inflater;

	/**
	 * Names and avatars come from the profiles stored locally, so the service is not used here.
	 */
	public RecentChatAdapter(CoreService2 service, Activity activity) {
		// Starts with no cursor, so the list is empty until loadRecent runs; flags 0 registers no
		// observer, so the rows change only when loadRecent runs again.
		super(activity, null, 0);
		this.activity = activity;
		inflater = LayoutInflater.from(activity);
	}

	private Uri messageUri() {
		// Built on each call from the current username, so after an account switch the next query
		// or delete goes to that account's messages.
		return ZSCommProvider.messageUri(AccountManager.getInstance().getUsername());
	}

	public void loadRecent() {
		// The query runs on the calling thread; changeCursor closes the previous cursor and
		// rebinds the rows.
		changeCursor(activity.getContentResolver().query(messageUri(), RECENT_COLUMNS, RECENT_WHERE, null,
				"date DESC"));
	}

	/**
	 * 删除与该用户的全部会话记录
	 */
	public void confirmDeleteChat(String jid, String userName) {
		// userName only fills the confirm text; the listener deletes by jid.
		new AlertDialog.Builder(activity).setTitle(R.string.delete)
				.setMessage(activity.getString(R.string.delete_chat_confirm, userName))
				.setPositiveButton(android.R.string.ok, new DeleteChatClickListener(this, jid))
				.setNegativeButton(android.R.string.cancel, null).show();
	}

	void deleteChat(String jid) {
		// The selection matches jid alone, so rows of every message type with that contact are
		// removed, not just the clicked row's type.
		activity.getContentResolver().delete(messageUri(), "jid = ?", new String[] { jid });
		loadRecent();
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return inflater.inflate(R.layout.recent_chat_item, parent, false);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		String jid = cursor.getString(cursor.getColumnIndex("jid"));
		String name = EmojiUtils.stripAtSuffix(jid);
		// One database read per bound row; with no stored profile the stripped jid stays the name
		// and face stays null.
		User user = new UserDao().getUserById(name);
		String face = null;
		if (user != null) {
			face = user.getDepartment();
			// An empty real name counts as missing.
			if (user.getRealName() != null && user.getRealName().length() > 0)
				name = user.getRealName();
		}
		ImageLoader.getInstance().displayImage(face, (ImageView) view.findViewById(R.id.recent_icon),
				ViewHelper.createImageOptions());
		((TextView) view.findViewById(R.id.recent_name)).setText(name);
		// A null message is shown as empty text.
		String message = cursor.getString(cursor.getColumnIndex("message"));
		((TextView) view.findViewById(R.id.recent_message)).setText(EmojiUtils.buildEmojiText(context,
				message == null ? "" : message, false));
		((TextView) view.findViewById(R.id.recent_time)).setText(DateFormatter.formatRelativeTime(cursor
				.getLong(cursor.getColumnIndex("date"))));
		int unread = cursor.getInt(cursor.getColumnIndex("unread"));
		TextView unreadText = (TextView) view.findViewById(R.id.recent_unread);
		// The count is set even when it is zero, but the view is hidden then, so a recycled row
		// shows no stale number.
		unreadText.setText(String.valueOf(unread));
		unreadText.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
		// A new listener on each bind, so a recycled row deletes the jid it now shows, with no
		// confirm dialog.
		view.findViewById(R.id.recent_delete).setOnClickListener(
				new DeleteChatClickListener(this, jid));
	}
}
