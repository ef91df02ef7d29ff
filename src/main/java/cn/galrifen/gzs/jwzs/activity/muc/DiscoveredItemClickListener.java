/*
 * Joins the multi-user chat whose address is the tapped item's entity ID; the position indexes
 * activity.discoveredItems, the same list DiscoveredItemAdapter draws from.
 */
package cn.galrifen.gzs.jwzs.activity.muc;

import android.view.View;
import android.widget.AdapterView;

import org.jivesoftware.smackx.disco.packet.DiscoverItems;

class DiscoveredItemClickListener implements AdapterView
        .OnItemClickListener {
    final MucRoomListActivity activity;

    DiscoveredItemClickListener(MucRoomListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    	DiscoverItems.Item item = activity.discoveredItems.get(position);
        activity.joinRoom(item.getEntityID());
    }
}
