/*
 * Contact entry passed between components through a Parcel, with intent action and extra key names
 * for roster changes built from the class name. Equality and hash code depend only on the jid, so
 * two entries with the same jid but different presence or nickname count as equal in sets and
 * maps.
 */
package cn.galrifen.gzs.jwzs.manager;

import android.os.Parcel;
import android.os.Parcelable;

import cn.galrifen.gzs.jwzs.http.PresenceStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * Parcel order: jid, nickname, presence name, groupName, groups, statusMessage. The class is sortable by presence
 * and then by name.
 */
public class MRoster implements Parcelable, Comparable {
	public static final Creator CREATOR = new MRosterCreator();

	/**
	 * PREFIX has no separator, so each action is the full class name followed directly by its
	 * suffix.
	 */
	public static final String PREFIX = MRoster.class.getName();
	public static final String ACTION_ENTRY_UPDATE = PREFIX + "entry_update";
	public static final String ACTION_ENTRY_DELETED = PREFIX + "entry_deleted";
	public static final String ACTION_ENTRY_ADDED = PREFIX + "entry_added";
	public static final String KEY_ROSTER = PREFIX + "mroster_key";
	public static final String KEY_ROSTERS = PREFIX + "mroster_keys";
	private String jid;
	private String nickname;
	private String groupName;
	private List groups;
	private PresenceStatus presence;
	private String statusMessage;

	public MRoster() {
	}

	MRoster(Parcel in) {
		jid = in.readString();
		nickname = in.readString();
		// Presence travels as its enum name and is read back with valueOf, so presence must be
		// non-null when writing.
		presence = PresenceStatus.valueOf(in.readString());
		groupName = in.readString();
		groups = new ArrayList();
		// groups is a fresh list after unparceling, even if it was null when written.
		in.readList(groups, null);
		statusMessage = in.readString();
	}

	/**
	 * 按联系人状态排序，状态序号大的排在前面；状态相同时按昵称（忽略大小写）排序，没有昵称时按jid排序。
	 */
	public int compareByPresence(MRoster roster) {
		// Whenever this entry has a nickname, the tie is broken on nicknames; the jid is compared
		// only when this entry has none.
		return presence.ordinal() > roster.presence.ordinal() ? -1 : presence.ordinal() < roster.presence.ordinal() ? 1 : nickname != null ? nickname.compareToIgnoreCase(roster.nickname) : jid.compareTo(roster.jid);
	}

	public String getJid() {
		return jid;
	}

	public void setPresence(PresenceStatus presence) {
		this.presence = presence;
	}

	public void setJid(String jid) {
		this.jid = jid;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null)
			return false;
		return (this == obj) || (obj instanceof MRoster && ((MRoster) obj).jid.equals(jid));
	}

	@Override
	public int hashCode() {
		// Agrees with equals, since both depend only on the jid.
		return jid == null ? 0 : jid.hashCode();
	}

	@Override
	public void writeToParcel(Parcel out, int position) {
		out.writeString(jid);
		out.writeString(nickname);
		out.writeString(presence.name());
		out.writeString(groupName);
		out.writeList(groups);
		out.writeString(statusMessage);
	}

	public String getStatusMessage() {
		return statusMessage;
	}

	public void setStatusMessage(String statusMessage) {
		this.statusMessage = statusMessage;
	}

	public PresenceStatus getPresence() {
		return presence;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getGroupName() {
		return groupName;
	}

	/**
	 * Creates the list on first use; duplicate group names are not filtered.
	 */
	public void addGroup(String group) {
		if (groups == null) {
			groups = new ArrayList();
		}
		groups.add(group);
	}

	@Override
	public int compareTo(Object roster) {
		return compareByPresence((MRoster) roster);
	}

}
