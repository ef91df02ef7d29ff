/*
 * Shows the hosted rooms held in activity.rooms as padded text rows of name and JID, building a
 * new TextView on each call. The list is raw, so getRoom casts each entry; loadRooms adds
 * HostedRoom objects to it.
 */
package cn.galrifen.gzs.jwzs.activity.muc;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import org.jivesoftware.smackx.muc.HostedRoom;

class HostedRoomAdapter extends BaseAdapter {
	final MucRoomListActivity activity;

	HostedRoomAdapter(MucRoomListActivity activity) {
		this.activity = activity;
	}

	public HostedRoom getRoom(int position) {
		return (HostedRoom) activity.rooms.get(position);
	}

	public int getCount() {
		return activity.rooms.size();
	}

	public Object getItem(int position) {
		return getRoom(position);
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv = new TextView(parent.getContext());
		HostedRoom room = getRoom(position);
		String text = "名字：" + room.getName() + " - ID:" + room.getJid();
		tv.setPadding(10, 10, 10, 10);
		tv.setText(text);
		return tv;
	}
}
