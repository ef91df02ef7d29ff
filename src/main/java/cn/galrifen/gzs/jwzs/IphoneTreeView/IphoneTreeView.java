/*
 * Extends ExpandableListView with a pinned group header that is drawn over the rows and follows
 * scrolling. Scroll and layout callbacks turn the first visible flat position into a group and
 * child, ask the GroupStatusAdapter for a header state, and then hide or reposition headerView;
 * dispatchDraw paints it after the rows. A tap inside the header rectangle toggles that group, and
 * group clicks toggle through the adapter's 0/1 click status. setAdapter needs an adapter that
 * also implements GroupStatusAdapter, and setHeaderView supplies the view that onMeasure sizes.
 */
package cn.galrifen.gzs.jwzs.IphoneTreeView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * 
 * 可展开列表，滚动时在顶部固定显示当前分组头
 */
public class IphoneTreeView extends ExpandableListView implements AbsListView.OnScrollListener, ExpandableListView.OnGroupClickListener{

	private View headerView;
	/**
	 * Measured size of headerView from onMeasure; it is used for layout bounds and for the header
	 * hit test in onTouchEvent.
	 */
	private int headerWidth;
	private int headerHeight;
	/**
	 * Controls whether dispatchDraw paints the header and whether onTouchEvent checks taps against
	 * it.
	 */
	private boolean headerVisible;
	private GroupStatusAdapter treeAdapter;
	
	private float touchDownX;
	private float touchDownY;
	/**
	 * Position of the last ACTION_DOWN, used to judge drag direction when deciding whether the
	 * parent may intercept.
	 */
	float downX, downY;
	/**
	 * Recomputed in onScrollStateChanged; true only when the first row is showing and an
	 * overscroll has happened since the last upward drag.
	 */
	boolean atTop = true;
	boolean overScrolled = true;
	/**
	 * 上一次的分组头状态
	 */
	private int lastHeaderState = -1;
	
	public IphoneTreeView(Context context) {
		super(context);
		initListeners();
	}
	
