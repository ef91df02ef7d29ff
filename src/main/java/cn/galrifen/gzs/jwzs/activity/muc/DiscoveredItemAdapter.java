/*
 * Shows the activity's discovered items as padded text rows, building a new TextView on each call
 * with the item's name, entity ID, action and node. Each method reads activity.discoveredItems
 * afresh, so it follows whatever list discoverItems has put in that field.
 */
package cn.galrifen.gzs.jwzs.activity.muc;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import org.jivesoftware.smackx.disco.packet.DiscoverItems;

class DiscoveredItemAdapter extends BaseAdapter {
	final MucRoomListActivity activity;

	DiscoveredItemAdapter(MucRoomListActivity activity) {
		this.activity = activity;
	}

	public DiscoverItems.Item getDiscoveredItem(int position) {
		return activity.discoveredItems.get(position);
	}

	public int getCount() {
		return activity.discoveredItems.size();
	}

	public Object getItem(int position) {
		return getDiscoveredItem(position);
	}

	public long getItemId(int position) {
		// Every row reports id 0, so ids can't tell rows apart.
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv = new TextView(parent.getContext());
		DiscoverItems.Item item = getDiscoveredItem(position);
		System.out.println(item.getEntityID());
		System.out.println(item.getName());
		String text = "名字：" + item.getName() + " EntityID:" + item.getEntityID() + " action:" + item.getAction() + " Node:" + item.getNode();
		tv.setPadding(10, 10, 10, 10);
		tv.setText(text);
		return tv;
	}
}
