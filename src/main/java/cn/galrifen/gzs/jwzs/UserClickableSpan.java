package cn.galrifen.gzs.jwzs;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import cn.galrifen.gzs.jwzs.activity.CommentActionListener;
import cn.galrifen.gzs.jwzs.entity.User;
import cn.galrifen.gzs.jwzs.http.Logger;

/**
 * Span for a user's name; a tap logs the real name and passes the user to onUserSelected. It draws
 * in a fixed colour without an underline, unlike the black action spans.
 */
public class UserClickableSpan extends ClickableSpan {
	
	User user;
	CommentActionListener activity;

	public UserClickableSpan(User user,CommentActionListener activity) {
		super();
		this.user = user;
		this.activity = activity;
	}


	@Override
	public void onClick(View widget) {
		Logger.debug(getClass(), "用户详细:"+user.getRealName());
		activity.onUserSelected(user);
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		super.updateDrawState(ds);
		ds.setUnderlineText(false);
		ds.setARGB(255, 0, 71, 112);
	}


}
