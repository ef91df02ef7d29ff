/*
 * Handles the send button when replying to a comment. It checks the input text, saves the reply
 * through CommentViewBuilder and appends it locally, so the list shows it without a reload.
 */
package cn.galrifen.gzs.jwzs.fragment;

import android.view.View;

import cn.galrifen.gzs.jwzs.CommentViewBuilder;
import cn.galrifen.gzs.jwzs.R;
import cn.galrifen.gzs.jwzs.entity.User;
import cn.galrifen.gzs.jwzs.http.DateUtils2;
import cn.galrifen.gzs.jwzs.http.ToastUtil;
import cn.galrifen.gzs.jwzs.model.FriendRelation;
import cn.galrifen.gzs.jwzs.model.UserNotice;

import java.util.Date;

class ReplyClickListener implements android.view.View.OnClickListener {
	final SquareFragment owner;
	private final User user;
	private final User target;
	private final UserNotice comment;

	ReplyClickListener(SquareFragment fragment, User user, User target,
			UserNotice comment) {
		this.owner = fragment;
		this.user = user;
		this.target = target;
		this.comment = comment;
	}

	@Override
	public void onClick(View v) {
		// A click does nothing when the reply target is the current user.
		if (!user.getUsername().equals(target.getUsername())) {
			String inputString = owner.inputText.getText().toString();
			int length = inputString.length();
			// Input must be 1 to 250 characters; an empty or longer text only shows a toast.
			if (length <= 0) {
				ToastUtil.showToast(owner.context, "随便说点什么吧...");
			} else if (length > 250) {
				ToastUtil.showToast(owner.appContext,
						owner.getString(R.string.word_count_over_limit,
								250));
			} else {
				// The local reply gets flag -1 and the formatted current time as its remark;
				// adding it to the comment's items lets the adapter show it at once.
				FriendRelation reply = new FriendRelation();
				reply.setNote(inputString);
				reply.setFlag(-1);
				reply.setRemark(DateUtils2.format(new Date()));
				reply.setTo(user);
				reply.setFrom(target);
				CommentViewBuilder.saveReplyRecord(owner.getActivity(), user,
						comment, target, inputString);
				comment.getItems().add(reply);

				owner.funnyAdapter.notifyDataSetChanged();
				owner.emojiInputBar.close();
			}
		}
	}
}
