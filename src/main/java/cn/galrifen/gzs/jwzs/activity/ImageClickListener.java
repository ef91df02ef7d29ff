/*
 * Click handler that opens the activity's image browser on a single image, starting at index 0.
 */
package cn.galrifen.gzs.jwzs.activity;

import android.text.TextUtils;
import android.view.View;

import cn.galrifen.gzs.jwzs.entity.User;

import java.util.ArrayList;

class ImageClickListener implements View.OnClickListener {
	final CommentDetailActivity activity;
	private final User user;
	private final String imageUrl;

	ImageClickListener(CommentDetailActivity commentDetailActivity, User user, String s) {
		activity = commentDetailActivity;
		this.user = user;
		imageUrl = s;
	}

	@Override
	public void onClick(View view) {
		ArrayList arraylist = new ArrayList();
		// The image opens only when the user's department is non-empty; otherwise the click does
		// nothing.
		if (!TextUtils.isEmpty(user.getDepartment())) {
			arraylist.add(imageUrl);
			activity.actionHelper.openImageBrowser(arraylist, 0);
		}
	}
}
