/*
 * Acts on the popup that showGroupMenu opens for a long-pressed group: index 0 opens the rename
 * dialog for the group at owner.groupPosition, and index 1 opens the find-friend screen. Nothing
 * happens beyond a toast unless the service is connected.
 */
package cn.galrifen.gzs.jwzs.fragment;

import android.content.Intent;
import android.text.TextUtils;

import cn.galrifen.gzs.jwzs.R;
import cn.galrifen.gzs.jwzs.activity.SelectFindFriendWayActivity;
import cn.galrifen.gzs.jwzs.http.ToastUtil;
import cn.galrifen.gzs.jwzs.popup.OnActionItemClickListener;
import cn.galrifen.gzs.jwzs.popup.QuickActionMenu;

/**
 * 弹出组菜单监听，点击重命名或加为好友
 */
class GroupMenuListener implements OnActionItemClickListener {

	final ContactFragment owner;

	GroupMenuListener(ContactFragment contactFragment) {
		owner = contactFragment;
	}

	@Override
	public void onItemClick(QuickActionMenu popupMenu, int i, int index) {
		// 判断服务是否连接
		if (!owner.isServiceConnected()) {
			ToastUtil.showToast(owner.getActivity(), R.string.conversation_net_error_label);
			return;
		}

		final String newName;
		switch (index) {
		case 0:// 重命名
			// newName holds the group's current name; groupPosition comes from the last long
			// press, and an empty name stops here with a failure toast.
			newName = owner.adapter.getGroupItem(owner.groupPosition).getName();
			if (TextUtils.isEmpty(newName)) {
				ToastUtil.showToast(owner.getActivity(), R.string.roster_group_rename_failed);
				break;
			}
			owner.showRenameDialog(owner.adapter.getGroupItem(owner.groupPosition).getName());
			break;
		case 1:// 加为好友
			owner.startActivity(new Intent(owner.getActivity(), SelectFindFriendWayActivity.class));
			break;
		default:
			break;
		}
	}
}
