/*
 * Click handler bound to one thumbnail of an image list; each click opens the activity's image
 * browser over the whole list, starting at the stored position.
 */
package cn.galrifen.gzs.jwzs.activity;

import android.view.View;

import java.util.ArrayList;

class ImageListClickListener implements View.OnClickListener {
	final CommentDetailActivity activity;
	private final ArrayList imageList;
	private final int position;

	ImageListClickListener(CommentDetailActivity commentDetailActivity, ArrayList arraylist, int i) {
		activity = commentDetailActivity;
		imageList = arraylist;
		position = i;
	}

	@Override
	public void onClick(View view) {
		activity.actionHelper.openImageBrowser(imageList, position);
	}
}
