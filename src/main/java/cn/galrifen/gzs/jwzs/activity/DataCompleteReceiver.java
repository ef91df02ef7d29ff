/*
 * Routes the two broadcasts that DataFetchActivity registers for. The complete action calls
 * onDataFetchComplete and the fail action calls onDataFetchFailed, each passing the intent's
 * "action" extra. Any other action is ignored.
 */
package cn.galrifen.gzs.jwzs.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class DataCompleteReceiver extends BroadcastReceiver {

	final DataFetchActivity activity;

	public DataCompleteReceiver(DataFetchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		String service = intent.getStringExtra("action");
		if ("cn.galrifen.gzs.jwzs.edu.data.complete".equals(action)) {
			activity.onDataFetchComplete(service);
		} else if ("cn.galrifen.gzs.jwzs.edu.data.get.fail".equals(action)) {
			activity.onDataFetchFailed(service);
		}
	}

}
