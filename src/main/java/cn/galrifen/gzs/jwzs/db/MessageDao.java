/*
 * Reads and writes chat message rows through a ContentResolver, against a message URI built once
 * in the constructor from ZSCommProvider.messageUri. Type, direction and read state are stored as
 * integers: the type column holds a MessageType ordinal, from_me marks direction and read holds a
 * state code. Inserts and updates go straight to the resolver, and queries turn cursor rows back
 * into MMessage objects.
 */
package cn.galrifen.gzs.jwzs.db;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import cn.galrifen.gzs.jwzs.http.Logger;
import cn.galrifen.gzs.jwzs.manager.MMessage;
import cn.galrifen.gzs.jwzs.manager.MessageType;

import java.util.ArrayList;
import java.util.List;

public class MessageDao {

	private String jid;
	private Context context;
	private ContentResolver resolver;
	private Uri uri;
	
	private static final String UNREAD_MESSAGE_WHERE = "from_me = 1 AND read = 0 AND type ="
			+ MessageType.message.ordinal();

	public MessageDao(Context context, String jid) {
		super();
		this.context = context;
		this.jid = jid;
		resolver = context.getContentResolver();
		uri = ZSCommProvider.messageUri(jid);
		Logger.verbose("msgUri=" + uri);
	}
	
	/**
	 * Null maps to the ordinal of MessageType.message, so a message with no type is stored as an
	 * ordinary message.
	 */
	public static int typeOrdinal(MessageType type) {
		return type == null ? MessageType.message.ordinal():type.ordinal();
	}

	/**
	 * 未读消息的数量
	 */
	public int countUnread() {
		// Counts rows with read = 0 and from_me = 0 through a count(*) projection; a null cursor
		// or an empty result leaves the count at 0.
		Cursor cursor = resolver.query(uri, new String[] { "count(*)" },
				"read =? AND from_me =?",
				new String[] { String.valueOf(0),String.valueOf(0)}, null);
		int unread = 0;
		if (cursor != null) {
			if (cursor.moveToNext()) {
				unread = cursor.getInt(0);
			}
			cursor.close();
		}

		return unread;
	}

	/**
	 * 根据jid获取聊天对象的消息记录，按时间降序排列
	 * 
	 * @param jid
	 *            聊天的用户JID
	 */
	public List queryMessages(String jid,int startId,int endId) {
		List messages = new ArrayList<MMessage>();
		// A null or empty jid skips the query and returns the empty list.
		if (!TextUtils.isEmpty(jid)) {
			messages = new ArrayList<MMessage>();
			// Appends startId and then endId as two path segments, so 0 and 20 give a URI ending
			// in /0/20; the provider decides how these bound the rows.
			Uri limtUri = ContentUris.withAppendedId(ContentUris.withAppendedId(uri, startId),endId);
			Logger.verbose("limtUri:"+limtUri);
			Cursor cursor = resolver.query(limtUri,
					MessageColumns.COLUMNS,
					"jid=? AND type = ?", 
					new String[] { jid ,String.valueOf(typeOrdinal(MessageType.message))}, 
					"date DESC");
			if (cursor != null) {
				while (cursor.moveToNext()) {
					MMessage message = new MMessage();
					message.setBody(cursor.getString(cursor
							.getColumnIndex("message")));
					message.setJid(cursor.getString(cursor
							.getColumnIndex("jid")));
					message.setTime(cursor.getLong(cursor
							.getColumnIndex("date")));
					message.setStatus(cursor.getInt(cursor
							.getColumnIndex("read")));
					message.setDirection(cursor.getInt(cursor
							.getColumnIndex("from_me")));
					message.setPacketId(cursor.getString(cursor
							.getColumnIndex("pid")));
					// The stored type is an index into MessageType.values(), so reordering that
					// enum changes how existing rows are read back.
					message.setMessageType(MessageType.values()[cursor.getInt(cursor.getColumnIndex("type"))]);
					messages.add(message);
				}
				cursor.close();
			}
		}
		return messages;
	}

	/**
	 * Writes the same fields that queryMessages reads back, with the type passed through
	 * typeOrdinal.
	 */
	public void insertMessage(MMessage message) {
		ContentValues values = new ContentValues();
		values.put("from_me",message.getDirection());
		values.put("jid", message.getJid());
		values.put("message", message.getBody());
		values.put("read", message.getStatus());
		values.put("date", message.getTime());
		values.put("pid", message.getPacketId());
		values.put("type", typeOrdinal(message.getMessageType()));
		resolver.insert(uri, values);
	}
	
	/**
	 * 将消息标记为已读
	 * @param pd 消息ID
	 */
	public void markReadByPid(String pd){
		ContentValues values = new ContentValues();
		values.put("read", 1);
		// Matches on pid alone, so a matching row is marked read whether it was sent or received.
		resolver.update(uri, values, "pid=?", new String[]{pd});
	}
	
	/**
	 * 将自己发出的消息设置为指定的读取状态
	 */
	public void setReadStateByPid(String pd,int status){
		ContentValues values = new ContentValues();
		values.put("read", status);
		// The from_me = 1 condition limits the change to sent rows; received rows with the same
		// pid keep their state.
		resolver.update(uri, values, "pid = ? AND from_me = 1", new String[]{pd});
	}

	/**
	 * 存储用户发出的消息到messages表里
	 */
	public void insertSentMessage(String jid, String body) {
		// This insert writes no pid value, unlike insertMessage, and always stores the type as an
		// ordinary message.
		ContentValues values = new ContentValues();
		values.put("from_me", 1);
		values.put("jid", jid);
		values.put("message", body);
		values.put("read", 0);
		values.put("date",System.currentTimeMillis());
		values.put("type", MessageType.message.ordinal());
		resolver.insert(uri, values);
	}
	
	
	/**
	 * 将该用户的订阅消息标记为已读
	 * @param jid 用户JID
	 */
	public void markRead(String jid){
		updateReadState(jid,1);
	}
	
	public void markFailed(String jid){
		updateReadState(jid, 3);
	}
	
	public void markCancelled(String jid){
		updateReadState(jid, 4);
	}
	
	/**
	 * 更新该用户所有订阅消息的读取状态
	 */
	private void updateReadState(String jid,int state){
		ContentValues values = new ContentValues();
		values.put("read", state);
		// Only rows for this jid whose type is the subscribe ordinal change; ordinary chat
		// messages keep their read value.
		resolver.update(uri, values, "jid=? AND type =?", new String[]{jid,String.valueOf(typeOrdinal(MessageType.subscribe))});
	}

}
