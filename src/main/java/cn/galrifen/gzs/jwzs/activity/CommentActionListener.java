/*
 * Callback contract through which comment screens report praise and comment state changes, user
 * selection and refresh requests.
 */
package cn.galrifen.gzs.jwzs.activity;

import cn.galrifen.gzs.jwzs.entity.User;

public interface CommentActionListener {

	void onPraiseChanged(int state);

	void onCommentChanged(int state, int depth, int status);

	void onUserSelected(User user);

	void onRefresh();
}
