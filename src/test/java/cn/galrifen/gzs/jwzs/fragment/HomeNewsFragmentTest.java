/*
 * Hosts HomeNewsFragment alone in a FragmentActivity and follows its news list. The first load
 * brings ten items, newest (level 12) first. Scrolling to the end loads the last two, down to
 * level 1, and the footer then reads all loaded, even after another scroll. A pull refresh brings
 * the list back to one page of ten. Clicking a list row starts NewsDetailActivity with the news
 * item as a serializable extra.
 */
package cn.galrifen.gzs.jwzs.fragment;

import static cn.galrifen.gzs.jwzs.WebTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import cn.galrifen.gzs.jwzs.R;
import cn.galrifen.gzs.jwzs.activity.NewsDetailActivity;
import cn.galrifen.gzs.jwzs.model.ProfileInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The home tab: news from the stand-in, newest first, ten a page; more until the end; refresh; an item opens its detail. */
@RunWith(RobolectricTestRunner.class)
public class HomeNewsFragmentTest {

	/**
	 * Calls the fragment's scroll listener directly, as if every row were visible and scrolling
	 * had just stopped; this is the state that asks for the next page.
	 */
	static void scrollToTheEnd(HomeNewsFragment fragment, ListView list) {
		int count = list.getAdapter().getCount();
		fragment.listView.onScroll(list, 0, count, count);
		fragment.listView.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	@Test
	public void listsPagesToTheEndRefreshesAndOpensAnItem() throws Exception {
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		HomeNewsFragment fragment = new HomeNewsFragment();
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		activity.getSupportFragmentManager().executePendingTransactions();
		waitFor(() -> fragment.newsList.size() == 10);
		assertEquals(12, ((ProfileInfo) fragment.newsList.get(0)).getLevel());

		ListView list = fragment.listView.getRefreshableView();
		scrollToTheEnd(fragment, list);
		// The second page holds only two items, so the list ends at 12 with the oldest at level 1.
		waitFor(() -> fragment.newsList.size() == 12);
		assertEquals(1, ((ProfileInfo) fragment.newsList.get(11)).getLevel());
		// The footer is the adapter's last row. After the short page it must read all loaded, and
		// a further scroll must not change it.
		TextView footer = (TextView) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).findViewById(R.id.textView);
		assertEquals("已加载全部", footer.getText().toString());
		scrollToTheEnd(fragment, list);
		assertEquals("已加载全部", footer.getText().toString());

		// The refresh is driven through the listener class itself, not a pull gesture.
		new NewsRefreshListener(fragment).onPullRefresh();
		waitFor(() -> fragment.newsList.size() == 10);

		list.performItemClick(null, 2, list.getAdapter().getItemId(2));
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(11, ((ProfileInfo) detail.getSerializableExtra("news")).getLevel());
	}
}
