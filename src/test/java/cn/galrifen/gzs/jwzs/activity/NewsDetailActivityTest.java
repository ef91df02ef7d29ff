package cn.galrifen.gzs.jwzs.activity;

import static cn.galrifen.gzs.jwzs.WebTests.post;
import static cn.galrifen.gzs.jwzs.WebTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.galrifen.gzs.jwzs.R;
import cn.galrifen.gzs.jwzs.model.ProfileInfo;
import cn.galrifen.gzs.jwzs.parser.NewsListParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A news item's page: its text and pictures, the view counted on the server, a picture opening the pager at its own index. */
@RunWith(RobolectricTestRunner.class)
public class NewsDetailActivityTest {

	static ProfileInfo news(int id) throws Exception {
		return (ProfileInfo) NewsListParser.parse(post("newsAction_detail", "newsId", String.valueOf(id))).getItems().get(0);
	}

	@Test
	public void showsTheNewsCountsTheViewAndOpensAPicture() throws Exception {
		// An item of a list read without the texts: the page loads them itself.
		ProfileInfo news = (ProfileInfo) NewsListParser.parse(post("newsAction_query", "maxId", "-1")).getItems().get(0);
		assertEquals(12, news.getLevel());
		NewsDetailActivity activity = Robolectric.buildActivity(NewsDetailActivity.class,
				new Intent().putExtra("news", news)).setup().get();
		// Rows: picture, text, text, picture, text.
		waitFor(() -> activity.adapter.getCount() == 5);
		TextView title = (TextView) activity.listView.getAdapter().getView(0, null, activity.listView).findViewById(R.id.news_title);
		assertEquals(news.getName(), title.getText().toString());
		waitFor(() -> {
			try {
				return news(12).getScore() > news.getScore();
			} catch (Exception e) {
				return false;
			}
		});

		// The second picture is picture 1 of 2.
		ViewGroup row = (ViewGroup) activity.adapter.getView(3, null, activity.listView);
		row.getChildAt(0).performClick();
		Intent pager = shadowOf(activity).getNextStartedActivity();
		assertEquals(ImgPagerViewActivity.class.getName(), pager.getComponent().getClassName());
		assertEquals(2, pager.getStringArrayExtra("picUrls").length);
		assertEquals(1, pager.getIntExtra("position", -1));
		// Back from the pager at picture 1: the list goes to that picture's row.
		shadowOf(activity).receiveResult(pager, 1, null);
	}
}
