/*
 * Tests the detail screen of a square post. The main test seeds a post and a first comment from
 * another user, runs PullService once and opens the post. It then checks that an empty comment is
 * refused without queuing, that a comment and a reply reach the server, and that a pull refresh
 * rebuilds the list from the server. Two shorter tests cover a post whose type is -1, which offers
 * no comment button, and deleting through the emoji grid.
 */
package cn.galrifen.gzs.jwzs.activity;

import static cn.galrifen.gzs.jwzs.WebTests.postText;
import static cn.galrifen.gzs.jwzs.WebTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import cn.galrifen.gzs.jwzs.R;
import cn.galrifen.gzs.jwzs.SquareTests;
import cn.galrifen.gzs.jwzs.app.AppContext;
import cn.galrifen.gzs.jwzs.db.CommentDao;
import cn.galrifen.gzs.jwzs.model.ChatSession;
import cn.galrifen.gzs.jwzs.model.FriendRelation;
import cn.galrifen.gzs.jwzs.model.UserNotice;
import cn.galrifen.gzs.jwzs.service.PullService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** A post's detail: a comment and a reply go out through PullService's queue, reach the stand-in and show in the list. */
@RunWith(RobolectricTestRunner.class)
public class CommentDetailActivityTest {

	@Test
	public void commentsAndRepliesButSendsNoEmptyComment() throws Exception {
		String me = SquareTests.unique("me"), other = SquareTests.unique("other");
		SquareTests.login(me);
		int postId = SquareTests.post(other, "what do you think?");
		// The first comment is posted straight to the web action, so the activity must load it
		// from the server.
		postText("funnyCommentAction_save", "userName", other, "funnyThingId", String.valueOf(postId), "content", "first");
		// The service is created and started once, with flags 0 and start id 1.
		Robolectric.buildService(PullService.class).create().startCommand(0, 1);
		Intent intent = new Intent(AppContext.getInstance(), CommentDetailActivity.class)
				.putExtra("funnything.key", SquareTests.find(postId));
		CommentDetailActivity activity = Robolectric.buildActivity(CommentDetailActivity.class, intent).setup().get();
		waitFor(() -> activity.comments.size() == 1);
		ListView list = activity.refreshList.getRefreshableView();

		// The listener is called with a null view to open the comment input.
		new CommentDetailClickListener(activity).onClick(null);
		activity.findViewById(R.id.send).performClick();
		assertEquals("随便说点什么吧...", ShadowToast.getTextOfLatestToast());
		// A refused empty comment leaves nothing unsubmitted in the CommentDao queue.
		assertNull(new CommentDao(activity).getUnsubmitted());
		activity.inputEdit.setText("second");
		activity.findViewById(R.id.send).performClick();
		// The new comment shows in the list at once, before the server has it, so the count is 2
		// straight after the click.
		assertEquals(2, activity.comments.size());

		// The reply button of row 0 turns the next send into a reply to that row.
		activity.commentAdapter.getView(0, null, list).findViewById(R.id.replylayoutBtn).performClick();
		activity.inputEdit.setText("thanks");
		activity.findViewById(R.id.send).performClick();
		// Polls the server's comment list until both the comment and the reply appear there.
		waitFor(() -> comments(postId).contains("<comment>second</comment>") && comments(postId).contains("thanks"));
		assertNull(new CommentDao(activity).getUnsubmitted());

		Object shown = activity.comments.get(0);
		// Keeping a reference to the old first row lets the test wait for the refresh to replace
		// the list contents.
		new PraiseCallbackOff(activity).onPullRefresh();
		waitFor(() -> activity.comments.get(0) != shown);
		assertEquals(2, activity.comments.size());
		// After the refresh the reply sits among row 0's items, and row 1 is the comment sent by
		// this user.
		assertEquals("thanks", ((FriendRelation) ((UserNotice) activity.comments.get(0)).getItems().get(0)).getNote());
		assertEquals("second", ((UserNotice) activity.comments.get(1)).getTitle());
		assertEquals(me, ((UserNotice) activity.comments.get(1)).getUser().getUsername());
	}

	@Test
	public void aPostNotYetOnTheServerTakesNoComment() {
		ChatSession local = new ChatSession();
		// A post with type -1 is not yet on the server, and the comment button is hidden for it.
		local.setType(-1);
		local.setUser(SquareTests.login(SquareTests.unique("me")));
		local.setLastMessage("still uploading");
		Intent intent = new Intent(AppContext.getInstance(), CommentDetailActivity.class).putExtra("funnything.key", local);
		CommentDetailActivity activity = Robolectric.buildActivity(CommentDetailActivity.class, intent).setup().get();
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.comment_btn).getVisibility());
	}

	@Test
	public void emojiDeleteAfterALoneClosingBracketTakesOneCharacter() {
		ChatSession local = new ChatSession();
		local.setUser(SquareTests.login(SquareTests.unique("me")));
		Intent intent = new Intent(AppContext.getInstance(), CommentDetailActivity.class).putExtra("funnything.key", local);
		CommentDetailActivity activity = Robolectric.buildActivity(CommentDetailActivity.class, intent).setup().get();
		new CommentDetailClickListener(activity).onClick(null);
		activity.findViewById(R.id.face_switch_btn).performClick();
		ShadowLooper.idleMainLooper();
		GridView faces = (GridView) ((ViewGroup) activity.findViewById(R.id.face_pager)).getChildAt(0);
		activity.inputEdit.setText("a]");
		activity.inputEdit.setSelection(2);
		// Position pageSize on the first page is clicked with the cursor after "a]". Because the
		// "]" has no matching "[", the click removes just that one character.
		faces.performItemClick(null, AppContext.pageSize, 0);
		assertEquals("a", activity.inputEdit.getText().toString());
	}

	/**
	 * Any failure returns an empty string, so waitFor keeps polling instead of ending on an
	 * exception.
	 */
	static String comments(int postId) {
		try {
			return postText("funnyAction_commentList", "funnythingId", String.valueOf(postId), "hpage.pageNow", "1");
		} catch (Exception e) {
			return "";
		}
	}
}
