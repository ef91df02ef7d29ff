package cn.galrifen.gzs.jwzs.swipelistview;

import android.view.View;

/**
 * Passes the taps on a row's front view to its SwipeListView.
 */
class FrontClickListener implements View.OnClickListener, View.OnLongClickListener {
	final SwipeListView listView;

	FrontClickListener(SwipeListView listView) {
		this.listView = listView;
	}

	@Override
	public void onClick(View v) {
		listView.onFrontClick(v);
	}

	@Override
	public boolean onLongClick(View v) {
		return listView.onFrontLongClick(v);
	}
}
