package cn.galrifen.gzs.jwzs.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import cn.galrifen.gzs.jwzs.R;

/**
 * ListView with a pull-down refresh header and a pull-up load-more footer. It is its own scroll
 * listener and forwards events to the caller's listener.
 */
public class MsgListView extends ListView implements AbsListView.OnScrollListener {

	/**
	 * -1 means no gesture is being tracked. It is reset on up, cancel and any other non-move
	 * action.
	 */
	private float lastY = -1; // save event y
	private Scroller scroller; // used for scroll back
	private OnScrollListener scrollListener; // user's scroll listener

	// the interface to trigger refresh and load more.
	private XListViewListener listener;

	// -- header view
	private MsgHeaderView headerView;
	// header view content, use it to calculate the Header's height. And hide it
	// when disable pull refresh.
	RelativeLayout headerContent;
	// header content height
	int headerHeight;
	private boolean pullRefreshEnabled = true;// 是否开启下拉刷新
	private boolean refreshing = false; // is refreshing.

	// -- footer view
	private FooterView footerView;
	private boolean pullLoadEnabled;// 是否开启上拉加载
	private boolean footerAdded = false;

	private boolean loading;
	private int totalItemCount; // 内容条数

	/**
	 * computeScroll uses this to decide which view receives the scroller's current value.
	 */
	private int scrollMode; // 回弹对象 0,头部 1,底部

	public MsgListView(Context context) {
		super(context);
		initWithContext(context);
	}

