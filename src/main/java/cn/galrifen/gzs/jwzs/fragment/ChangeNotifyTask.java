/*
 * Reports a roster sync to the owner, cancels any pending roster query with token 0, then starts a
 * fresh one.
 */
package cn.galrifen.gzs.jwzs.fragment;

import cn.galrifen.gzs.jwzs.http.Logger;

class ChangeNotifyTask implements Runnable {
	final AbstractRosterFragment owner;

	ChangeNotifyTask(AbstractRosterFragment owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		Logger.debug("notifying change");
		owner.onRosterSync();
		owner.rosterQuery.cancelOperation(0);
		owner.queryRoster();
	}
}
