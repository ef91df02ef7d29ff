/*
 * Loads the contact list from the bound service off the UI thread and shows it. onPreExecute
 * reveals the loading layout, doInBackground calls fetchRooms, and onPostExecute hands the result
 * to showRooms on the UI thread. The loadFailed flag carries an error from the background step to
 * the UI step, where it triggers a toast and is reset.
 */
package cn.galrifen.gzs.jwzs.activity;

import android.os.AsyncTask;
import android.view.View;

import cn.galrifen.gzs.jwzs.R;
import cn.galrifen.gzs.jwzs.adapter.ContactsAdapter;
import cn.galrifen.gzs.jwzs.http.ToastUtil;

import java.util.List;

class LoadRoomsTask extends AsyncTask<Integer, Void, List> {
	final BoundClassActivity activity;
	private int loadFailed;

	LoadRoomsTask(BoundClassActivity activity) {
		this.activity = activity;
	}

	protected List fetchRooms(Integer... params) {
		List rooms = null;
		try {
			rooms = activity.service.getContacts();
		} catch (Exception e) {
			e.printStackTrace();
			loadFailed = 1;
		}
		return rooms;
	}

	protected void showRooms(List rooms) {
		activity.findViewById(R.id.loading_data_layout).setVisibility(View.GONE);
		// A null or empty result leaves the current adapter in place, so a list shown earlier
		// stays visible.
		if (rooms != null && rooms.size() > 0) {
			activity.adapter = new ContactsAdapter(activity, rooms);
			activity.adapter.setListener(activity);
			activity.listView.setAdapter(activity.adapter);
		}
		try {
			if (loadFailed == 1) {
				ToastUtil.showToast(activity, R.string.get_data_failed);
			}
		} finally {
			loadFailed = 0;
		}
		super.onPostExecute(rooms);
	}

	@Override
	protected List doInBackground(Integer... params) {
		return fetchRooms(params);
	}

	@Override
	protected void onPostExecute(List rooms) {
		showRooms(rooms);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		activity.findViewById(R.id.loading_data_layout).setVisibility(View.VISIBLE);
	}
}
