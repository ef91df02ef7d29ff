package cn.galrifen.gzs.jwzs.slidingmenu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import cn.galrifen.gzs.jwzs.http.DensityUtils;

/**
 * A menu that lies behind the content. Dragging the content sideways slides it off the menu;
 * releasing it past half way leaves the menu open, otherwise it shuts. A tap on the strip of
 * content left showing shuts an open menu.
 */
public class SlidingMenu extends FrameLayout {

	public static final int LEFT = 0;
	public static final int RIGHT = 1;
	public static final int TOUCHMODE_MARGIN = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;

	final FrameLayout behind;
	final FrameLayout above;
	private int mode = LEFT;
	private int touchModeAbove = TOUCHMODE_MARGIN;
	private int behindOffset;
	private int shadowWidth;
	private Drawable shadowDrawable;
	private boolean fadeEnabled;
	private float fadeDegree;
	private float behindScrollScale;
	private final int touchSlop;
	private final int touchMargin;
	/** How far the content is slid aside, from 0 (shut) to the menu's width (open). */
	private int openOffset;
	private boolean touchAllowed;
	private boolean dragging;
	private float downX, downY;
	private int downOffset;

	public SlidingMenu(Context context) {
		super(context);
		behind = new FrameLayout(context);
		above = new FrameLayout(context);
		addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		touchMargin = DensityUtils.dip2px(context, 32);
		setOpenOffset(0);
	}

	public void setMode(int mode) {
		this.mode = mode;
		((LayoutParams) behind.getLayoutParams()).gravity = mode == LEFT ? android.view.Gravity.LEFT
				: android.view.Gravity.RIGHT;
		requestLayout();
	}

	public void setShadowWidth(int width) {
		shadowWidth = width;
		invalidate();
	}

	/** The width of content that stays in view when the menu is open. */
	public void setBehindOffset(int offset) {
		behindOffset = offset;
		requestLayout();
	}

	public void setFadeDegree(float degree) {
		fadeDegree = degree;
	}

	public void setTouchModeAbove(int touchMode) {
		touchModeAbove = touchMode;
	}

	public void setShadowDrawable(int resId) {
		shadowDrawable = getResources().getDrawable(resId);
		invalidate();
	}

	public void setFadeEnabled(boolean enabled) {
		fadeEnabled = enabled;
	}

	/** How far the menu itself moves for each pixel the content moves. */
	public void setBehindScrollScale(float scale) {
		behindScrollScale = scale;
	}

	private int getMenuWidth() {
		return Math.max(0, getWidth() - behindOffset);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		behind.getLayoutParams().width = Math.max(0, width - behindOffset);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (dragging) {
			setOpenOffset(Math.min(openOffset, getMenuWidth()));
		} else {
			setOpenOffset(openOffset > 0 ? getMenuWidth() : 0);
		}
	}

	private void setOpenOffset(int offset) {
		openOffset = offset;
		int menuWidth = getMenuWidth();
		int sign = mode == LEFT ? 1 : -1;
		above.setTranslationX(sign * offset);
		behind.setTranslationX(-sign * (menuWidth - offset) * behindScrollScale);
		behind.setVisibility(offset > 0 ? VISIBLE : INVISIBLE);
		float shut = menuWidth > 0 ? 1f - (float) offset / menuWidth : 1f;
		behind.setAlpha(fadeEnabled ? 1f - fadeDegree * shut : 1f);
		invalidate();
	}

	/** Where the finger is, measured from the edge the menu lies on. */
	private float fromMenuEdge(MotionEvent event) {
		return mode == LEFT ? event.getX() : getWidth() - event.getX();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			downOffset = openOffset;
			dragging = false;
			float x = fromMenuEdge(event);
			if (openOffset > 0) {
				// only the strip of content left showing takes touches, and shuts the menu
				touchAllowed = x >= openOffset;
				return touchAllowed;
			}
			touchAllowed = touchModeAbove == TOUCHMODE_FULLSCREEN || x <= touchMargin;
			return false;
		case MotionEvent.ACTION_MOVE:
			float dx = event.getX() - downX;
			float dy = event.getY() - downY;
			if (touchAllowed && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
				dragging = true;
				downX = event.getX();
			}
			return dragging;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int sign = mode == LEFT ? 1 : -1;
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			return touchAllowed;
		case MotionEvent.ACTION_MOVE:
			if (!dragging && Math.abs(event.getX() - downX) > touchSlop) {
				dragging = true;
				downX = event.getX();
			}
			if (dragging) {
				int offset = downOffset + (int) (sign * (event.getX() - downX));
				setOpenOffset(Math.max(0, Math.min(getMenuWidth(), offset)));
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (dragging) {
				setOpenOffset(openOffset * 2 > getMenuWidth() ? getMenuWidth() : 0);
			} else if (openOffset > 0) {
				setOpenOffset(0);
			}
			dragging = false;
			return true;
		}
		return false;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (shadowDrawable != null && shadowWidth > 0 && openOffset > 0) {
			int edge = mode == LEFT ? openOffset : getWidth() - openOffset;
			int left = mode == LEFT ? edge - shadowWidth : edge;
			shadowDrawable.setBounds(left, 0, left + shadowWidth, getHeight());
			shadowDrawable.draw(canvas);
		}
	}

	/** Puts the given view in place of the content, or of the menu. */
	void setView(FrameLayout holder, View view) {
		holder.removeAllViews();
		holder.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}
}
