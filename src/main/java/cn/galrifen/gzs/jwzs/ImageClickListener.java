package cn.galrifen.gzs.jwzs;

import android.view.View;

import java.util.ArrayList;

/**
 * Click listener that opens the owning builder's image browser at the fixed position it was
 * created with, passing along the full image list.
 */
class ImageClickListener implements View.OnClickListener {
	private final ArrayList images;
	private final int index;

	ImageClickListener(CommentViewBuilder builder, ArrayList imageList, int position) {
		owner = builder;
		images = imageList;
		index = position;
	}

	@Override
	public void onClick(View view) {
		owner.openImageBrowser(images, index);
	}
	
	final CommentViewBuilder owner;
}