	public MsgListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}

	public MsgListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initWithContext(context);
	}

	/**
	 * 根据滑动量调整 高度 设置header的状态
	 * 
	 * @param delta
	 */
	private void updateHeaderHeight(float delta) {
		// 增加头部可见高度
		headerView.setVisiableHeight((int) delta + headerView.getVisiableHeight());
		if (pullRefreshEnabled && !refreshing) {// 如果开启了头部刷新并且并没有处于刷新状态
			// Crossing the measured header height switches the header from state 0 to 1. Release
			// in state 1 starts a refresh.
			if (headerView.getVisiableHeight() > headerHeight) {
				headerView.setState(1);
			} else {
				headerView.setState(0);
			}
		}
		// Keeps the list pinned at its first row while the header grows.
		setSelection(0); // scroll to top each time
	}

	/**
	 * enable or disable pull down refresh feature.
	 * 
	 * @param enable
	 */
	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnabled = enable;
		if (!pullRefreshEnabled) { // disable, hide the content
			headerContent.setVisibility(View.INVISIBLE);
		} else {
			headerContent.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * enable or disable pull up load more feature.
	 * 
	 * @param enable
	 */
	public void setPullLoadEnable(boolean enable) {
		pullLoadEnabled = enable;
		if (!pullLoadEnabled) {
			footerView.hideContent();
			footerView.setOnClickListener(null);
		} else {
			loading = false;
			footerView.showContent();
			footerView.setState(FooterView.STATE_NORMAL);
			// both "pull up" and "click" will invoke load more.
			footerView.setOnClickListener(new FooterClickListener(this));
		}
	}

	/**
	 * 基本配置行为初始化
	 * 
	 * @param context
	 */
	private void initWithContext(Context context) {
		scroller = new Scroller(context, new DecelerateInterpolator());
		// XListView need the scroll event, and it will dispatch the event to
		// user's listener (as a proxy).
		super.setOnScrollListener(this);

		// init header view
		headerView = new MsgHeaderView(context);
		headerContent = (RelativeLayout) headerView.findViewById(R.id.msg_header_content);
		addHeaderView(headerView);

		// init footer view
		footerView = new FooterView(context);

		// init header height
		headerView.getViewTreeObserver().addOnGlobalLayoutListener(new HeaderLayoutListener(this));
	}

	/**
	 * 通知滚动监听器
	 */
	private void notifyScrollListener() {
		if (scrollListener instanceof ScrollAttachListener) {
			ScrollAttachListener scrollAttachListener = (ScrollAttachListener) scrollListener;
			scrollAttachListener.attachTo(this);
		}
	}

	/**
	 * 根据滑动量 调整 Footer高度
	 * 
	 * @param delta
	 */
	private void updateFooterHeight(float delta) {
		// setBottomMargin ignores negative values, so the margin never drops below 0.
		int height = footerView.getBottomMargin() + (int) delta;
		if (pullLoadEnabled && !loading) {
			// The 50 px threshold matches the release check in onTouchEvent; change both together.
			if (height > 50) {
				footerView.setState(FooterView.STATE_READY);
			} else {
				footerView.setState(FooterView.STATE_NORMAL);
			}
		}
		footerView.setBottomMargin(height);
	}

	/**
	 * 头部回弹
	 */
	private void resetHeaderHeight() {
		int height = headerView.getVisiableHeight();
		if (height == 0) // 没有展示高度
			return;
		// While refreshing, only the overshoot is animated away. Example: height 180, headerHeight
		// 120 scrolls from 180 by -60 over 400 ms. When not refreshing, the header collapses to 0.
		if (refreshing && height <= headerHeight) {// 正在刷新 并且 当前展开高度未超过头部高度
			return;
		}
		int finalHeight = 0;
		if (refreshing && height > headerHeight) {
			finalHeight = headerHeight;
		}
		scrollMode = 0;
		scroller.startScroll(0, height, 0, finalHeight - height, 400);
		// trigger computeScroll
		invalidate();
	}

	private void resetFooterHeight() {
		int bottomMargin = footerView.getBottomMargin();
		if (bottomMargin > 0) {
			scrollMode = 1;
			// Animates the footer margin back to 0 over 400 ms.
			scroller.startScroll(0, bottomMargin, 0, -bottomMargin, 400);
			invalidate();
		}
	}

	/**
	 * Within this class, only setPullLoadEnable(true) clears loading. While it stays true, pulling
	 * does not change the footer state.
	 */
	final void startLoadMore() {
		loading = true;
		footerView.setState(FooterView.STATE_LOADING);
		if (listener != null) {
			listener.onLoadMore();
		}
	}

	/**
	 * 当刷新状态的时候，应该停止刷新状态
	 */
	public void stopRefresh() {
		// Does nothing unless refreshing. Clearing the flag first makes resetHeaderHeight collapse
		// the header to 0.
		if (refreshing) {
			refreshing = false;
			resetHeaderHeight();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.AbsListView#computeScroll()
	 */
	@Override
	public void computeScroll() {
		// scroller回弹行为进行过 度
		if (scroller.computeScrollOffset()) {
			if (scrollMode == 0) {
				headerView.setVisiableHeight(scroller.getCurrY());
			} else {
				footerView.setBottomMargin(scroller.getCurrY());
			}
			// Requests another frame so computeScroll keeps running until the scroller finishes.
			postInvalidate();
			notifyScrollListener();
		}
		super.computeScroll();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.AbsListView.OnScrollListener#onScroll(android.widget.AbsListView, int, int, int)
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// 监听器监测
		this.totalItemCount = totalItemCount;
		if (scrollListener != null) {
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.AbsListView.OnScrollListener#onScrollStateChanged(android.widget.AbsListView, int)
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.ListView#onTouchEvent(android.view.MotionEvent)
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// A move can arrive without a preceding ACTION_DOWN reaching this view, so lastY is seeded
		// here.
		if (lastY == -1) {
			lastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Positive deltaY means the finger moved down.
			final float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			// Positions and totalItemCount both include the header and footer rows.
			if (getFirstVisiblePosition() == 0 && (headerView.getVisiableHeight() > 0 || deltaY > 0)) {
				// the first item is showing, header has shown or pull
				// down.
				updateHeaderHeight(deltaY / 1.8f);
				notifyScrollListener();
			} else if (getLastVisiblePosition() == totalItemCount - 1 && (footerView.getBottomMargin() > 0 || deltaY < 0)) {
				// last item, already pulled up or want to pull up.
				updateFooterHeight(-deltaY / 1.8f);
			}
			break;
		default:
			lastY = -1; // reset
			if (getFirstVisiblePosition() == 0) {
				// invoke refresh
				if (pullRefreshEnabled && headerView.getVisiableHeight() > headerHeight) {
					refreshing = true;
					headerView.setState(2);
					if (listener != null) {
						listener.onRefresh();
					}
				}
				resetHeaderHeight();
			} else if (getLastVisiblePosition() == totalItemCount - 1) {
				// invoke load more.
				if (pullLoadEnabled && footerView.getBottomMargin() > 50) {
					startLoadMore();
				}
				resetFooterHeight();
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// add the footer view only once.
		if (!footerAdded) {
			footerAdded = true;
			// The footer is added before super.setAdapter so the wrapped adapter includes it.
			// Adding it only once prevents duplicate footers.
			addFooterView(footerView);
		}
		super.setAdapter(adapter);
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		// Stores the caller's listener instead of replacing this view's own, so callbacks are
		// forwarded from onScroll and onScrollStateChanged.
		scrollListener = l;
	}

	/**
	 * sets the listener for refresh and load more.
	 */
	public void setXListViewListener(XListViewListener l) {
		listener = l;
	}

}
