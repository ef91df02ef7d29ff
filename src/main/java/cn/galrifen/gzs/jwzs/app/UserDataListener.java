package cn.galrifen.gzs.jwzs.app;

import cn.galrifen.gzs.jwzs.entity.User;

/**
 * Called for the "cn.galrifen.gzs.jwzs.user.data.change" broadcast. The user is null when the intent
 * lacks the extra.
 */
public interface UserDataListener {
	public void onUserDataChanged(User user);
}
