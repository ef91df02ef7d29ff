package cn.galrifen.gzs.jwzs.swipelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

import cn.galrifen.gzs.jwzs.R;

/**
 * A list whose rows open with a swipe to the left. Each row holds a front view
 * (R.id.swipelist_frontview) over a back view (R.id.swipelist_backview, aligned right): the swipe
 * slides the front aside by the back view's width and shows the back, with its buttons. One row is
 * open at a time; a swipe to the right or a tap on its front shuts it.
 */
public class SwipeListView extends ListView {
	private SwipeListViewListener swipeListViewListener;
	private final int touchSlop;
	private int openPosition = INVALID_POSITION;
	private int downPosition = INVALID_POSITION;
	private View downFront;
	private float downX, downY, downTranslation;
	private boolean swiping;

	public SwipeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setSwipeListViewListener(SwipeListViewListener listener) {
		swipeListViewListener = listener;
	}

	/** How far the front of the row moves: the width of its back view. */
	private static int openWidth(View row) {
		View back = row.findViewById(R.id.swipelist_backview);
		return back == null ? 0 : back.getWidth();
	}

	/** Puts each row's front where its open state says, and hooks the taps on it. */
	@Override
	protected void layoutChildren() {
		super.layoutChildren();
		bindRows();
	}

	/** Rows added while scrolling do not pass through layoutChildren, so they are set here too. */
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		bindRows();
	}

	private void bindRows() {
		for (int i = 0; i < getChildCount(); i++) {
			View row = getChildAt(i);
			View front = row.findViewById(R.id.swipelist_frontview);
			if (front == null) {
				continue;
			}
			front.setTranslationX(getFirstVisiblePosition() + i == openPosition ? -openWidth(row) : 0);
			front.setOnClickListener(new FrontClickListener(this));
			front.setOnLongClickListener(new FrontClickListener(this));
		}
	}

	void onFrontClick(View front) {
		int position = getPositionForView(front);
		if (position == openPosition) {
			openPosition = INVALID_POSITION;
			requestLayout();
		} else if (swipeListViewListener != null && position != INVALID_POSITION) {
			swipeListViewListener.onClickFrontView(position);
		}
	}

	boolean onFrontLongClick(View front) {
		int position = getPositionForView(front);
		if (getOnItemLongClickListener() == null || position == INVALID_POSITION) {
			return false;
		}
		return getOnItemLongClickListener().onItemLongClick(this, front, position, getItemIdAtPosition(position));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			swiping = false;
			downPosition = pointToPosition((int) downX, (int) downY);
			View row = downPosition == INVALID_POSITION ? null : getChildAt(downPosition - getFirstVisiblePosition());
			downFront = row == null ? null : row.findViewById(R.id.swipelist_frontview);
			downTranslation = downFront == null ? 0 : downFront.getTranslationX();
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = event.getX() - downX;
			if (downFront != null && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(event.getY() - downY)) {
				swiping = true;
				if (getParent() != null) {
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				return true;
			}
			break;
		}
		return super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!swiping) {
			return super.onTouchEvent(event);
		}
		int width = openWidth((View) downFront.getParent());
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			float translation = downTranslation + event.getX() - downX;
			downFront.setTranslationX(Math.max(-width, Math.min(0, translation)));
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			boolean open = width > 0 && -downFront.getTranslationX() * 2 > width;
			downFront.setTranslationX(open ? -width : 0);
			openPosition = open ? downPosition : (openPosition == downPosition ? INVALID_POSITION : openPosition);
			swiping = false;
			requestLayout();
			break;
		}
		return true;
	}
}
