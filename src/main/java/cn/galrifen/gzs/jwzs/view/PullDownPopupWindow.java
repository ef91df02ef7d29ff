/*
 * Full-screen, transparent, focusable popup holding a vertical list of text items that callers
 * append with addItem. Every item reports clicks to the single listener given to the constructor,
 * and the items are told apart by the tag stored as each view's id. Touches on the full-screen
 * layout go to PullDownOutsideTouchListener, which dismisses when a finger lifts below the list.
 * This class has no animations and adds no show or dismiss logic of its own.
 */
package cn.galrifen.gzs.jwzs.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.galrifen.gzs.jwzs.R;
import cn.galrifen.gzs.jwzs.http.DensityUtils;

public class PullDownPopupWindow extends PopupWindow{
	private Context context;
	private LayoutInflater inflater;
	private View.OnClickListener itemClickListener;
	private LinearLayout itemContainer;
	
	public PullDownPopupWindow(Activity context, View.OnClickListener itemClickListener) {
		super(context);
		this.context = context;
		this.itemClickListener = itemClickListener;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout container = (LinearLayout) inflater.inflate(
				R.layout.pulldown_popwindow, null);
		// addItem appends into this child, and its bottom edge is what
		// PullDownOutsideTouchListener compares touches against.
		this.itemContainer = (LinearLayout) container.findViewById(R.id.pop_layout);
		initPopup(container);
	}
	
	private void initPopup(View contentView) {
		setContentView(contentView);
		// 设置窗口的尺寸
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置窗口可获得焦点
		setFocusable(true);
		// 设置窗口动画效果
		setAnimationStyle(0);
		// 设置窗口背景透明度
		ColorDrawable dw = new ColorDrawable(0);  
		setBackgroundDrawable(dw);   
		contentView.setOnTouchListener(new PullDownOutsideTouchListener(this));
	}
	
	public void addItem(String itemTitle, int tag, boolean isBottomItem) {
		TextView title = new TextView(context);
		int height;
		// The first item is 60 dp tall and later ones 50 dp, but a bottom item is always 55 dp.
		// Adding a header, a middle item and a bottom item gives 60, 50 and 55 dp.
		if(itemContainer.getChildCount() == 0) {
			height = DensityUtils.dip2px(context, 60);
		} else {
			height = DensityUtils.dip2px(context, 50);
		}
		if(isBottomItem) {
			height = DensityUtils.dip2px(context, 55);
		}
		LinearLayout.LayoutParams titleLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
		title.setLayoutParams(titleLP);
		title.setGravity(Gravity.CENTER);
		title.setText(itemTitle);
		// The tag becomes the view id, so the shared click listener can tell which item was tapped
		// from v.getId().
		title.setId(tag);
		title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		title.setOnClickListener(itemClickListener);
		// The child-count check comes first, so the first item always gets the header background,
		// even when it is flagged as the bottom item.
		if(itemContainer.getChildCount() == 0) {
			title.setBackgroundResource(R.drawable.popup_header_bg_selector);
		} else if(!isBottomItem) {
			title.setBackgroundResource(R.drawable.popup_middle_bg_selector);
		} else {
			title.setBackgroundResource(R.drawable.popup_bottom_bg_selector);
		}
		itemContainer.addView(title);
	}
}