	public IphoneTreeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initListeners();
	}
	
	public IphoneTreeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initListeners();
	}
	
	private void initListeners() {
		this.setOnScrollListener(this);
		this.setOnGroupClickListener(this);
	}
	
	/**
	 * Toggles the group under the first visible row, which is the group shown in the pinned
	 * header, and then scrolls so that group's row is at the top.
	 */
	private void toggleGroup() {
		long pos = getExpandableListPosition(getFirstVisiblePosition());
		int groupPosition = getPackedPositionGroup(pos);
		if (treeAdapter.getGroupClickStatus(groupPosition) == 1) {
			this.collapseGroup(groupPosition);
			treeAdapter.setGroupClickStatus(groupPosition, 0);	
		} else {
			this.expandGroup(groupPosition);
			treeAdapter.setGroupClickStatus(groupPosition, 1);;
		}
		setSelectedGroup(groupPosition);
	}
	
	public void updateHeader(int groupOfVisibleItems,int indexOfVisibleItems) {
		if(null!=headerView && null!=treeAdapter) {
			if(((ExpandableListAdapter)treeAdapter).getGroupCount()==0)//没有分组时不处理
				return;
			int state = treeAdapter.getHeaderState(groupOfVisibleItems,indexOfVisibleItems);
			// 0：隐藏分组头，1：显示分组头，2：分组头被向上推
			switch(state) {
			case 0:
				headerVisible = false;
				break;
			case 1:
				treeAdapter.configureHeader(headerView, groupOfVisibleItems, indexOfVisibleItems, 0xFF);
				if(headerView.getTop()!=0) {
					// Layout is only redone when the header has moved, so steady scrolling within
					// one group does not relayout it each frame.
					headerView.layout(0, 0, headerWidth, headerHeight);
				}
				headerVisible = true;
				break;
			case 2:
			    /* Move the header up step by step and fade it
				 * while the next item is scrolled into view. */
				View firstView = this.getChildAt(0);
				// The first row's bottom edge decides how far the header is pushed up.
				int bottom = firstView.getBottom();
				
				// This local, taken from the laid-out view, shadows the measured field; the layout
				// call below uses the field through this.
				int headerHeight = headerView.getHeight();

				int y;
				int alpha;

				if (bottom < headerHeight) {
					// Example: a header 60 high and a first row bottom at 45 give y = -15 and
					// alpha = 255 * 45 / 60 = 191.
					y = (bottom - headerHeight);
					alpha = 0xFF * (headerHeight + y) / headerHeight;
				} else {
					y = 0;
					alpha = 0xFF;
				}

				treeAdapter.configureHeader(headerView, groupOfVisibleItems, indexOfVisibleItems, alpha);

				if (headerView.getTop() != y) {
					headerView.layout(0, y, headerWidth, this.headerHeight + y);
				}
				headerVisible = true;
				break;
			}
		}
	}
	
	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (headerVisible) {
			// Drawn after the list children so the header sits on top of the first row.
			drawChild(canvas, headerView, getDrawingTime());
		}
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		if (action == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downY = ev.getY();
			// 通知父控件不要拦截事件
			getParent().requestDisallowInterceptTouchEvent(true);
		} else if (action == MotionEvent.ACTION_MOVE) {
			// A rightward drag longer than the vertical distance hands events to the parent; for
			// example, moving 30 right and 10 down does so.
			if (ev.getX() - downX > Math.abs(ev.getY() - downY)) {
				getParent().requestDisallowInterceptTouchEvent(false);
			} else {
				// At the top, a downward or zero vertical drag also goes to the parent; every
				// other vertical drag keeps it with the list.
				if (atTop && !(ev.getY() - downY < 0)) {
					getParent().requestDisallowInterceptTouchEvent(false);
				} else {
					getParent().requestDisallowInterceptTouchEvent(true);
				}
			}
			if (ev.getY() - downY < 0) {
				// An upward drag clears the overscroll flag, so atTop becomes false at the next
				// scroll state change.
				overScrolled = false;
			}
		} else if (action == MotionEvent.ACTION_UP
				|| action == MotionEvent.ACTION_CANCEL) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		return super.dispatchTouchEvent(ev);
	}


	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition,long id) {
		// Returning true below stops the default handling, so only this code expands or collapses
		// groups; a status other than 0 or 1 does nothing.
		if (treeAdapter.getGroupClickStatus(groupPosition) == 0) {
			treeAdapter.setGroupClickStatus(groupPosition, 1);
			 parent.expandGroup(groupPosition);
			 // Disabling transcript mode keeps the list from jumping to the bottom when the
			 // expanded group adds rows.
			 this.setTranscriptMode(ExpandableListView.TRANSCRIPT_MODE_DISABLED);
		} else if (treeAdapter.getGroupClickStatus(groupPosition) == 1) {
			treeAdapter.setGroupClickStatus(groupPosition, 0);
			parent.collapseGroup(groupPosition);
		}
		return true;
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		long pos = getExpandableListPosition(getFirstVisiblePosition());
		int groupPosition = getPackedPositionGroup(pos);
		int childPosition = getPackedPositionChild(pos);
		// getHeaderState is called whether or not an adapter is set, so setAdapter must come
		// before the first layout.
		int state = treeAdapter.getHeaderState(groupPosition, childPosition);
		// The header is put back at the top only when the state differs from the last layout's
		// state.
		if (headerView != null && treeAdapter != null && state != lastHeaderState) {
			lastHeaderState = state;
			headerView.layout(0, 0, headerWidth, headerHeight);
		}
		updateHeader(groupPosition, childPosition);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (headerView != null) {
			// The header is not in the view hierarchy, so it is measured here with the list's own
			// specs.
			measureChild(headerView, widthMeasureSpec, heightMeasureSpec);
			headerWidth = headerView.getMeasuredWidth();
			headerHeight = headerView.getMeasuredHeight();
		}
	}

	@Override
	@SuppressLint("NewApi")
	protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX,
			boolean clampedY) {
		// Only records that an overscroll happened; onScrollStateChanged reads it to set atTop.
		overScrolled = true;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		long flatPos = getExpandableListPosition(firstVisibleItem);
		updateHeader(getPackedPositionGroup(flatPos),getPackedPositionChild(flatPos));
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// atTop needs both conditions, for example first position 0 with an upward drag since the
		// last overscroll still gives false.
		if (getFirstVisiblePosition() == 0 && overScrolled) {
			atTop = true;
		} else {
			atTop = false;
		}
		switch (scrollState) {
		case OnScrollListener.SCROLL_STATE_FLING:
			break;
		case OnScrollListener.SCROLL_STATE_IDLE:
			int last = getLastVisiblePosition();
			int count = getCount();
			int first = getFirstVisiblePosition();
			break;
		case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			break;
		}
	};


	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (headerVisible) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				touchDownX = ev.getX();
				touchDownY = ev.getY();
				// The header starts at (0,0), so only the upper bounds are checked; a down inside
				// it is consumed so the list does not start a row press.
				if (touchDownX <= headerWidth && touchDownY <= headerHeight) {
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
				float x = ev.getX();
				float y = ev.getY();
				float offsetX = Math.abs(x - touchDownX);
				float offsetY = Math.abs(y - touchDownY);
				// The release must also fall inside the header and stay within its size from the
				// down point before it counts as a header tap.
				if (x <= headerWidth &&
						y <= headerHeight &&
						offsetX <= headerWidth &&
						offsetY <= headerHeight) {
					if (headerView != null) {
						toggleGroup();
					}
					return true;
				}
				break;
			}
		}
		return super.onTouchEvent(ev);
	}
	
	@Override
	public void setAdapter(ExpandableListAdapter adapter) {
		super.setAdapter(adapter);
		// Throws ClassCastException unless the adapter also implements GroupStatusAdapter.
		treeAdapter = (GroupStatusAdapter)adapter;
	}
	
	public void setHeaderView(View view) {
		headerView = view;
		// MATCH_PARENT width lets measureChild stretch the header to the list width.
		headerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
		if(headerView!=null)
			setFadingEdgeLength(0);
		// Triggers onMeasure so the header size is known before the next updateHeader.
		requestLayout();
	}
}
