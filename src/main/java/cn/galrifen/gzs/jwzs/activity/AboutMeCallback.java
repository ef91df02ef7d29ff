/*
 * Pull-to-refresh handler that resets the activity's page counter to zero and reloads its data
 * from the first page.
 */
package cn.galrifen.gzs.jwzs.activity;

import cn.galrifen.gzs.jwzs.helper.OnPullRefreshListener;

class AboutMeCallback implements OnPullRefreshListener {

	final AboutMeActivity activity;

	AboutMeCallback(AboutMeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullRefresh() {
		activity.pageNumber = 0;
		activity.loadData();
	}
}
