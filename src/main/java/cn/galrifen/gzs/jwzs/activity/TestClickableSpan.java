/*
 * Clickable text span for the test screen that shows a long toast on click and draws its text in
 * the funnything color without an underline.
 */
package cn.galrifen.gzs.jwzs.activity;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import cn.galrifen.gzs.jwzs.R;
import cn.galrifen.gzs.jwzs.http.ToastUtil;

/**
 * 点击事件
 */
class TestClickableSpan extends ClickableSpan {
	final TestActivity activity;
	
	TestClickableSpan(TestActivity item) {
		activity = item;
	}
	
	@Override
	public void onClick(View widget) {
		ToastUtil.showLongToast(activity, "成功");
	}
	
	@Override
	public void updateDrawState(TextPaint ds) {
		// Called first so the default span styling is applied before the underline and color are
		// overridden.
		super.updateDrawState(ds);
		ds.setUnderlineText(false); //去除下划线
		ds.setColor(activity.getResources().getColor(R.color.funnything_color));
	}
}
