/*
 * Named group of MRoster entries with online and offline counts; groups sort by name, ignoring
 * case.
 */
package cn.galrifen.gzs.jwzs.manager;

import cn.galrifen.gzs.jwzs.http.PresenceStatus;

import java.util.Iterator;
import java.util.List;

public class RosterGroup2 implements Comparable {
	private List rosters;
	private String name;

	public int compareByName(RosterGroup2 roster) {
		return name.compareToIgnoreCase(roster.name);
	}

	public String getName() {
		return name;
	}

	public void setRosters(List rosters) {
		this.rosters = rosters;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List getRosters() {
		return rosters;
	}

	public int countOnline() {
		if (rosters == null || rosters.isEmpty())
			return 0;

		// Online means any presence other than offline, so 5 entries with 2 offline count as 3
		// online.
		return rosters.size() - countOffline();
	}

	public int countOffline() {
		if (rosters == null || rosters.isEmpty())
			return 0;
		int c = 0;
		for (Iterator it = rosters.iterator(); it.hasNext();) {
			// Elements must be MRoster instances, or this cast fails.
			MRoster roster = (MRoster) it.next();
			if (roster.getPresence() == PresenceStatus.offline) {
				c++;
			}
		}

		return c;
	}

	public int countAll() {
		return rosters == null ? 0 : rosters.size();
	}

	@Override
	public int compareTo(Object rosterGroup) {
		return compareByName((RosterGroup2) rosterGroup);
	}
}
