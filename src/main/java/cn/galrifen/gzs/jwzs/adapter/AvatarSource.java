/*
 * Supplies IphoneTreeView with an expandable roster. Each element of rosterList is a RosterGroup2,
 * and its rosters are the MRoster children. Rows are reused through convertView. Group rows and
 * the pinned header are both filled by bindGroup, and getHeaderState tells the tree view which
 * header state applies at a position. Each child bind looks up the avatar in UserDao, keyed by
 * EmojiUtils.stripAtSuffix of the JID, and draws offline friends faded. Click status is kept per
 * group position in a SparseIntArray.
 */
package cn.galrifen.gzs.jwzs.adapter;

import android.app.Activity;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.galrifen.gzs.jwzs.IphoneTreeView.GroupStatusAdapter;
import cn.galrifen.gzs.jwzs.IphoneTreeView.IphoneTreeView;
import cn.galrifen.gzs.jwzs.R;
import cn.galrifen.gzs.jwzs.db.UserDao;
import cn.galrifen.gzs.jwzs.entity.User;
import cn.galrifen.gzs.jwzs.http.EmojiUtils;
import cn.galrifen.gzs.jwzs.http.PresenceStatus;
import cn.galrifen.gzs.jwzs.http.ViewHelper;
import cn.galrifen.gzs.jwzs.manager.MRoster;
import cn.galrifen.gzs.jwzs.manager.RosterGroup2;
import cn.galrifen.gzs.jwzs.service.CoreService2;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 好友分组列表：分组头显示组名和在线人数，子项显示头像、昵称和状态。
 * Rows carry their group in the tag R.id.xxx01 and their child in R.id.xxx02 (-1 for a group).
 */
public class AvatarSource extends BaseExpandableListAdapter implements GroupStatusAdapter {

	private final IphoneTreeView treeView;
	private final LayoutInflater inflater;
	/**
	 * Elements are cast to RosterGroup2, so the list must hold only those.
	 */
	private List rosterList;
	/**
	 * Expanded (1) or collapsed (0) per group position.
	 */
	private final SparseIntArray groupStatus = new SparseIntArray();

	/**
	 * Avatars come from the profiles stored locally, so the service is not used here.
	 */
	public AvatarSource(CoreService2 service, Activity activity, IphoneTreeView treeView, List rosterList) {
		this.treeView = treeView;
		this.rosterList = rosterList;
		inflater = LayoutInflater.from(activity);
	}

	/**
	 * Only swaps the reference; no change notification is sent here.
	 */
	public void setRosterList(List rosterList) {
		this.rosterList = rosterList;
	}

	@Override
	public int getGroupCount() {
		// A null list counts as zero groups.
		return rosterList == null ? 0 : rosterList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Children are read from getRosters but counted with countAll, so the two must agree for
		// every index to exist.
		return getGroupItem(groupPosition).countAll();
	}

	public RosterGroup2 getGroupItem(int groupPosition) {
		return (RosterGroup2) rosterList.get(groupPosition);
	}

	public MRoster getChildItem(int groupPosition, int childPosition) {
		return (MRoster) getGroupItem(groupPosition).getRosters().get(childPosition);
	}

	@Override
	public Object getGroup(int groupPosition) {
		return getGroupItem(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return getChildItem(groupPosition, childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are plain positions and hasStableIds is false, so ids follow positions whenever the
		// list changes.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Shared by group rows and the pinned header so both show the same name and "online/total"
	 * text, such as "3/10".
	 */
	private void bindGroup(View view, int groupPosition) {
		RosterGroup2 group = getGroupItem(groupPosition);
		((TextView) view.findViewById(R.id.group_name)).setText(EmojiUtils.translateGroupName(group.getName()));
		((TextView) view.findViewById(R.id.online_count)).setText(group.countOnline() + "/" + group.countAll());
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.contact_buddy_list_group, parent, false);
		}
		bindGroup(convertView, groupPosition);
		// Lets click code recover positions; -1 in the child tag marks a group row.
		convertView.setTag(R.id.xxx01, groupPosition);
		convertView.setTag(R.id.xxx02, -1);
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.contact_list_item_for_buddy, parent, false);
		}
		MRoster roster = getChildItem(groupPosition, childPosition);
		((TextView) convertView.findViewById(R.id.contact_list_item_name)).setText(roster.getNickname());
		((TextView) convertView.findViewById(R.id.contact_list_item_state)).setText(roster.getStatusMessage());
		ImageView avatar = (ImageView) convertView.findViewById(R.id.icon);
		// A database lookup on every bind. An unknown user passes a null URL to the image loader.
		User user = new UserDao().getUserById(EmojiUtils.stripAtSuffix(roster.getJid()));
		ImageLoader.getInstance().displayImage(user == null ? null : user.getDepartment(), avatar,
				ViewHelper.createImageOptions());
		// 离线好友的头像变暗
		avatar.setAlpha(roster.getPresence() == PresenceStatus.offline ? 0.4f : 1f);
		convertView.setTag(R.id.xxx01, groupPosition);
		convertView.setTag(R.id.xxx02, childPosition);
		return convertView;
	}

	@Override
	public int getHeaderState(int groupPosition, int childPosition) {
		// Out-of-range groups give 0, a group's last child gives 2, and a collapsed group's own
		// row gives 0; anything else gives 1. With 4 children, child 3 gives 2 and child 1 gives
		// 1. With no children, the group row (-1) equals 0 - 1, so it gives 2.
		if (groupPosition < 0 || groupPosition >= getGroupCount()) {
			return 0;
		}
		if (childPosition == getChildrenCount(groupPosition) - 1) {
			return 2;
		}
		if (childPosition == -1 && !treeView.isGroupExpanded(groupPosition)) {
			return 0;
		}
		return 1;
	}

	@Override
	public void configureHeader(View header, int groupPosition, int childPosition, int alpha) {
		// Rebinds the header's texts for the group at the given position.
		bindGroup(header, groupPosition);
	}

	@Override
	public void setGroupClickStatus(int groupPosition, int status) {
		groupStatus.put(groupPosition, status);
	}

	@Override
	public int getGroupClickStatus(int groupPosition) {
		// A group that was never set reads as 0, collapsed.
		return groupStatus.get(groupPosition, 0);
	}
}
