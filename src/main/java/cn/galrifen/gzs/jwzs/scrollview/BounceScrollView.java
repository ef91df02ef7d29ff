/*
 * A ScrollView whose single content child can be pulled past the top or bottom and springs back on
 * release. While the finger moves at an edge, the child is relaid out by half the finger movement,
 * and its first layout rectangle is saved in originalRect. On up, that rectangle is restored with
 * a short translate animation and then cleared, and the pull flag is reset. All handling is
 * skipped when the view has no child, and the normal ScrollView scrolling still runs on every
 * event.
 */
package cn.galrifen.gzs.jwzs.scrollview;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

public class BounceScrollView extends ScrollView {
	// 子控件
	private View contentView;
	// 保存刚进来时子控件的位置信息
	private Rect originalRect = new Rect();
	// 是否发生了偏移
	private boolean isPulling = false;
	// 上一次touchY
	private float lastTouchY;

	public BounceScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 回弹动画
	 */
	public void resetPosition() {
		// 添加平移动画,回到原始位置
		TranslateAnimation translateAnimation = new TranslateAnimation(0, 0,
				contentView.getTop(), originalRect.top);
		translateAnimation.setDuration(200);// 设置动画时长
		contentView.startAnimation(translateAnimation);
		// 设置回到正常的布局位置
		contentView.layout(originalRect.left, originalRect.top,
				originalRect.right, originalRect.bottom);
		// Clearing the rectangle makes isOffset false until the next pull saves a new one.
		originalRect.setEmpty();
	}

	/**
	 * 是否需要动画，拉过才需要回弹
	 */
	public boolean isOffset() {
		// originalRect is only filled while a pull is in progress, so a non-empty rectangle means
		// the child is displaced.
		return !originalRect.isEmpty();
	}

	/**
	 * 在最顶部或者是最底部才需要回弹
	 */
	public boolean isAtEdge() {
		// 内容高度与可视高度之差，即最大滚动距离
		int contentViewHeight = contentView.getMeasuredHeight()
				- getHeight();
		// 获取scrollY
		int scrollY = getScrollY();

		// For example, a child measured at 1500 px in a 1000 px view is at an edge at scrollY 0 or
		// exactly 500.
		return scrollY == 0 || scrollY == contentViewHeight;
	}

	/**
	 * 布局加载完成后获取子控件
	 */
	@Override
	protected void onFinishInflate() {
		if (getChildCount() > 0) {
			// Only the first child is moved; any further children are ignored.
			contentView = getChildAt(0);
		}
	}

	/**
	 * 在up的时候处理回弹
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (contentView != null) {
			handleTouch(ev);
		}
		// The event still reaches ScrollView, so normal scrolling continues alongside the pull.
		return super.onTouchEvent(ev);
	}

	/**
	 * 处理回弹效果
	 * 
	 * @param ev
	 */
	public void handleTouch(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			break;
		case MotionEvent.ACTION_MOVE:
			float prevTouchY = lastTouchY;
			float currentTouchY = ev.getY();
			// 当前的offset位移
			int offset = (int) (prevTouchY - currentTouchY);
			if (!isPulling) {// 首次移动不产生位移
				offset = 0;
			}
			// 赋值给lastTouchY
			lastTouchY = currentTouchY;

			// 最顶部或者是最底部
			if (isAtEdge()) {
				// 首次记录原始位置
				if (originalRect.isEmpty()) {
					originalRect.set(contentView.getLeft(),
							contentView.getTop(), contentView.getRight(),
							contentView.getBottom());
				}
				// Halving damps the pull. For example, a finger moving 10 px down gives an offset
				// of -10, which shifts the child 5 px down. Integer division drops a 1 px offset
				// to 0.
				contentView.layout(contentView.getLeft(),
						contentView.getTop() - offset / 2,
						contentView.getRight(), contentView.getBottom()
								- offset / 2);
			}
			// 已经移动，开始计算新的position
			isPulling = true;
			break;
		case MotionEvent.ACTION_UP:
			// isPulling is reset after every gesture, so the next one's first move is not used.
			if (isOffset()) {
				resetPosition();
			}
			isPulling = false;
			break;
		}
	}
}
