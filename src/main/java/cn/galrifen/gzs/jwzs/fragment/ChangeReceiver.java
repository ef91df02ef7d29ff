/*
 * Broadcast receiver that turns one specific broadcast action into a call on an ActionCallback;
 * SlideMenuFragment creates it with itself as the callback and registers and unregisters it with
 * its host activity.
 */
package cn.galrifen.gzs.jwzs.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.galrifen.gzs.jwzs.activity.ActionCallback;

/**
 * MenuList改变的广播接收类
 */
public class ChangeReceiver extends BroadcastReceiver {
    private String TAG = "ChangeReceiver";
    private ActionCallback listener ;
    /**
     * The callback is fixed at construction, and every matching broadcast goes to this one
     * listener.
     */
    public ChangeReceiver(ActionCallback listener){
        this.listener = listener;
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // The literal is the receiver of equals, so an intent with a null action is ignored
        // instead of throwing; any other action is dropped.
        if("cn.galrifen.gzs.jwzs".equals(action)){
            listener.onComplete();
        }

    }
}
