/*
 * Toggles the user's praise on the shown item: it updates the like view and the item's praise list
 * locally first, rebinds the action views, then sends the change to the server in a QueryTask.
 */
package cn.galrifen.gzs.jwzs.activity;

import android.view.View;

import cn.galrifen.gzs.jwzs.QueryTask;
import cn.galrifen.gzs.jwzs.entity.User;

class PraiseClickListener implements View.OnClickListener {
	final CommentDetailActivity activity;
	private final User user;
	private final CommentViewHolder holder;

	PraiseClickListener(CommentDetailActivity commentDetailActivity, User user, CommentViewHolder e) {
		activity = commentDetailActivity;
		this.user = user;
		holder = e;
	}

	@Override
	public void onClick(View view) {
		String action;
		// Whether funnything already contains the username decides the direction: absent means add
		// the praise, present means remove it, and the chosen action URL is sent along with the
		// username and the item type.
		if (!activity.funnything.containsFriend(user.getUsername())) {
			activity.setLikeState(holder, true);
			activity.actionHelper.updatePraiseUser(activity.funnything, user, true);
			action = "http://server.example:9001/ZhuShou/zhushou/funnyAction_savePraise.action";
		} else {
			activity.setLikeState(holder, false);
			activity.actionHelper.updatePraiseUser(activity.funnything, user, false);
			action = "http://server.example:9001/ZhuShou/zhushou/funnyAction_delPraise.action";
		}
		activity.bindActions(holder, activity.funnything);
		new QueryTask(activity.context).execute(new String[]{
				action,
				user.getUsername(),
				String.valueOf(activity.funnything
						.getType())
		});
	}
}
