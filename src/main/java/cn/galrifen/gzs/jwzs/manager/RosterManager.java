/*
 * Mirrors one logged-in user's server roster into the local RosterDao store and tells the UI
 * through broadcasts. The constructor registers this object as a Smack roster listener, so
 * entriesAdded, entriesUpdated, entriesDeleted and presenceChanged write changes to the store as
 * they arrive, while syncRoster copies every entry and group in one pass. Rename, move and remove
 * calls change the server roster and wrap failures in WrappedException. Several store writes are
 * followed by coreService.runWithDebounce.
 */
package cn.galrifen.gzs.jwzs.manager;

import android.content.ContentValues;
import android.content.Intent;

import cn.galrifen.gzs.jwzs.db.RosterDao;
import cn.galrifen.gzs.jwzs.db.ZSCommProvider;
import cn.galrifen.gzs.jwzs.exception.WrappedException;
import cn.galrifen.gzs.jwzs.http.EmojiUtils;
import cn.galrifen.gzs.jwzs.http.Logger;
import cn.galrifen.gzs.jwzs.http.PresenceStatus;
import cn.galrifen.gzs.jwzs.service.CoreService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jivesoftware.smack.Manager;
import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.RosterEntry;
import org.jivesoftware.smack.RosterGroup;
import org.jivesoftware.smack.RosterListener;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Presence;

public class RosterManager extends Manager implements RosterListener {
    private Roster roster;
    private RosterDao rosterStore;
    private String userJid;
    private CoreService coreService;

    public RosterManager(XMPPConnection connection, CoreService service, String userJid) {
        super(connection);
        coreService = service;
        roster = connection.getRoster();
        // Manual mode leaves subscription requests for the user to answer, as in
        // ConnectionManager.init.
        roster.setSubscriptionMode(Roster.SubscriptionMode.manual);
        this.userJid = userJid;
        rosterStore = new RosterDao(coreService, connection, userJid);
        // Registered last, after the store exists, because the callbacks write to it.
        roster.addRosterListener(this);
    }


    /**
     * Builds a sorted group list from a map of group name to member list. Each member list is
     * sorted in place (the copied map still shares the caller's lists) and wrapped in a
     * RosterGroup2, and then the groups are sorted. An empty map gives an empty list. Members and
     * RosterGroup2 must be Comparable, or the sort throws ClassCastException.
     */
    public static List buildGroupList(Map groupmap) {
        Map s = new HashMap(groupmap);
        ArrayList groups = new ArrayList();
        Iterator iterator = s.entrySet().iterator();

        while (iterator.hasNext()) {
            Object o = iterator.next();
            Map.Entry pair = (Map.Entry) o;
            RosterGroup2 g = new RosterGroup2();
            g.setName((String) pair.getKey());
            Collections.sort((List) pair.getValue());
            g.setRosters((List) pair.getValue());
            groups.add(g);
        }

        Collections.sort(groups);
        return groups;
    }

    private void removeEntryFromGroups(RosterEntry entry) throws WrappedException {
        // Removes the entry from each of its groups, one server call per group; the first failure
        // ends the loop.
        Iterator iterator = entry.getGroups().iterator();

        while (iterator.hasNext()) {
            RosterGroup group = (RosterGroup) iterator.next();
            this.removeFromGroup(group, entry);
        }

    }

    private void removeFromGroup(RosterGroup group, RosterEntry entry) throws WrappedException {
        try {
            group.removeEntry(entry);
        } catch (Exception e) {
            throw new WrappedException(e.getLocalizedMessage());
        }
    }

    private void deleteRosterEntry(String jabberID) throws WrappedException {
        try {
            // An unknown jid leaves the roster unchanged; any exception during the removal becomes
            // a WrappedException.
            RosterEntry thep = this.roster.getEntry(jabberID);
            if (thep != null) {
                this.roster.removeEntry(thep);
            }

        } catch (Exception e) {
            throw new WrappedException(e.getLocalizedMessage());
        }
    }

    private RosterGroup getOrCreateGroup(String groupName) {
        RosterGroup rosterGroup = this.roster.getGroup(groupName);
        // An empty name never creates a group and may give null, so callers must skip empty names.
        if (groupName.length() > 0 && rosterGroup == null) {
            rosterGroup = this.roster.createGroup(groupName);
        }

        return rosterGroup;
    }

    private void addEntryToGroup(String jabberID, String groupName) throws WrappedException {
        RosterGroup rosterGroup = getOrCreateGroup(groupName);
        RosterEntry rosterEntry = this.roster.getEntry(jabberID);
        // The entry first leaves all its groups, so after the move it belongs only to the target
        // group; moveRosterItem(jid, "") leaves it in no group.
        this.removeEntryFromGroups(rosterEntry);
        if (groupName.length() != 0) {
            try {
                rosterGroup.addEntry(rosterEntry);
            } catch (Exception e) {
                throw new WrappedException(e.getLocalizedMessage());
            }
        }

    }

