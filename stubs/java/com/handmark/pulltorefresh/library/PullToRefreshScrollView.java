// Stand-in for the PullToRefresh library's PullToRefreshScrollView (no registry serves that library):
// a small working replacement written from the app's calls, with only the members the app uses.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

/** A ScrollView under a pull-down header; the children given in the layout go into the ScrollView. */
public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

	public PullToRefreshScrollView(Context context) {
		super(context);
	}

	public PullToRefreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
		ScrollView view = new ScrollView(context);
		// A list laid out inside (the contact tree, the recent chats) fills the screen.
		view.setFillViewport(true);
		return view;
	}

	@Override
	protected boolean isReadyForPull() {
		return getRefreshableView().getScrollY() == 0;
	}
}
