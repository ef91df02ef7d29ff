/*
 * Handles a pick in the presence menu opened by showStatusMenu. While connected, it sets the title
 * icon and saves the chosen mode and its label under status_mode and status_message. It then calls
 * the service's connect and broadcasts user.status.change. Indexes 0 to 4 follow the menu's order
 * of chat, available, away, xa, dnd, and the saved modes are keys of statusIcons, which
 * StatusIconUpdater reads back.
 */
package cn.galrifen.gzs.jwzs.fragment;

import android.content.Intent;
import android.os.RemoteException;

import cn.galrifen.gzs.jwzs.R;
import cn.galrifen.gzs.jwzs.http.PreferenceUtil;
import cn.galrifen.gzs.jwzs.http.ToastUtil;
import cn.galrifen.gzs.jwzs.popup.OnActionItemClickListener;
import cn.galrifen.gzs.jwzs.popup.QuickActionMenu;

/**
 * 自定义状态改变监听
 */
class StatusMenuListener implements OnActionItemClickListener {
	final ContactFragment owner;

	StatusMenuListener(ContactFragment contactFragment) {
		owner = contactFragment;
	}

	@Override
	public void onItemClick(QuickActionMenu popupMenu, int i, int index) {
		// 判断服务是否连接
		if (!owner.isServiceConnected()) {
			ToastUtil.showToast(owner.getActivity(), R.string.conversation_net_error_label);
			return;
		}

		// An index outside 0 to 4 saves nothing but still reaches the connect call and the
		// broadcast below.
		switch (index) {
		case 0:
			owner.statusImage.setImageResource(R.drawable.status_qme);
			PreferenceUtil.putString(owner.getActivity(), "status_mode", "chat");
			PreferenceUtil.putString(owner.getActivity(), "status_message", owner.getString(R.string.status_chat));
			break;
		case 1:
			owner.statusImage.setImageResource(R.drawable.status_online);
			PreferenceUtil.putString(owner.getActivity(), "status_mode", "available");
			PreferenceUtil.putString(owner.getActivity(), "status_message", owner.getString(R.string.status_available));
			break;
		case 2:
			owner.statusImage.setImageResource(R.drawable.status_leave);
			PreferenceUtil.putString(owner.getActivity(), "status_mode", "away");
			PreferenceUtil.putString(owner.getActivity(), "status_message", owner.getString(R.string.status_away));
			break;
		case 3:
			owner.statusImage.setImageResource(R.drawable.status_invisible);
			PreferenceUtil.putString(owner.getActivity(), "status_mode", "xa");
			PreferenceUtil.putString(owner.getActivity(), "status_message", owner.getString(R.string.status_xa));
			break;
		case 4:
			owner.statusImage.setImageResource(R.drawable.status_shield);
			PreferenceUtil.putString(owner.getActivity(), "status_mode", "dnd");
			PreferenceUtil.putString(owner.getActivity(), "status_message", owner.getString(R.string.status_dnd));
			break;
		default:
			break;
		}

		try {
			// isServiceConnected returned true above, which requires a service; a RemoteException
			// here skips the broadcast.
			owner.getService().connect();
			// 广播状态改变
			owner.getActivity().sendBroadcast(new Intent("user.status.change"));
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
}
