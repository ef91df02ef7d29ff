/*
 * Uploads the files attached to one Funnything post and then publishes the post. run() walks the
 * file records in order. It resumes each file at its stored upload size and sends it in
 * Base64-encoded blocks of chunkSize bytes through uploadBlock, saving progress through
 * UploadTaskDao and broadcasting after every block. When every file is done, buildServerPaths
 * joins the returned server paths and publishFunny posts the text with them; on success the local
 * files and both records are deleted. A failure stores a status on the file and post records and
 * stops the run.
 */
package cn.galrifen.gzs.jwzs.service;

import android.accounts.NetworkErrorException;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Base64;

import cn.galrifen.gzs.jwzs.db.PendingMessageDao;
import cn.galrifen.gzs.jwzs.db.UploadTaskDao;
import cn.galrifen.gzs.jwzs.entity.Funnything;
import cn.galrifen.gzs.jwzs.entity.Result;
import cn.galrifen.gzs.jwzs.entity.UploadTask;
import cn.galrifen.gzs.jwzs.receiver.ChatChangeReceiver;
import cn.galrifen.gzs.jwzs.http.CustomHttpClient;
import cn.galrifen.gzs.jwzs.http.HttpRequest;
import cn.galrifen.gzs.jwzs.http.HttpResponse;
import cn.galrifen.gzs.jwzs.http.Logger;
import cn.galrifen.gzs.jwzs.http.NetworkUtil;
import cn.galrifen.gzs.jwzs.http.StorageUtil;
import cn.galrifen.gzs.jwzs.http.StringUtils2;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.List;

import org.xml.sax.SAXException;

class FileUploadTask implements Runnable {
	final PullService pullService;
	/**
	 * The post being published; run()'s loop variable of the same name shadows it, so run()
	 * reaches the post as this.uploadTask.
	 */
	private Funnything uploadTask;
	private List files;
	private UploadTaskDao fileDao;
	/**
	 * Block size in bytes: 102400, which is 100 KB per request.
	 */
	private int chunkSize;
	/**
	 * Holds the post's record; it gets the post status on failure and is deleted by sequence after
	 * a successful publish.
	 */
	private PendingMessageDao taskDao;

	public FileUploadTask(PullService pullService, Funnything uploadTask, List files, UploadTaskDao uploadDao) {
		this.pullService = pullService;
		this.chunkSize = 102400;
		this.taskDao = new PendingMessageDao();
		this.uploadTask = uploadTask;
		this.files = files;
		this.fileDao = uploadDao;
	}

	/**
	 * Sends one block with its start offset, file name and end flag. NetworkErrorException and
	 * SAXException from the request or the parse propagate to run(), which maps them to different
	 * statuses.
	 */
	private Result uploadBlock(String filename, long start, byte[] blockBytes, boolean isEnd) throws NetworkErrorException, SAXException {
		CustomHttpClient client = CustomHttpClient.getInstance();
		HttpRequest request = new HttpRequest();
		request.setMethod("post");
		request.setUrl("http://app-server.example:9001/ZhuShou/zhushou/uploadblk.action");
		request.addParameter(new org.apache.http.message.BasicNameValuePair("fileBlk.start", String.valueOf(start)));
		request.addParameter(new org.apache.http.message.BasicNameValuePair("fileBlk.fileName", filename));
		request.addParameter(new org.apache.http.message.BasicNameValuePair("fileBlk.end", String.valueOf(isEnd)));
		// Flag 0 is Base64.DEFAULT, which inserts line breaks into the encoded text.
		request.addParameter(new org.apache.http.message.BasicNameValuePair("fileBlk.blkStr", Base64.encodeToString(blockBytes, 0)));

		HttpResponse response = new HttpResponse();
		Logger.debug(PullService.TAG, "开始上传文件块...");
		client.executeRequest(request, response);
		return Result.parse(response.getBody());
	}

	private void broadcastProgress() {
		Logger.debug(PullService.TAG, "发送进度通知广播");
		Intent intent = new Intent(ChatChangeReceiver.ACTION);
		this.pullService.sendBroadcast(intent);
	}

	private void publishFunny(Funnything funny, String serverPaths) throws NetworkErrorException, SAXException {
		CustomHttpClient client = CustomHttpClient.getInstance();
		HttpRequest request = new HttpRequest();
		request.setMethod("post");
		request.setUrl("http://app-server.example:9001/ZhuShou/zhushou/funnyAction_save.action");
		request.addParameter(new org.apache.http.message.BasicNameValuePair("userName", funny.getUserName()));
		request.addParameter(new org.apache.http.message.BasicNameValuePair("content", funny.getContent()));
		// The serverPaths parameter is left out when no paths were built, so a post without files
		// sends only userName and content.
		if (!TextUtils.isEmpty(serverPaths))
			request.addParameter(new org.apache.http.message.BasicNameValuePair("serverPaths", serverPaths));
		HttpResponse response = new HttpResponse();
		Logger.debug(PullService.TAG, "提交广播文字...");
		client.executeRequest(request, response);

		Result result = Result.parse(response.getBody());
		// A rejected publish is raised as SAXException, so run() handles it the same way as a
		// reply that fails to parse.
		if (!result.isSuccess()) {
			Logger.info(PullService.TAG, "发布失败!");
			throw new SAXException();
		}
		Logger.info(PullService.TAG, "趣事发布成功!");
	}

