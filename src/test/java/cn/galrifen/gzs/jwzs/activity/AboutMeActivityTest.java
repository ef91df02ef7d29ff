/*
 * Creates a poster and a fan with unique names, has the fan praise and then comment on the
 * poster's post through the server actions, runs PullService once and opens the About-me screen.
 * It waits for both interactions to be listed, checks their order and content, then replies to the
 * comment from its row and waits until the reply appears in the post's comments on the server.
 */
package cn.galrifen.gzs.jwzs.activity;

import static cn.galrifen.gzs.jwzs.WebTests.postText;
import static cn.galrifen.gzs.jwzs.WebTests.waitFor;
import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import cn.galrifen.gzs.jwzs.R;
import cn.galrifen.gzs.jwzs.SquareTests;
import cn.galrifen.gzs.jwzs.entity.Interaction;
import cn.galrifen.gzs.jwzs.entity.InteractionType;
import cn.galrifen.gzs.jwzs.service.PullService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** About me: what others did on my posts, newest first, and a reply to a comment from there. */
@RunWith(RobolectricTestRunner.class)
public class AboutMeActivityTest {

	@Test
	public void listsTheInteractionsOnMyPostsAndReplies() throws Exception {
		// Fresh names keep the interaction count at exactly two, whatever other tests left on the
		// server.
		String me = SquareTests.unique("am"), fan = SquareTests.unique("fan");
		SquareTests.login(me);
		String postId = String.valueOf(SquareTests.post(me, "my post"));
		// The praise is sent before the comment, so newest first puts the comment at index 0 and
		// the praise at 1.
		postText("funnyAction_savePraise", "userName", fan, "funnythingId", postId);
		postText("funnyCommentAction_save", "userName", fan, "funnyThingId", postId, "content", "nice one");
		// One start of PullService, with flags 0 and start id 1.
		Robolectric.buildService(PullService.class).create().startCommand(0, 1);
		AboutMeActivity activity = Robolectric.buildActivity(AboutMeActivity.class).setup().get();
		waitFor(() -> activity.items.size() == 2);
		Interaction comment = (Interaction) activity.items.get(0);
		assertEquals(InteractionType.comment, comment.getType());
		assertEquals("nice one", comment.getContent());
		assertEquals(fan, comment.getUser().getUsername());
		assertEquals("my post", comment.getTarget().getLastMessage());
		assertEquals(InteractionType.praise, ((Interaction) activity.items.get(1)).getType());

		ListView list = activity.pullRefreshList.getRefreshableView();
		// getView builds a fresh row for index 0, so its reply area can be clicked without laying
		// out the list.
		activity.listAdapter.getView(0, null, list).findViewById(R.id.replylayout).performClick();
		activity.inputEdit.setText("thank you");
		activity.findViewById(R.id.send).performClick();
		// The reply is checked in the server's comment list by its content element, not on screen.
		waitFor(() -> CommentDetailActivityTest.comments(Integer.parseInt(postId)).contains("<repleyContent>thank you</repleyContent>"));
	}
}
