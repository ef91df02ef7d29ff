/*
 * On each broadcast, starts at most one FileUploadTask on a new thread. The task is for the first
 * post in funnyDao with status 2 that has no file record at status 1. The service's workerThread
 * field keeps runs from overlapping.
 */
package cn.galrifen.gzs.jwzs.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.galrifen.gzs.jwzs.entity.Funnything;
import cn.galrifen.gzs.jwzs.http.Logger;
import cn.galrifen.gzs.jwzs.http.StringUtils2;

import java.util.List;

public class UploadTaskReceiver extends BroadcastReceiver {

	final PullService pullService;

	public UploadTaskReceiver(PullService pullService) {
		this.pullService = pullService;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Logger.debug(PullService.TAG, "收到文件上传任务广播");
		// A worker that is running or not yet started blocks new work; only a null or TERMINATED
		// thread lets a new one begin.
		if ((this.pullService.workerThread != null) && (this.pullService.workerThread.getState() != Thread.State.TERMINATED)) {
			Logger.debug(PullService.TAG, "当前有任务正在执行");
			return;
		}
		List wait4UploadFun = this.pullService.funnyDao.queryByStatus(2);
		if (StringUtils2.isEmpty(wait4UploadFun)) {
			Logger.debug(PullService.TAG, "没趣事要提交服务器");
			return;
		}
		for (int i = 0; i < wait4UploadFun.size(); ++i) {
			Funnything funny = (Funnything) wait4UploadFun.get(i);
			String sequence = funny.getSequence();
			// Status 1 is the value FileUploadTask stores on a file after a refusal or read error,
			// so such posts are passed over here.
			if (this.pullService.uploadDao.existsByStatusAndSeq(1, sequence)) {
				continue;
			}
			List list = this.pullService.uploadDao.queryBySeq(funny.getSequence());
			// The service's uploadDao is passed as the file DAO, so progress saves and the final
			// deleteBySeq act on the same DAO.
			FileUploadTask task = new FileUploadTask(this.pullService, funny, list, this.pullService.uploadDao);
			this.pullService.workerThread = new Thread(task);
			this.pullService.workerThread.start();
			// Returning after one start leaves the remaining posts for a later broadcast.
			return;
		}
	}
}