	private void deleteFiles(List files) {
		if (files == null)
			return;
		for (Object file0 : files) {
			UploadTask uploadTask = (UploadTask) file0;
			String filepath = uploadTask.getFilepath();
			File file = new File(filepath);
			if (file.exists()) {
				file.delete();
			}
		}
	}

	/**
	 * Returns null for an empty list. Otherwise it prefixes each name#path pair with a comma and
	 * strips the first character: a.jpg with p1 and b.jpg with p2 give ",a.jpg#p1,b.jpg#p2", then
	 * "a.jpg#p1,b.jpg#p2".
	 */
	private String buildServerPaths(List files) {
		String pathsStr = null;
		if (StringUtils2.isEmpty(files))
			return pathsStr;
		pathsStr = "";
		for (Object file0 : files) {
			UploadTask uploadTask = (UploadTask) file0;
			pathsStr = pathsStr + "," + uploadTask.getFilename() + "#" + uploadTask.getServerPath();
		}
		pathsStr = pathsStr.substring(1);
		return pathsStr;
	}

	public void run() {
		if (NetworkUtil.isNetworkAvailable(pullService)) {
			String serverPaths;
			if (!StringUtils2.isEmpty(files)) {
				for (Object file0 : files) {
					UploadTask uploadTask = (UploadTask) file0;
					String filepath = uploadTask.getFilepath();
					File file = new File(filepath);
					// Starting from the saved upload size resumes a partly sent file; a file whose
					// saved size already reaches its length sends no block.
					long offect = uploadTask.getUploadSize();
					long filesize = file.length();
					RandomAccessFile raf = null;
					try {
						raf = new RandomAccessFile(file, "r");
						while (offect < filesize) {
							raf.seek(offect);
							// the last block only takes what is left of the file
							long blockEnd = this.chunkSize + offect;
							byte[] blockBytes;
							if (blockEnd > file.length())
								blockBytes = new byte[(int) (file.length() - offect)];
							else
								blockBytes = new byte[this.chunkSize];
							raf.read(blockBytes);
							// Example for a 250000-byte file: blocks start at 0, 102400 and
							// 204800. The third has blockEnd 307200, so it holds 45200 bytes and
							// isEnd is true. Because of >=, a file of exactly 204800 bytes sets
							// isEnd on its second full block.
							boolean isEnd = blockEnd >= file.length();
							try {
								Result result = uploadBlock(file.getName(), offect, blockBytes, isEnd);
								// A server refusal sets the file to status 1 and the post to
								// status 3, then ends the run, so later files and the publish are
								// skipped.
								if (!result.isSuccess()) {
									uploadTask.setStatus(1);
									this.uploadTask.setStatus(3);
									this.taskDao.updateRecord(this.uploadTask);
									this.fileDao.updateTask(uploadTask);
									Logger.info(PullService.TAG, "返回错误消息为:" + result.getErrorMessage());
									return;
								}

								Logger.info(PullService.TAG, "文件大小:" + file.length() / 1024.0D + "KB 上传：" + blockBytes.length / 1024.0D + "KB 成功");

								offect += blockBytes.length;

								uploadTask.setUploadSize(offect);
								// The result's error message field is stored as the file's server
								// path, which buildServerPaths reads later.
								uploadTask.setServerPath(result.getErrorMessage());
								if (isEnd) {
									uploadTask.setStatus(3);
								}
								// Saving after each block is what lets a later run resume from
								// uploadSize.
								this.fileDao.updateTask(uploadTask);
								broadcastProgress();
							} catch (NetworkErrorException e) {
								e.printStackTrace();
								uploadTask.setStatus(2);
								this.fileDao.updateTask(uploadTask);
								return;
							} catch (SAXException e) {
								e.printStackTrace();
								uploadTask.setStatus(1);
								this.fileDao.updateTask(uploadTask);
								this.uploadTask.setStatus(3);
								this.taskDao.updateRecord(this.uploadTask);
								return;
							}
						}
					} catch (Exception e) {
						uploadTask.setStatus(1);
						this.fileDao.updateTask(uploadTask);
						this.uploadTask.setStatus(3);
						this.taskDao.updateRecord(this.uploadTask);
						e.printStackTrace();
						return;
					} finally {
						StringUtils2.closeQuietly(raf);
						broadcastProgress();
					}
				}
			}
			// Reached only when every file finished without returning; with no files, the post is
			// published as text alone.
			serverPaths = buildServerPaths(this.files);
			Logger.info(PullService.TAG, "上传文件服务器路径为:" + serverPaths);
			try {
				publishFunny(this.uploadTask, serverPaths);
				deleteFiles(this.files);
				this.taskDao.deleteBySeq(this.uploadTask.getSequence());
				// Both deletes key on the post's sequence, removing the post record and its file
				// records.
				this.pullService.uploadDao.deleteBySeq(this.uploadTask.getSequence());
			} catch (NetworkErrorException e) {
				e.printStackTrace();
				this.uploadTask.setStatus(2);
				this.taskDao.updateRecord(this.uploadTask);
			} catch (SAXException e) {
				e.printStackTrace();
				this.uploadTask.setStatus(3);
				this.taskDao.updateRecord(this.uploadTask);
			}
			broadcastProgress();
			Logger.debug(PullService.TAG, "回头查询是否有新上传任务到来");
			// The early returns above skip this broadcast; the log line marks it as the prompt to
			// look for the next upload task.
			this.pullService.sendBroadcast(new Intent("file.upload.task"));
		}
	}
}
