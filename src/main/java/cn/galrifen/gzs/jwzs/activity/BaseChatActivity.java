/*
 * Base for chat screens: it loads the newest messages of one conversation from MessageDao and
 * keeps them sorted in memory. It listens for message and roster broadcasts through
 * MessageStatusReceiver, which calls back into the empty hooks here. The conversation id comes
 * from the intent data in lower case and is put back into the service bind intent. A
 * connection-status callback is registered with the service when onServiceAttached runs and
 * removed when onServiceReady runs, and status changes reach the activity through its handler.
 */
package cn.galrifen.gzs.jwzs.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;

import cn.galrifen.gzs.jwzs.helper.AccountManager;
import cn.galrifen.gzs.jwzs.db.MessageDao;
import cn.galrifen.gzs.jwzs.manager.MMessage;
import cn.galrifen.gzs.jwzs.manager.MRoster;
import cn.galrifen.gzs.jwzs.service.ConnectionStatusCallback;
import cn.galrifen.gzs.jwzs.service.CoreService2;
import cn.galrifen.gzs.jwzs.swipeback.SwipeBackActivity;
import cn.galrifen.gzs.jwzs.http.Logger;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

public abstract class BaseChatActivity extends SwipeBackActivity implements ConnectionStatusCallback {
	protected String jid;
	/**
	 * Raw list shared with MessageStatusReceiver; it is sorted by the elements' natural order
	 * after each load, but messages the receiver appends are not re-sorted.
	 */
	List messages;
	private MessageDao messageStore;
	/**
	 * Created together with the activity; ServiceCallbackAdapter posts status changes here so they
	 * run on the thread that built the activity.
	 */
	Handler handler = new Handler();
	
	ConnectionStatusCallback serviceCallback = new ServiceCallbackAdapter(this); 

	private BroadcastReceiver messageReceiver = new MessageStatusReceiver(this);

	/**
	 * Registers the receiver for nine actions; it is unregistered in onDestroy, so onCreate and
	 * onDestroy must stay paired.
	 */
	private void onRefresh() {
		IntentFilter filter = new IntentFilter("new_msg");
		filter.addAction(MRoster.ACTION_ENTRY_ADDED);
		filter.addAction(MRoster.ACTION_ENTRY_DELETED);
		filter.addAction(MRoster.ACTION_ENTRY_UPDATE);
		filter.addAction("presence_change");
		filter.addAction("send_new_message");
		filter.addAction("msg.send.fail");
		filter.addAction("send_msg_ack");
		filter.addAction("msg.send.succeed");
		registerReceiver(messageReceiver, filter);
	}

	@Override
	protected void onConfigureIntent(Intent intent) {
		super.onConfigureIntent(intent);
		intent.setData(Uri.parse(jid));
	}

	protected void onMessageReceived(final MMessage msg) {

	}

	@Override
	protected void onServiceAttached(final CoreService2 service) {
		super.onServiceAttached(service);
		try {
			service.addConnectionStatusCallback(serviceCallback);
		} catch (RemoteException e) {
            e.printStackTrace();
		}
	}

	protected void onMessagesLoaded(List messages) {
		
	}

	@Override
	protected void onServiceReady(final CoreService2 service) {
		super.onServiceReady(service);
		try {
			// The callback added in onServiceAttached is removed again once the service is ready.
			service.removeConnectionStatusCallback(serviceCallback);
			if (!service.isConnected()) { // 若未连接上服务器则执行重连接
				AccountManager accountManager = AccountManager.getInstance();
				service.deleteFriend(accountManager.getUsername(), accountManager.getPassword());
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Loads up to 10 more rows, using the current list size as the offset: with 10 messages in
	 * memory it queries offset 10, limit 10. Returns the number added, or 0 when the list is empty
	 * or nothing more was found.
	 */
	protected int loadMoreMessages() {
		Logger.warn("message_pool size:" + messages.size());
		if(!messages.isEmpty()) {
			List more = messageStore.queryMessages(jid, messages.size(), 10);
			if(!more.isEmpty()) { 
				messages.addAll(more);
				Collections.sort(messages);
				return more.size();
			}
		} 
		return 0;
	}

	protected void onPresenceChanged() {
		
	}
	
	protected void refreshMessages() {
		onMessagesLoaded(messages);
	}

	public List getMessages() {
		return messages;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onCreate(Bundle arg0) {
		// jid is set before super.onCreate so that hooks the superclass may call during creation,
		// such as onConfigureIntent, already see it; the intent must carry data, since toLowerCase
		// is called on the result of getDataString.
		this.jid = getIntent().getDataString().toLowerCase(Locale.CHINESE);
		super.onCreate(arg0);
		this.messageStore = new MessageDao(this, AccountManager.getInstance().getUsername());
		// Initial load: offset 0, at most 10 rows.
		messages = messageStore.queryMessages(jid, 0, 10);
		if(!messages.isEmpty()) {
			Collections.sort(messages);
		}
		onRefresh();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(messageReceiver);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
