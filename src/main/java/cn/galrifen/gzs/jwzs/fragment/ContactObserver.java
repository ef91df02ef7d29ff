/*
 * Throttles contact-change notifications into runs of the owner's refresh task, posted on the
 * owner's handler.
 */
package cn.galrifen.gzs.jwzs.fragment;

import android.database.ContentObserver;

import cn.galrifen.gzs.jwzs.http.Logger;

class ContactObserver extends ContentObserver {
	final AbstractRosterFragment owner;
	
	long lastChangeTime = 0l;
	
	public ContactObserver(AbstractRosterFragment owner) {
		super(owner.handler);
		this.owner = owner;
	}

	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		Logger.debug("联系人发生变化");
		/*加入延迟时间,避免重复加载数据.
		 * */
		owner.handler.removeCallbacks(owner.refreshTask);
		// 记录本次的执行时间
		long time = System.currentTimeMillis();
		// Changes more than 500 ms apart refresh at once; closer ones repost the refresh 200 ms
		// out after removeCallbacks cleared any pending post, so changes at 1000, 1300 and 1400 ms
		// run it at 1000 and 1600 ms.
		if (time > (lastChangeTime + 500)) {
			owner.refreshTask.run();
		} else {
			owner.handler.postDelayed(owner.refreshTask, 200);
		}
		lastChangeTime = time;
	}
}
