package cn.galrifen.gzs.jwzs.swipelistview;

/**
 * Told of what happens to the rows of a SwipeListView; override what is needed.
 */
public class SwipeListViewListener {

	/** The front of a shut row was tapped. */
	public void onClickFrontView(int position) {

	}
}
