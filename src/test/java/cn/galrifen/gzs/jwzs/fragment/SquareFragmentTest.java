/*
 * Drives SquareFragment inside a bare FragmentActivity against the server that SquareTests and
 * WebTests reach. A fresh user makes twelve posts. The first page must then hold the ten newest, a
 * load-more call must append the two oldest, and a pull-refresh must cut the list back to ten. The
 * top row's praise button is then clicked twice. praises polls the server's count for that post,
 * and refresh waits for the reloaded list before containsFriend is checked.
 */
package cn.galrifen.gzs.jwzs.fragment;

import static cn.galrifen.gzs.jwzs.WebTests.postText;
import static cn.galrifen.gzs.jwzs.WebTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import cn.galrifen.gzs.jwzs.R;
import cn.galrifen.gzs.jwzs.SquareTests;
import cn.galrifen.gzs.jwzs.entity.User;
import cn.galrifen.gzs.jwzs.model.ChatSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The square tab: the posts from the stand-in, newest first, ten a page, more on demand; praise and take it back. */
@RunWith(RobolectricTestRunner.class)
public class SquareFragmentTest {

	@Test
	public void listsPagesAndPraisesAndUnpraises() throws Exception {
		String me = SquareTests.unique("sq");
		User user = SquareTests.login(me);
		int[] ids = new int[12];
		for (int i = 0; i < ids.length; i++) {
			// The ids come back in posting order, so ids[11] is the newest post.
			ids[i] = SquareTests.post(me, "post " + i);
		}
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		SquareFragment fragment = new SquareFragment();
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		activity.getSupportFragmentManager().executePendingTransactions();
		// Loading is asynchronous, so the test polls until the first page of ten has arrived.
		waitFor(() -> fragment.funnyList.size() == 10);
		// getType must carry the post id, so the newest post, index 11, sits in row 0.
		assertEquals(ids[11], fragment.funnyList.get(0).getType());
		assertEquals("post 11", fragment.funnyList.get(0).getLastMessage());

		new LoadMoreListener(fragment).onLoadMore();
		waitFor(() -> fragment.funnyList.size() > 10);
		// Twelve posts minus a first page of ten leaves two: rows 10 and 11 hold posts 1 and 0,
		// oldest last.
		assertEquals(ids[1], fragment.funnyList.get(10).getType());
		assertEquals(ids[0], fragment.funnyList.get(11).getType());

		new RefreshListener(fragment).onPullRefresh();
		// A refresh drops the appended rows, so the size returns to exactly ten.
		waitFor(() -> fragment.funnyList.size() == 10);
		ListView list = fragment.pullRefreshList.getRefreshableView();
		// getView builds a fresh row for position 0 with no recycled view, and the click goes to
		// that row's praise button.
		fragment.funnyAdapter.getView(0, null, list).findViewById(R.id.praise_btn).performClick();
		waitFor(() -> praises(ids[11]) == 1);
		refresh(fragment);
		assertTrue(fragment.funnyList.get(0).containsFriend(user.getUsername()));

		// A second click on the same row's button takes the praise back, so the server count must
		// fall to zero.
		fragment.funnyAdapter.getView(0, null, list).findViewById(R.id.praise_btn).performClick();
		waitFor(() -> praises(ids[11]) == 0);
		refresh(fragment);
		assertFalse(fragment.funnyList.get(0).containsFriend(user.getUsername()));
	}

	/** Pulls to refresh and waits for the stand-in's copy of the first post. */
	static void refresh(SquareFragment fragment) throws Exception {
		ChatSession shown = fragment.funnyList.get(0);
		new RefreshListener(fragment).onPullRefresh();
		// Compared by identity: the wait ends only once index 0 holds a different object than
		// before the pull, that is, once the reload has replaced the items.
		waitFor(() -> fragment.funnyList.get(0) != shown);
	}

	static int praises(int postId) {
		try {
			// Sends funnyAction_query with minId set to postId + 1, for example 58 for post 57, so
			// that page can contain the post.
			String page = postText("funnyAction_query", "minId", String.valueOf(postId + 1));
			// The regex keeps only the digits of the first praiseAccount element after the ft
			// element with this id, and that text is parsed as the count.
			return Integer.parseInt(page.replaceAll("(?s).*?<ft id=\"" + postId + "\">.*?<praiseAccount>(\\d+)</praiseAccount>.*", "$1"));
		} catch (Exception e) {
			// Any failure, such as a page without the post leaving the whole text in place, yields
			// -1, which no wait here accepts, so polling simply continues.
			return -1;
		}
	}
}
