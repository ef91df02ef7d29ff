/*
 * Load-more callback for AboutMeActivity: it sets the activity's pageNumber to 1 and then calls
 * its loadData.
 */
package cn.galrifen.gzs.jwzs.activity;

import cn.galrifen.gzs.jwzs.helper.OnLoadMoreListener;

class AboutMeRefreshCallback implements OnLoadMoreListener {
	final AboutMeActivity activity;

	AboutMeRefreshCallback(AboutMeActivity aboutMeActivity) {
		activity = aboutMeActivity;
	}

	@Override
	public void onLoadMore() {
		activity.pageNumber = 1;
		activity.loadData();
	}
}
