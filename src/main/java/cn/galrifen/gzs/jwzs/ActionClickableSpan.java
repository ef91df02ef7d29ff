/*
 * A clickable text span that, when tapped, hands its three stored integers to the listener's
 * onCommentChanged, and draws its text black without an underline.
 */
package cn.galrifen.gzs.jwzs;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import cn.galrifen.gzs.jwzs.activity.CommentActionListener;

public class ActionClickableSpan extends ClickableSpan {

	int start;
	int end;
	int action;
	private CommentActionListener activity;

	public ActionClickableSpan(int start, int end,int action,CommentActionListener activity) {
		super();
		this.start = start;
		this.end = end;
		this.action = action;
		this.activity = activity;
	}

	/**
	 * The integers go to the listener in the same order the constructor received them; callers
	 * decide what each one carries.
	 */
	@Override
	public void onClick(View widget) {
		activity.onCommentChanged(start,end,action);
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		super.updateDrawState(ds);
		ds.setUnderlineText(false);
		ds.setARGB(255, 0, 0, 0);
	}


}
