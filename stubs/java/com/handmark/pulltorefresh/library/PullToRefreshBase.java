// Stand-in for the PullToRefresh library's PullToRefreshBase (no registry serves that library):
// a small working replacement written from the app's calls, with only the members the app uses.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A vertical layout with a header above a scrollable view. Dragging down while the view is at its
 * top pulls the header open; releasing it past its threshold calls the OnRefreshListener and keeps
 * the header showing until onRefreshComplete().
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public enum Mode {
		DISABLED, PULL_FROM_START
	}

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	public interface OnLastItemVisibleListener {
		void onLastItemVisible();
	}

	/** The labels of one end of the list. */
	public static class LoadingLayoutProxy {
		CharSequence pullLabel = "", releaseLabel = "", refreshingLabel = "";
		final TextView labelView, lastUpdatedView;

		LoadingLayoutProxy(TextView labelView, TextView lastUpdatedView) {
			this.labelView = labelView;
			this.lastUpdatedView = lastUpdatedView;
		}

		public void setPullLabel(CharSequence label) {
			pullLabel = label;
		}

		public void setReleaseLabel(CharSequence label) {
			releaseLabel = label;
		}

		public void setRefreshingLabel(CharSequence label) {
			refreshingLabel = label;
		}

		public void setLastUpdatedLabel(CharSequence label) {
			if (lastUpdatedView != null) {
				lastUpdatedView.setText(label);
				lastUpdatedView.setVisibility(VISIBLE);
			}
		}
	}

	private final T refreshableView;
	private final LinearLayout header;
	private final LoadingLayoutProxy headerLabels;
	// pull-up labels are kept for the callers; this stand-in only pulls from the start
	private final LoadingLayoutProxy footerLabels = new LoadingLayoutProxy(null, null);
	private final int touchSlop;
	private final int threshold;
	private Mode mode = Mode.PULL_FROM_START;
	private OnRefreshListener<T> refreshListener;
	private boolean refreshing;
	private boolean scrollingWhileRefreshing;
	private boolean pulling;
	private float downY;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		float density = context.getResources().getDisplayMetrics().density;
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		threshold = (int) (60 * density);
		header = new LinearLayout(context);
		header.setOrientation(VERTICAL);
		header.setGravity(android.view.Gravity.CENTER);
		TextView label = new TextView(context);
		TextView lastUpdated = new TextView(context);
		lastUpdated.setVisibility(GONE);
		header.addView(label);
		header.addView(lastUpdated);
		headerLabels = new LoadingLayoutProxy(label, lastUpdated);
		super.addView(header, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		refreshableView = createRefreshableView(context, attrs);
		super.addView(refreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** True when the view shows its first line, so that a drag down is a pull. */
	protected abstract boolean isReadyForPull();

	/** Children given in the layout file go into the scrollable view. */
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		((ViewGroup) refreshableView).addView(child, index, params);
	}

	public final T getRefreshableView() {
		return refreshableView;
	}

	public final void setMode(Mode mode) {
		this.mode = mode;
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		refreshListener = listener;
	}

	public final LoadingLayoutProxy getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
		return includeStart ? headerLabels : footerLabels;
	}

	public final void setScrollingWhileRefreshingEnabled(boolean enabled) {
		scrollingWhileRefreshing = enabled;
	}

	public final boolean isRefreshing() {
		return refreshing;
	}

	public final void onRefreshComplete() {
		refreshing = false;
		setHeaderHeight(0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (refreshing) {
			return !scrollingWhileRefreshing;
		}
		if (mode == Mode.DISABLED) {
			return false;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = event.getY();
			pulling = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (event.getY() - downY > touchSlop && isReadyForPull()) {
				pulling = true;
			}
			break;
		}
		return pulling;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (refreshing || mode == Mode.DISABLED) {
			return false;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = event.getY();
			return isReadyForPull();
		case MotionEvent.ACTION_MOVE:
			int height = (int) Math.max(0, (event.getY() - downY) / 2);
			setHeaderHeight(height);
			headerLabels.labelView.setText(height >= threshold ? headerLabels.releaseLabel
					: headerLabels.pullLabel);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			pulling = false;
			if (header.getLayoutParams().height >= threshold) {
				refreshing = true;
				setHeaderHeight(threshold);
				headerLabels.labelView.setText(headerLabels.refreshingLabel);
				if (refreshListener != null) {
					refreshListener.onRefresh(this);
				}
			} else {
				setHeaderHeight(0);
			}
			return true;
		}
		return false;
	}

	private void setHeaderHeight(int height) {
		header.getLayoutParams().height = height;
		header.requestLayout();
	}
}
