/*
 * Tests the feedback screen. Credentials and a user row are saved directly, with no login. An
 * empty submit must be refused with a toast, while a unique text is sent, finishes the screen and
 * then appears in the server's list of advice.
 */
package cn.galrifen.gzs.jwzs.activity;

import static cn.galrifen.gzs.jwzs.WebTests.postText;
import static cn.galrifen.gzs.jwzs.WebTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.galrifen.gzs.jwzs.R;
import cn.galrifen.gzs.jwzs.db.UserDao;
import cn.galrifen.gzs.jwzs.entity.User;
import cn.galrifen.gzs.jwzs.helper.AccountManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Feedback: the text reaches the server and the app says thanks; an empty text is refused before anything is sent. */
@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {

	@Test
	public void sendsTheTextAndRefusesAnEmptyOne() throws Exception {
		// Only local credentials and a user row are set up; the submit reads them.
		AccountManager.getInstance().saveCredentials("zhangsan@galrifen", "123456");
		User user = new User("zhangsan", "123456");
		user.setRealName("张三");
		new UserDao().insertUser(user);
		FeedBackActivity activity = Robolectric.buildActivity(FeedBackActivity.class).setup().get();

		activity.findViewById(R.id.feed_back_btn).performClick();
		assertEquals("请输入一点点内容嘛！", ShadowToast.getTextOfLatestToast());

		// nanoTime makes the text unique, so the server list check can only match this run's
		// submission.
		String text = "课表页面希望加上周次 " + System.nanoTime();
		activity.feedbackEdit.setText(text);
		activity.findViewById(R.id.feed_back_btn).performClick();
		waitFor(activity::isFinishing);
		assertEquals("提交成功!", ShadowToast.getTextOfLatestToast());
		assertTrue(postText("adviseAction_list").contains(text));
	}
}
