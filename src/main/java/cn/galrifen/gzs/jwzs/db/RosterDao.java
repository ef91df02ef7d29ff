/*
 * Mirrors an XMPP roster into local tables through a ContentResolver: one row per contact at
 * ZSCommProvider.rosterUri and one row per contact and group pair at ZSCommProvider.groupUri, both
 * scoped by the account JID. Contact rows take their alias from displayName and their status from
 * the live Presence in connection.getRoster(), so the stored values reflect presence at the time
 * of writing. insertByJids ties these together: it looks up entries, bulk-inserts contacts, then
 * deletes and re-inserts their group rows. entryToRoster builds an in-memory MRoster from the same
 * sources.
 */
package cn.galrifen.gzs.jwzs.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import cn.galrifen.gzs.jwzs.http.Logger;
import cn.galrifen.gzs.jwzs.http.PresenceStatus;
import cn.galrifen.gzs.jwzs.manager.MRoster;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.RosterEntry;
import org.jivesoftware.smack.RosterGroup;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.util.StringUtils;

public class RosterDao {

	private Context context;
	private ContentResolver resolver;
	private Uri rosterUri;
	private XMPPConnection connection;
	private String accountJid;
	
	public RosterDao(Context context,XMPPConnection connection,String accountJid) {
		super();
		this.context = context;
		this.resolver = context.getContentResolver();
		this.connection = connection;
		this.accountJid = accountJid;
		this.rosterUri = ZSCommProvider.rosterUri(accountJid);
		Logger.verbose("Roster contentUri:"+rosterUri);
	}

	/**
	 * An available presence maps to the PresenceStatus constant named like its mode, or to
	 * available when no mode is set; valueOf throws IllegalArgumentException if no constant has
	 * that name. Any other presence type maps to offline.
	 */
	private static PresenceStatus toPresenceStatus(Presence presence) {
		Presence.Type type = presence.getType();
		if (type == Presence.Type.available) {
			Presence.Mode mode = presence.getMode();
			return mode != null ? PresenceStatus.valueOf(mode.name())
					: PresenceStatus.available;
		} else {
			return PresenceStatus.offline;
		}

	}

	public static MRoster entryToRoster(XMPPConnection connection,RosterEntry entry) {
		MRoster roster = new MRoster();
		roster.setJid(entry.getUser());
		roster.setNickname(displayName(entry));
		Roster roster2 = connection.getRoster();
		Presence presence = roster2.getPresence(entry.getUser());
		roster.setStatusMessage(presence.getStatus());
		// Feeding the ordinal back into PresenceStatus.values() yields the same constant
		// toPresenceStatus chose.
		roster.setPresence(PresenceStatus.values()[presenceModeOrdinal(presence)]);
		
		Collection<RosterGroup> groups = entry.getGroups();
		if(groups.isEmpty()){
			roster.setGroupName("未分组");
		}else{
			// MRoster holds a single group name, so with several groups the one iterated last is
			// kept.
			for (RosterGroup group : groups) {
				roster.setGroupName(group.getName());
			}
		}
		return roster;
	}
	
	private static int presenceModeOrdinal(Presence presence){
		return toPresenceStatus(presence).ordinal();
	}

	/**
	 * Always returns at least one row: one per group, or a single row with the default group name
	 * when the entry has no groups.
	 */
	private ContentValues[] groupValues(RosterEntry entry){
		ContentValues[] values = null;
		Collection<RosterGroup> groups = entry.getGroups();
		if(!groups.isEmpty()){
			values = new ContentValues[groups.size()];
			int i = 0;
			for (RosterGroup group : groups) {
				values[i] = new ContentValues();
				values[i].put("jid", entry.getUser());
				values[i].put("groupname", group.getName());
				i++;
			}
		}else{
			values = new ContentValues[1];
			values[0] = new ContentValues();
			values[0].put("jid", entry.getUser());
			values[0].put("groupname", "未分组");
		}
		
		 return values;
	}
	
	private ContentValues entryToValues(RosterEntry entry){
		ContentValues values = new ContentValues();
		Roster roster = connection.getRoster();
		values.put("jid", entry.getUser());
		values.put("alias", displayName(entry));
		Presence presence = roster.getPresence(entry.getUser());
		values.put("status_mode", presenceModeOrdinal(presence));
		values.put("status_message", presence.getStatus());
		return values;
	}
	
	/**
	 * Falls back from the entry's name to the part of the JID before '@', and then to the whole
	 * JID, whenever the earlier choice is empty.
	 */
	private static String displayName(RosterEntry entry) {
		String from = entry.getName();
		if (from == null || from.length() <= 0) {
			from = StringUtils.parseName(entry.getUser());
			if (from.length() <= 0) {
				from = entry.getUser();
			}
		}
		return from;
	}
	
	/**
	 * 将联系人条目插入数据库
	 */
	public Uri insertEntry(RosterEntry entry){
		ContentValues values = entryToValues(entry);
		return resolver.insert(rosterUri, values);
	}
	
	/**
	 * 将联系人列表条目插入数据库
	 */
	public void insertEntries(Collection<RosterEntry> entries){
		ContentValues[] values = new ContentValues[entries.size()];
		int i=0;
		for (RosterEntry entry : entries) {
			values[i++] = entryToValues(entry);
		}
		resolver.bulkInsert(rosterUri, values);
	}
	
	/**
	 * 删除一条联系人信息
	 */
	public boolean deleteEntry(String jid)
	{
		boolean deleted = false;
        // Returns true when the resolver reports at least one deleted row.
        int i = resolver.delete(rosterUri, "jid= ?", new String[]{jid});
        
        Logger.info("deleteRosterEntryFromDB: Deleted "+i+" entries");
        if (i > 0)
        	deleted = true;
        
        return deleted;
	}
	
	/**
	 * 将用户所包含的分组信息插入数据库
	 */
	public void insertGroups(Collection<RosterEntry> entries){
		List<ContentValues> values = new ArrayList<ContentValues>();
		for (RosterEntry entry : entries) {
			ContentValues[] groupvs = groupValues(entry);
			values.addAll(Arrays.asList(groupvs));
		}
		resolver.bulkInsert(ZSCommProvider.groupUri(accountJid), values.toArray(new ContentValues[values.size()]));
	}
	
	/**
	 * 根据JID集合插入联系人
	 */
	public void insertByJids(Collection<String> jids){
		Roster roster = connection.getRoster();
		// Collecting into a HashSet drops duplicate entries before they are inserted.
		Collection<RosterEntry> entries = new HashSet<RosterEntry>();
		for (String jid : jids) {
			entries.add(roster.getEntry(jid));
		}
		insertEntries(entries);
		// Group rows are replaced rather than appended, so inserting a contact again does not
		// duplicate its groups.
		replaceGroups(entries);
	}

	/**
	 * Replaces the group rows of these entries with the groups they are in now.
	 */
	public void replaceGroups(Collection<RosterEntry> entries) {
		// Deleting first removes groups the entry has left; the current groups are inserted only
		// afterwards.
		for (RosterEntry entry : entries) {
			resolver.delete(ZSCommProvider.groupUri(accountJid), "jid = ?", new String[] { entry.getUser() });
		}
		insertGroups(entries);
	}
}
