package cn.galrifen.gzs.jwzs.http;

/**
 * The scroll state (AbsListView.OnScrollListener's SCROLL_STATE_*) the last list reported.
 */
public class ListScrollUtil {

	private static volatile int scrollState;

	public static void setScrollState(int state) {
		scrollState = state;
	}
}
