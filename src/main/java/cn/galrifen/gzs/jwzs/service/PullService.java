package cn.galrifen.gzs.jwzs.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.os.IBinder;

import cn.galrifen.gzs.jwzs.db.CommentReplyColumns;
import cn.galrifen.gzs.jwzs.db.CommentsColumns;
import cn.galrifen.gzs.jwzs.db.PendingMessageDao;
import cn.galrifen.gzs.jwzs.db.UploadTaskDao;
import cn.galrifen.gzs.jwzs.entity.Funnything;
import cn.galrifen.gzs.jwzs.entity.UploadTask;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The square's background queue. Comments and replies that the screens store are sent when their
 * tables change (CommentObserver, ReplyObserver), and the pictures of pending posts are uploaded on
 * the "file.upload.task" broadcast (UploadTaskReceiver). On start it sends what an earlier run left
 * and tries the failed posts again.
 */
public class PullService extends Service {
	static String TAG = "PullService";
	final AtomicBoolean funnyRunning = new AtomicBoolean(false);
	final AtomicBoolean uploadRunning = new AtomicBoolean(false);
	ContentObserver uploadObserver;
	ContentObserver chatObserver;
	Runnable uploadTask;
	Runnable fileTask;
	Runnable funnyTask;
	Thread workerThread;
	PendingMessageDao funnyDao;
	UploadTaskDao uploadDao;
	private UploadTaskReceiver uploadReceiver;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		funnyDao = new PendingMessageDao();
		uploadDao = new UploadTaskDao();
		uploadTask = new CommentSubmitTask(this);
		fileTask = new ReplySubmitTask(this);
		uploadObserver = new CommentObserver(this);
		chatObserver = new ReplyObserver(this);
		getContentResolver().registerContentObserver(CommentsColumns.contentUri, true, uploadObserver);
		getContentResolver().registerContentObserver(CommentReplyColumns.contentUri, true, chatObserver);
		uploadReceiver = new UploadTaskReceiver(this);
		registerReceiver(uploadReceiver, new IntentFilter("file.upload.task"));
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A post whose upload failed (status 3, its file at status 1) is tried again on each start.
		for (Object item : funnyDao.queryByStatus(3)) {
			Funnything post = (Funnything) item;
			for (UploadTask file : uploadDao.queryBySeq(post.getSequence())) {
				if (file.getStatus() == 1) {
					file.setStatus(2);
					uploadDao.updateTask(file);
				}
			}
			post.setStatus(2);
			funnyDao.updateRecord(post);
		}
		uploadObserver.onChange(false);
		chatObserver.onChange(false);
		sendBroadcast(new Intent("file.upload.task"));
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		getContentResolver().unregisterContentObserver(uploadObserver);
		getContentResolver().unregisterContentObserver(chatObserver);
		unregisterReceiver(uploadReceiver);
		super.onDestroy();
	}
}
