/*
 * Test screen for XMPP service discovery. onCreate takes the connection from ConnectionManager,
 * and each of the two buttons sends a newly built DiscoverInfo or DiscoverItems packet over it
 * with no fields set.
 */
package cn.galrifen.gzs.jwzs.activity;

import android.os.Bundle;
import android.view.View;

import cn.galrifen.gzs.jwzs.R;
import cn.galrifen.gzs.jwzs.http.ViewHelper;
import cn.galrifen.gzs.jwzs.manager.ConnectionManager;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smackx.disco.packet.DiscoverInfo;
import org.jivesoftware.smackx.disco.packet.DiscoverItems;

public class XmppApiTestActivity extends BaseExtrasActivity implements View.OnClickListener {

    private XMPPConnection connection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xmppapi_test);
        connection = ConnectionManager.getInstance().requireConnection();


        ViewHelper.showViewWithClick(this, R.id.button1, this);
        ViewHelper.showViewWithClick(this, R.id.button2, this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.button1:


                try {
                    DiscoverInfo info = new DiscoverInfo();

                    // If the connection is down, sendPacket throws NotConnectedException. It is
                    // only printed, and the click has no other effect.
                    connection.sendPacket(info);
                } catch (SmackException.NotConnectedException e) {
                    e.printStackTrace();
                }


                break;
            case R.id.button2:
                try {
                    DiscoverItems items = new DiscoverItems();
                    connection.sendPacket(items);
                } catch (SmackException.NotConnectedException e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
