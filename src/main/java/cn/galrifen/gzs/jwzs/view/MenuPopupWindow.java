/*
 * Full-screen, focusable popup that shows either a column of caller-supplied buttons with
 * separators and a cancel button, or an arbitrary view, inside a tinted wrapper layout. Windows
 * are built only through the static create() methods. These keep the newest window in a static
 * field and empty the previous wrapper before building the next one. showAtLocation starts an
 * enter animation on the wrapper. dismiss starts an exit animation and closes the window 300 ms
 * later. OutsideTouchListener and CancelClickListener both end in dismiss().
 */
package cn.galrifen.gzs.jwzs.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import cn.galrifen.gzs.jwzs.R;
import cn.galrifen.gzs.jwzs.http.DensityUtils;

public class MenuPopupWindow extends PopupWindow {

	private Context context;
	private View contentView;
	/**
	 * Static and reassigned by each constructor, so it points to the wrapper of the most recently
	 * created window; show and dismiss animate whatever it holds at call time.
	 */
	private static LinearLayout contentLayout;
	private static MenuPopupWindow instance;

	private MenuPopupWindow(Activity context, Button[] buttons) {
		super(context);
		this.context = context;
		contentView = LayoutInflater.from(context).inflate(
				R.layout.popup_menu, null);
		ViewGroup menuBtnContainer = (ViewGroup) contentView
				.findViewById(R.id.menu_containner);
		contentView.findViewById(R.id.cancelBtn).setOnClickListener(
				new CancelClickListener(this));
		// Drops any children the inflated menu layout already has, so only the supplied buttons
		// and separators remain.
		menuBtnContainer.removeAllViews();
		// Each button gets a 45 dp height converted to pixels, the press selector, 16 sp text and
		// the blue color. A separator is inflated between neighbours, so three buttons get two
		// lines and the last button none.
		for (int i = 0; i < buttons.length; i++) {
			buttons[i].setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(
							this.context, 45)));
			buttons[i].setBackgroundResource(R.drawable.btn_press_selector);
			buttons[i].setTextSize(16);
			buttons[i].setTextColor(context.getResources().getColor(R.drawable.blue));
			menuBtnContainer.addView(buttons[i]);
			if (i != buttons.length - 1) {
				menuBtnContainer.addView(LayoutInflater.from(context).inflate(
						R.layout.line_match_parent_zsjl, null));
			}
		}
		contentLayout = (LinearLayout) LayoutInflater.from(
				this.context).inflate(
				R.layout.popup_popwindow, null);
		contentLayout.addView(contentView);
		initPopup(contentLayout);
	}

	private MenuPopupWindow(Activity context, View contentView) {
		super(context);
		this.context = context;
		this.contentView = contentView;
		contentLayout = (LinearLayout) LayoutInflater.from(
				this.context).inflate(
				R.layout.popup_popwindow, null);
		contentLayout.addView(contentView);
		initPopup(contentLayout);
	}

	@Deprecated
	public static MenuPopupWindow create(Activity context,
			View contentView) {
		// Emptying the old wrapper detaches its children, so a content view passed again can be
		// added to the new wrapper; a view that still had a parent would throw. The old window
		// itself is not dismissed here.
		if (instance != null) {
			contentLayout.removeAllViews();
		}
		instance = new MenuPopupWindow(context, contentView);
		return instance;
	}

	public static MenuPopupWindow create(Activity context,
			Button[] buttons) {
		if (instance != null) {
			contentLayout.removeAllViews();
		}
		instance = new MenuPopupWindow(context, buttons);
		return instance;
	}

	private void initPopup(View contentView) {
		// MATCH_PARENT in both directions makes the popup cover the whole window, so the tinted
		// background fills the screen and every touch reaches the wrapper's listener. Animation
		// style 0 turns off the platform animation, leaving only the manual enter and exit
		// animations.
		setContentView(contentView);
		// 设置窗口的尺寸
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置窗口可获得焦点
		setFocusable(true);
		setAnimationStyle(0);
		ColorDrawable dw = new ColorDrawable(context.getResources().getColor(
				R.color.popwindow_bg_color));
		setBackgroundDrawable(dw);
		// 设置点击窗口外边窗口消失
		contentView.setOnTouchListener(new OutsideTouchListener(this));
	}

	public void show() {
		// Anchored to the activity's decor view and centred with no offset; the constructors take
		// an Activity, so the cast holds.
		View popupView = ((Activity) context).getWindow().getDecorView();
		showAtLocation(popupView, Gravity.CENTER, 0, 0);
	}
	
	/**
	 * True closes at once through PopupWindow.dismiss, skipping the overridden dismiss; false
	 * behaves like dismiss().
	 */
	public void dismissWithAnimation(boolean immediately) {
		if(immediately) {
			super.dismiss();
		} else {
			Animation anim = AnimationUtils.loadAnimation(
					context, R.anim.menu_popwindow_exit);
			contentLayout.startAnimation(anim);
			// new Handler() binds to the calling thread's looper, so this must be called on a
			// looper thread, normally the UI thread. The window stays up for 300 ms while the exit
			// animation runs.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					MenuPopupWindow.super.dismiss();
				}
			}, 300);
		}
	}

	@Override
	public void dismiss() {
		Animation anim = AnimationUtils
				.loadAnimation(context, R.anim.menu_popwindow_exit);
		contentLayout.startAnimation(anim);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				MenuPopupWindow.super.dismiss();
			}
		}, 300);
	}
    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // The enter animation is started before the window is shown; show() also goes through this
        // override.
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.menu_popwindow_enter);
        contentLayout.startAnimation(anim);
        super.showAtLocation(parent, gravity, x, y);
    }
}
