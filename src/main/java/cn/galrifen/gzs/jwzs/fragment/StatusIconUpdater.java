/*
 * Runnable posted by updateStatusIcon. It hides the title presence icon when not connected;
 * otherwise it shows the icon that statusIcons maps to the saved status_mode, which defaults to
 * available.
 */
package cn.galrifen.gzs.jwzs.fragment;

import android.view.View;

import cn.galrifen.gzs.jwzs.http.PreferenceUtil;

class StatusIconUpdater implements Runnable {
	final ContactFragment owner;
	private final boolean visible;

	StatusIconUpdater(ContactFragment contactFragment, boolean flag) {
		owner = contactFragment;
		visible = flag;
	}

	@Override
	public void run() {
		if (!visible) {
			owner.statusImage.setVisibility(View.GONE);
		} else {
			String status = PreferenceUtil.getString(owner.getActivity(),
					"status_mode", "available");
			int iconId = ContactFragment.statusIcons.get(status);

			// -1 is the offline entry, so status_mode "offline" hides the icon even while
			// connected.
			if (iconId == -1) {
				owner.statusImage.setVisibility(View.GONE);
			} else {
				owner.statusImage.setVisibility(View.VISIBLE);
				owner.statusImage.setImageResource(iconId);
			}
		}
	}
}
