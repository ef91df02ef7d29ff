/*
 * Logs each content change with its selfChange flag and hands the service's fileTask runnable to
 * the shared TaskExecutor for execution.
 */
package cn.galrifen.gzs.jwzs.service;

import android.database.ContentObserver;
import android.os.Handler;

import cn.galrifen.gzs.jwzs.http.Logger;
import cn.galrifen.gzs.jwzs.http.TaskExecutor;

class ReplyObserver extends ContentObserver {
	final PullService pullService;

	public ReplyObserver(PullService pullService) {
		super(new Handler());
		this.pullService = pullService;
	}

	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		Logger.info(PullService.TAG, "回复selfChange:" + selfChange);
		TaskExecutor.getInstance().execute(this.pullService.fileTask);
	}
}
