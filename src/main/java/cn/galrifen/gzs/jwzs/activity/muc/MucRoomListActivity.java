/*
 * Lets the user browse multi-user chat rooms over the XMPP connection the bound service logged in
 * with. The reload button fills rooms for HostedRoomAdapter; tapping a room fills discoveredItems
 * for DiscoveredItemAdapter; tapping an item joins it into chatRoom; and the send button posts the
 * input text there. connection is set only in onServiceReady, so every step needs that callback
 * first.
 */
package cn.galrifen.gzs.jwzs.activity.muc;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import cn.galrifen.gzs.jwzs.R;
import cn.galrifen.gzs.jwzs.activity.BaseServiceActivity;
import cn.galrifen.gzs.jwzs.db.RosterColumns;
import cn.galrifen.gzs.jwzs.db.ZSCommProvider;
import cn.galrifen.gzs.jwzs.http.Logger;
import cn.galrifen.gzs.jwzs.http.ToastUtil;
import cn.galrifen.gzs.jwzs.manager.ConnectionManager;
import cn.galrifen.gzs.jwzs.service.CoreService2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jivesoftware.smack.SmackException.NoResponseException;
import org.jivesoftware.smack.SmackException.NotConnectedException;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smackx.disco.ServiceDiscoveryManager;
import org.jivesoftware.smackx.disco.packet.DiscoverItems;
import org.jivesoftware.smackx.muc.HostedRoom;
import org.jivesoftware.smackx.muc.MultiUserChat;

public class MucRoomListActivity extends BaseServiceActivity
		implements View.OnClickListener {

	/**
	 * Raw list written by loadRooms and read, with a cast to HostedRoom, by HostedRoomAdapter and
	 * HostedRoomClickListener.
	 */
	@SuppressWarnings("rawtypes")
	List rooms = new ArrayList();
	/**
	 * Replaced on each discoverItems call; the adapter and click listener read the field each
	 * time, so they follow the new list.
	 */
	ArrayList<DiscoverItems.Item> discoveredItems = new ArrayList<DiscoverItems.Item>();
	/**
	 * Package-visible so HostedRoomClickListener can notify it after a discovery.
	 */
	BaseAdapter discoveredItemAdapter = new DiscoveredItemAdapter(this);
	private BaseAdapter roomAdapter = new HostedRoomAdapter(this);
	private XMPPConnection connection;
	/**
	 * Null until joinRoom succeeds; the send button checks it before sending.
	 */
	private MultiUserChat chatRoom;
	private EditText inputText;

	private void loadRooms() {
		// Cleared first, so a failed lookup leaves an empty list rather than stale rooms; the
		// caller notifies the adapter afterwards.
		rooms.clear();
		try {
			Collection<HostedRoom> hostedRooms = MultiUserChat
					.getHostedRooms(connection, connection.getServiceName());
			for (HostedRoom entry : hostedRooms) {
				rooms.add(entry);
				Logger.info("MucRoomListActivity",
						"名字：" + entry.getName() + " - ID:" + entry.getJid());
			}
			Logger.info("MucRoomListActivity", "服务会议数量:" + rooms.size());
		} catch (XMPPException | NoResponseException | NotConnectedException e) {
			e.printStackTrace();
		}
	}

	public void discoverItems(String entityIds) {
		// The old list is emptied and a new one put in its place, so if discovery throws the field
		// holds an empty list.
		discoveredItems.clear();
		discoveredItems = new ArrayList<DiscoverItems.Item>();
		ServiceDiscoveryManager disco =
				ServiceDiscoveryManager.getInstanceFor(connection);
		try {
			DiscoverItems discoItems = disco.discoverItems(entityIds);
			for (DiscoverItems.Item item : discoItems.getItems()) {
				System.out.println(item.getEntityID());
				System.out.println(item.getName());
				discoveredItems.add(item);
			}
		} catch (XMPPException | NoResponseException | NotConnectedException e) { e.printStackTrace(); }
	}

	/**
	 * Joins under a fixed nickname; failures are printed and leave no room joined.
	 */
	public void joinRoom(String roomid) {
		try {
			chatRoom = new MultiUserChat(connection, roomid);
			chatRoom.join("测试用户");
			Logger.debug("MucRoomListActivity", "join success");
		} catch (XMPPException | NoResponseException | NotConnectedException e) {
			chatRoom = null;
			e.printStackTrace();
		}
	}

	/**
	 * Runs a roster query through the content resolver with the roster columns and closes the
	 * cursor without reading any rows.
	 */
	public void db_uri_match_test(View view) {
		ContentResolver db_resolver = getContentResolver();
		Uri uri = ZSCommProvider.rosterUri("");
		Cursor cursor = db_resolver.query(
				uri, RosterColumns.COLUMNS, null, null, null);
		if (cursor != null) {
			cursor.close();
		}
	}
	
	/**
	 * The server time is discarded; a RemoteException is only printed.
	 */
	public void get_im_server_time(View view) {
		try {
			service.getServerTime();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public void onClick(View view) {
		switch (view.getId()){
			case R.id.reloadServiceBtn :
				loadRooms();
				roomAdapter.notifyDataSetChanged();
				break;
			case R.id.sendbtn :
				// With a room joined, the trimmed text is sent as it is, empty or not; otherwise
				// only a toast is shown.
				String msg = inputText.getText().toString().trim();
				if (chatRoom != null){
					try {
						chatRoom.sendMessage(msg);
					} catch (NotConnectedException | XMPPException e) {
						e.printStackTrace();
					}
				}else {
					ToastUtil.showToast(this, "尚未加入房间");
				}
				break;
		}
	}

	/**
	 * The rooms are looked up on the connection that the bound service logged in with.
	 */
	@Override
	protected void onServiceReady(CoreService2 service) {
		super.onServiceReady(service);
		// loadRooms, discoverItems and joinRoom all use this field, so they depend on this
		// callback having run.
		connection = ConnectionManager.getInstance().requireConnection();
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_muc_room_list);
		Button reloadBtn = (Button) this.findViewById(R.id.reloadServiceBtn);
		// android.R.id.list holds the hosted rooms and list2 the discovered items; both buttons
		// route to onClick, which tells them apart by view id.
		ListView rv = (ListView) this.findViewById(android.R.id.list);
		ListView dv = (ListView) this.findViewById(R.id.list2);
		Button sendBtn = (Button) this.findViewById(R.id.sendbtn);
		inputText = (EditText) this.findViewById(R.id.inputet);
		sendBtn.setOnClickListener(this);
		rv.setAdapter(roomAdapter);
		rv.setOnItemClickListener(new HostedRoomClickListener(this));
		reloadBtn.setOnClickListener(this);
		dv.setAdapter(discoveredItemAdapter);
		dv.setOnItemClickListener(new DiscoveredItemClickListener(this));
	}
}
