/*
 * Handles the send button when commenting on a post. It validates the input, saves the comment and
 * appends it to the post at the captured list position.
 */
package cn.galrifen.gzs.jwzs.fragment;

import android.view.View;

import cn.galrifen.gzs.jwzs.CommentViewBuilder;
import cn.galrifen.gzs.jwzs.R;
import cn.galrifen.gzs.jwzs.entity.User;
import cn.galrifen.gzs.jwzs.http.DateUtils2;
import cn.galrifen.gzs.jwzs.http.ToastUtil;
import cn.galrifen.gzs.jwzs.model.ChatSession;
import cn.galrifen.gzs.jwzs.model.FriendRelation;
import cn.galrifen.gzs.jwzs.model.UserNotice;

import java.util.ArrayList;
import java.util.Date;

class SendClickListener implements android.view.View.OnClickListener {
	final SquareFragment owner;
	private final int position;
	private final User user;

	SendClickListener(SquareFragment fragment, int position, User user) {
		this.owner = fragment;
		this.position = position;
		this.user = user;
	}

	@Override
	public void onClick(View v) {
		// position is fixed when the listener is made, so it must still index the intended post in
		// funnyList at click time.
		ChatSession session = owner.funnyList.get(position);
		String inputString = owner.inputText.getText().toString();
		int length = inputString.length();
		// Accepted length is 1 to 250 characters; outside that a toast is shown and nothing is
		// saved.
		if (length <= 0) {
			ToastUtil.showToast(owner.context, "随便说点什么吧...");
		} else if (length > 250) {
			ToastUtil.showToast(owner.appContext,
					owner.getString(R.string.word_count_over_limit,
							250));
		} else {
			// The new comment has type -1, the formatted time as content and an empty items list
			// that ReplyClickListener later appends replies to.
			UserNotice comment = new UserNotice();
			comment.setUser(user);
			comment.setTitle(inputString);
			comment.setType(-1);
			comment.setContent(DateUtils2.format(new Date()));
			comment.setItems(new ArrayList<FriendRelation>());
			CommentViewBuilder.saveCommentRecord(owner.getActivity(), user,
					session.getType(), inputString);
			session.getMembers().add(comment);
			owner.funnyAdapter.notifyDataSetChanged();
			owner.emojiInputBar.close();
		}
	}
}
