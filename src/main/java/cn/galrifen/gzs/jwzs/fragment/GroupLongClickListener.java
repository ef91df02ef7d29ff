package cn.galrifen.gzs.jwzs.fragment;

import android.view.View;
import android.widget.AdapterView;

import cn.galrifen.gzs.jwzs.R;

// 组长按监听
class GroupLongClickListener implements AdapterView.OnItemLongClickListener {
	final ContactFragment owner;

	GroupLongClickListener(ContactFragment contactFragment) {
		owner = contactFragment;
	}

	@Override
	public boolean onItemLongClick(AdapterView adapterView, View view, int i, long l) {
		// 记录组和子项的编号
		int group = (Integer) view.getTag(R.id.xxx01);
		int child = (Integer) view.getTag(R.id.xxx02);
		owner.groupPosition = group;
		owner.childPosition = child;
		// A child of -1 marks a group header. Only headers get the menu.
		if (child == -1) {
			owner.showGroupMenu(view.findViewById(R.id.group_name));
		}
		// A header's long click is consumed, so the same touch does not also expand or collapse it.
		return child == -1;
	}
}
