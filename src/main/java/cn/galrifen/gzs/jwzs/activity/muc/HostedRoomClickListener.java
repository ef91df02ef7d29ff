/*
 * Runs item discovery on the tapped room's JID and only then notifies the discovered-item adapter,
 * because discoverItems fills the list synchronously inside this callback and the notify makes the
 * second list redraw.
 */
package cn.galrifen.gzs.jwzs.activity.muc;

import android.view.View;
import android.widget.AdapterView;

import org.jivesoftware.smackx.muc.HostedRoom;

class HostedRoomClickListener implements AdapterView
        .OnItemClickListener {
    final MucRoomListActivity activity;

    HostedRoomClickListener(MucRoomListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.discoverItems(((HostedRoom) activity.rooms.get(position)).getJid());
        activity.discoveredItemAdapter.notifyDataSetChanged();
    }
}
