/*
 * Routes GetDataService result broadcasts to a BaseDataFragment, passing the request's action
 * extra to onDataComplete on the complete action or to onDataGetFailed on the fail action.
 */
package cn.galrifen.gzs.jwzs.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class DataResultReceiver extends BroadcastReceiver {

	final BaseDataFragment fragment;

	public DataResultReceiver(BaseDataFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		String actionText = intent.getStringExtra("action");
		// Any other action is ignored.
		if("cn.galrifen.gzs.jwzs.edu.data.complete".equals(action)){
			fragment.onDataComplete(actionText);
		} else if("cn.galrifen.gzs.jwzs.edu.data.get.fail".equals(action)){
			fragment.onDataGetFailed(actionText);
		}
	}
}