    public void syncRoster() {
        Roster roster = connection().getRoster();
        String jid = connection().getUser();
        Logger.info("用户jid:" + jid);
        // The user's own entry is looked up only to log its name.
        RosterEntry entry = roster.getEntry(jid);
        if (entry != null) {
            Logger.info("我的用户名为:" + entry.getName());
        }
        Collection<RosterEntry> rcollection = roster.getEntries();
        // Entries and groups are written from the same collection, so both reflect one snapshot.
        rosterStore.insertEntries(rcollection);
        rosterStore.insertGroups(rcollection);

        coreService.runWithDebounce();
    }

    public void removeRosterItem2(String user) throws WrappedException {
        Logger.info("removeRosterItem(" + user + ")");
        deleteRosterEntry(user);
    }

    public void renameRosterItem(String user, String newName) throws WrappedException {
        RosterEntry rosterEntry = this.roster.getEntry(user);
        // An empty name or an unknown jid is rejected with WrappedException before any server
        // call.
        if (newName.length() > 0 && rosterEntry != null) {
            try {
                rosterEntry.setName(newName);
                // The entry is read again after setName and that copy is stored, so the local row
                // carries the new name.
                RosterEntry rosterEntry1 = roster.getEntry(user);
                rosterStore.insertEntry(rosterEntry1);
            } catch (SmackException.NotConnectedException e) {
                e.printStackTrace();
                throw new WrappedException(e);
            }
        } else {
            throw new WrappedException("JabberID to rename is invalid!");
        }
    }

    public void setOffline() {
        ContentValues contentValues = new ContentValues();
        // Stores the ordinal of offline, not its name, as status_mode in the rows matched by this
        // user's roster URI, with no extra selection.
        contentValues.put("status_mode", PresenceStatus.offline.ordinal());
        coreService.getContentResolver().update(ZSCommProvider.rosterUri(userJid), contentValues, null, null);

        coreService.runWithDebounce();
    }

    public void moveRosterItem(String user, String group) throws WrappedException {
        addEntryToGroup(user, group);
    }

    public void renameGroup(String group, String newGroup) throws SmackException.NotConnectedException {
        Logger.debug("oldgroup=" + group + ", newgroup=" + newGroup);
        RosterGroup rosterGroup = roster.getGroup(group);
        // A missing group is ignored without error.
        if (rosterGroup != null) rosterGroup.setName(newGroup);
    }

    @Override
    public void entriesAdded(Collection<String> rosterEntries) {
        Logger.debug("entriesAdded(" + rosterEntries + ")");
        for (String jid : rosterEntries) {
            RosterEntry entry = roster.getEntry(jid);
            RosterDao.entryToRoster(connection(), entry);
        }
        // Stored from the jid list; the added broadcast that follows carries no entries.
        rosterStore.insertByJids(rosterEntries);
        coreService.runWithDebounce();
        Intent intent = new Intent(MRoster.ACTION_ENTRY_ADDED);
        coreService.sendBroadcast(intent);
    }

    @Override
    public void entriesDeleted(Collection<String> rosterEntries) {
        Logger.debug("entriesDeleted(" + rosterEntries + ")");
        for (String jid : rosterEntries) {
            // Deleted jids are removed from the store one at a time.
            rosterStore.deleteEntry(jid);
        }
        Intent intent = new Intent(MRoster.ACTION_ENTRY_DELETED);
        coreService.sendBroadcast(intent);
    }

    @Override
    public void entriesUpdated(Collection<String> rosterEntries) {
        Logger.debug("entriesUpdated(" + rosterEntries + ")");
        ArrayList<MRoster> rosterItems = new ArrayList<>();
        for (String jid : rosterEntries) {
            RosterEntry entry = roster.getEntry(jid);
            // Converted items are collected for one broadcast, and each entry is also stored, with
            // its groups written through replaceGroups.
            MRoster item = RosterDao.entryToRoster(connection(), entry);
            rosterItems.add(item);
            if (entry != null) {
                Presence p = roster.getPresence(entry.getUser());
                if (p != null) {
                    Logger.info("收到实体更新数据包：entriesUpdate:" + p.toXML());
                }
            } else {
                Logger.info("rosterEntry==null");
            }
            rosterStore.insertEntry(entry);
            rosterStore.replaceGroups(Collections.singleton(entry));
        }
        Intent intent = new Intent(MRoster.ACTION_ENTRY_UPDATE);
        // All updated items go out in a single broadcast under MRoster.KEY_ROSTERS.
        intent.putParcelableArrayListExtra(MRoster.KEY_ROSTERS, rosterItems);
        coreService.sendBroadcast(intent);
    }

    @Override
    public void presenceChanged(Presence presence) {
        Logger.debug("presenceChanged(" + presence.getFrom() + "): " + presence);
        // The roster lookup uses the sender address as cut by EmojiUtils.getFirstSegment, not the
        // full from value.
        String jid = EmojiUtils.getFirstSegment(presence.getFrom());
        RosterEntry entry = roster.getEntry(jid);
        // The entry is stored again on every presence change.
        rosterStore.insertEntry(entry);

        MRoster rosterItem = RosterDao.entryToRoster(connection(), entry);
        Intent intent = new Intent("presence_change");
        intent.putExtra(MRoster.KEY_ROSTER, rosterItem);
        // Broadcast as presence_change with the single converted item.
        coreService.sendBroadcast(intent);
    }

}
