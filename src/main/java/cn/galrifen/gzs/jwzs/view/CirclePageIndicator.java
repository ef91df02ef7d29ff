/*
 * Draws one dot per pager page, fills the selected one, and sizes itself to the page count.
 * setViewPager must be called before any dot shows: it takes the pager's page-change listener
 * slot, reads the current page and asks for a new measure and draw; until then, or while the pager
 * has no adapter, the count is zero and nothing is drawn. Page events then move the filled dot and
 * are forwarded to the listener given through setOnPageChangeListener.
 */
package cn.galrifen.gzs.jwzs.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots under a ViewPager, one for each page, the current page's dot filled. It listens to
 * the pager's page changes and hands each on to the listener given to it.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {
	private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint currentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float radius;
	private ViewPager viewPager;
	private ViewPager.OnPageChangeListener listener;
	private int currentPage;

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Four density-independent pixels, so on a density 2 screen the radius is 8 px.
		radius = 4 * context.getResources().getDisplayMetrics().density;
		pagePaint.setColor(0xffbbbbbb);
		currentPaint.setColor(0xff2e8bcc);
	}

	public void setViewPager(ViewPager viewPager) {
		this.viewPager = viewPager;
		// Replaces any listener already set on the pager, which is why other code must register
		// through setOnPageChangeListener here to keep receiving page events.
		viewPager.setOnPageChangeListener(this);
		currentPage = viewPager.getCurrentItem();
		// The measured width depends on the page count, so a new layout pass is needed, not only a
		// redraw.
		requestLayout();
		invalidate();
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.listener = listener;
	}

	private int getPageCount() {
		return viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Each dot gets a slot three radii wide; with radius 8 and 5 pages that is 120 px plus
		// horizontal padding.
		int width = (int) (getPaddingLeft() + getPaddingRight() + radius * 3 * getPageCount());
		// One diameter plus a pixel, e.g. 17 px for radius 8, plus vertical padding.
		int height = (int) (getPaddingTop() + getPaddingBottom() + radius * 2 + 1);
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int count = getPageCount();
		float step = radius * 3;
		// Centres the row of slots and puts each dot mid-slot: a 200 px wide view with 5 slots of
		// 24 px starts the row at 40 and draws the first dot at 52.
		float left = (getWidth() - step * count) / 2 + step / 2;
		float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		for (int i = 0; i < count; i++) {
			canvas.drawCircle(left + i * step, y, radius, i == currentPage ? currentPaint : pagePaint);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (listener != null) {
			listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		// Only a settled selection moves the filled dot; partial scrolls leave it where it is.
		currentPage = position;
		invalidate();
		if (listener != null) {
			listener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (listener != null) {
			listener.onPageScrollStateChanged(state);
		}
	}
}
