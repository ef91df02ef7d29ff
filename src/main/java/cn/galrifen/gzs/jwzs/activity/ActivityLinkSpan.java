/*
 * Clickable text span used by TestActivity: tapping it shows a long toast, and drawing replaces
 * the default link look with the app's own color, with no underline, shader or shadow.
 */
package cn.galrifen.gzs.jwzs.activity;

import android.annotation.SuppressLint;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import cn.galrifen.gzs.jwzs.R;
import cn.galrifen.gzs.jwzs.http.ToastUtil;

class ActivityLinkSpan extends ClickableSpan {

	final TestActivity activity;
	
	ActivityLinkSpan(TestActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void onClick(View widget) {
		ToastUtil.showLongToast(activity,"成功2");
	}
	
	@SuppressLint("NewApi")
	@Override
	public void updateDrawState(TextPaint ds) {
		// The superclass call applies the default link color and underline first, so the settings
		// below must follow it to override them.
		super.updateDrawState(ds);
		ds.setUnderlineText(false);
		ds.setColor(activity.getResources().getColor(R.color.funnything_color));
		ds.setShader(null);
		ds.clearShadowLayer();
	}
	
}
