/*
 * Uses the Robolectric application context to check PreferenceUtil. A string saved under a key is
 * read back as a list split on '#', and a missing key returns the null default. An ArrayList
 * stored with putObject comes back equal, and the same key then also reads as a non-null string.
 */
package cn.galrifen.gzs.jwzs.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Settings the app keeps: term lists joined by "#", and cached lists kept as objects. */
@RunWith(RobolectricTestRunner.class)
public class PreferenceUtilTest {

	final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void hashJoinedTextIsReadAsList() {
		// The cast to List selects the list overload of get.
		assertNull(PreferenceUtil.get(context, "edu.s.term", (List) null));
		PreferenceUtil.putString(context, "edu.s.term", "2023-2024-1#2023-2024-2#");
		// The trailing '#' adds no empty third item.
		assertEquals(Arrays.asList("2023-2024-1", "2023-2024-2"), PreferenceUtil.get(context, "edu.s.term", (List) null));
		PreferenceUtil.putString(context, "edu.s.term", "");
		// An empty string is still a stored value, so the result is an empty list, not the null
		// default.
		assertEquals(0, PreferenceUtil.get(context, "edu.s.term", (List) null).size());
	}

	@Test
	public void storedObjectComesBackAndShowsAsStored() {
		assertNull(PreferenceUtil.getObject(context, "home_page_news_data"));
		ArrayList<String> news = new ArrayList<String>(Arrays.asList("a", "b"));
		PreferenceUtil.putObject(context, news, "home_page_news_data");
		assertEquals(news, PreferenceUtil.getObject(context, "home_page_news_data"));
		// putObject writes under the plain key, so getString finds a value there.
		assertNotNull(PreferenceUtil.getString(context, "home_page_news_data", null));
	}
}
