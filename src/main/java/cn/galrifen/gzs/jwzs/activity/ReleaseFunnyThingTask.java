/*
 * Publishes a text post, with optional images, from the release screen. onPreExecute shows a
 * non-cancelable progress dialog. The background step builds a ChatSession describing the post.
 * With images selected, it stores a pending message and one upload task per existing image under a
 * shared random sequence, then broadcasts file.upload.task instead of posting. With no images, it
 * sends the text over HTTP and parses the reply. onPostExecute returns the session to the activity
 * as its result on success, or toasts a failure.
 */
package cn.galrifen.gzs.jwzs.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import org.apache.http.message.BasicNameValuePair;

import cn.galrifen.gzs.jwzs.R;
import cn.galrifen.gzs.jwzs.app.AppContext;
import cn.galrifen.gzs.jwzs.db.PendingMessageDao;
import cn.galrifen.gzs.jwzs.db.UploadTaskDao;
import cn.galrifen.gzs.jwzs.entity.Funnything;
import cn.galrifen.gzs.jwzs.entity.Result;
import cn.galrifen.gzs.jwzs.entity.UploadTask;
import cn.galrifen.gzs.jwzs.entity.User;
import cn.galrifen.gzs.jwzs.model.ChatSession;
import cn.galrifen.gzs.jwzs.model.NameValue;
import cn.galrifen.gzs.jwzs.photo.SelectedImageStore;
import cn.galrifen.gzs.jwzs.http.CustomHttpClient;
import cn.galrifen.gzs.jwzs.http.DateUtils2;
import cn.galrifen.gzs.jwzs.http.EmojiUtils;
import cn.galrifen.gzs.jwzs.http.HttpRequest;
import cn.galrifen.gzs.jwzs.http.HttpResponse;
import cn.galrifen.gzs.jwzs.http.ImageFileUtil;
import cn.galrifen.gzs.jwzs.http.EmojiUtils2;
import cn.galrifen.gzs.jwzs.http.StringUtils2;
import cn.galrifen.gzs.jwzs.http.ToastUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

/**
 * 发布趣事的异步任务
 */
public class ReleaseFunnyThingTask extends AsyncTask<String, Void, Result> {
	/**
	 * Compressed temp copies made in the background step, one for each selected image that still
	 * exists.
	 */
	List uploadedFiles = new LinkedList();
	final ReleaseFunnyThingActivity activity;
	private ProgressDialog progressDialog;
	/**
	 * Assigned in the background step before any result is set, so showResult reads it only when a
	 * result exists.
	 */
	private ChatSession funnyThing;

	public ReleaseFunnyThingTask(ReleaseFunnyThingActivity item) {
		activity = item;
	}

	/**
	 * 保存消息记录
	 * @param user
	 * @param sequence
	 * @param content
	 */
	private void saveMessage(User user, String sequence, String content) {
		// Stores the post text under the sequence with status 2, so it can be matched with the
		// upload tasks saved under the same sequence.
		Funnything record = new Funnything();
		record.setContent(content);
		record.setDate(new Date());
		record.setSequence(sequence);
		record.setStatus(2);
		record.setUserName(EmojiUtils.stripAtSuffix(user.getUsername()));
		
		PendingMessageDao dao = new PendingMessageDao();
		dao.insertRecord(record);
	}
	
	/**
	 * 保存文件
	 * @param sequence
	 * @param file
	 * @param copy
	 */
	private void saveFile(String sequence, File file, File copy) {
		// One upload task per compressed copy: the path and size come from the copy, the file name
		// from the original, and upload progress starts at 0.
		UploadTaskDao dao = new UploadTaskDao();
		UploadTask task = new UploadTask();
		task.setDate(new Date());
		task.setFilepath(copy.getAbsolutePath());
		task.setFileSize(copy.length());
		task.setSeq(sequence);
		task.setStatus(2);
		task.setType(1);
		task.setUploadSize(0L);
		task.setFilename(file.getName());
		dao.insertTask(task);
	}
	
	/**
	 * 将内容上传到服务器
	 * @param content
	 */
	protected Result uploadInBackground(String... content) {
		InputStream in = null;
		Result result = null;
		try {
			HttpRequest request = new HttpRequest();
			request.setUrl("http://app-server.example:9001/ZhuShou/zhushou/funnyAction_save.action");
			request.setMethod("post");
			
			AppContext appContext = (AppContext)activity.getApplication();
			User currentUser = appContext.getCurrentUser();
			String userName = EmojiUtils.stripAtSuffix(currentUser.getUsername());
			
			funnyThing = new ChatSession();
			funnyThing.setUser(currentUser);
			funnyThing.setState(0);
			funnyThing.setMembers(new ArrayList());
			funnyThing.setLastMessage(content[0]);
			funnyThing.setFlag(0);
			funnyThing.setType(-1);
			List items = new ArrayList();
			funnyThing.setMessages(items);
			funnyThing.setUnreadCount(0);
			funnyThing.setTitle(DateUtils2.format(new Date()));
			
			request.addParam(new BasicNameValuePair("userName", userName));
			request.addParam(new BasicNameValuePair("content", content[0]));
			
			/** 生成序列号,关联消息记录和上传文件 */
			String sequence = UUID.randomUUID().toString();
			// The same sequence goes into the session's remark, which ties the returned session to
			// the saved records.
			funnyThing.setRemark(sequence);
			
			List images = SelectedImageStore.loadSelectedImages(activity.getApplication());
			// The message record is written once whenever images are selected, even if none of the
			// paths still exists.
			if(!StringUtils2.isEmpty(images)) {
				/** 保存消息记录到数据库 */
				saveMessage(currentUser, sequence, content[0]);
				for(Iterator iterator = images.iterator(); iterator.hasNext();) {
					String path = (String) iterator.next();
					File source = new File(path);
					// Missing source files are skipped, so no temp copy, session item or upload
					// task is created for them.
					if(source.exists()) {
						File file = ImageFileUtil.createTempImageFile();
						uploadedFiles.add(file);
						
						ImageFileUtil.compressImage(path, 
								file.getAbsolutePath());

						Log.d(activity.logTag, "文件大小:" + (double)file.length() / 1024 + "KB");
						NameValue value = new NameValue();
						// Each image becomes a session item whose name and value are both the
						// original path.
						value.setIndex(-1);
						value.setName(path);
						value.setValue(path);
						items.add(value);
						
						/** 保存文件记录到数据库 */
						saveFile(sequence, source, file);
					}
				}
			}
			
			/** 如果有图片文件,则发送广播 */
			if(!StringUtils2.isEmpty(images)) {
				// With images, nothing is sent over HTTP here. The result carries the local code
				// 32757, which showResult treats as success with its own toast.
				Intent intent = new Intent("file.upload.task");
				activity.sendBroadcast(intent);
				result = new Result();
				result.setErrorCode(32757);
			} else {
				CustomHttpClient client = CustomHttpClient.getInstance();
				HttpResponse response = new HttpResponse();
				client.executeRequest(request, response);
				in = response.getInputStream();
				// A null stream leaves the result null, which showResult reports as a failure.
				if(in != null) {
					result = Result.parse(in);
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			if(in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	protected void showResult(Result result) {
		progressDialog.dismiss();
		// Success is either the 32757 code set for queued images or a server result that reports
		// success.
		if(result != null && (result.getErrorCode() == 32757 || result.isSuccess())) {
			if(result.getErrorCode() == 32757) {
				ToastUtil.showToast(activity.getApplicationContext(), R.string.funny_thing_deal_complete);
			} else {
				ToastUtil.showToast(activity.getApplication(), R.string.funny_thing_release_success);
			}
			
			EmojiUtils2.hideKeyboard(activity);
			Intent intent = new Intent();
			intent.putExtra("relase_funnything_data", 
					funnyThing);
			// Reverses the session's image items, which were added in selection order.
			if(funnyThing.getMessages() != null) {
				Collections.reverse(funnyThing.getMessages());
			}
			activity.setResult(Activity.RESULT_OK, intent);
			activity.finish();
		} else if(result == null || !result.isSuccess()) {
			ToastUtil.showToast(activity.getApplication(), R.string.funny_thing_release_fail);
		}
	}

	@Override
	protected Result doInBackground(String... params) {
		return uploadInBackground(params);
	}

	@Override
	protected void onPostExecute(final Result result) {
		showResult(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progressDialog = new ProgressDialog(activity);
		// The dialog text depends on whether images are selected, mirroring the image check in the
		// background step.
		if(!StringUtils2.isEmpty(SelectedImageStore.loadSelectedImages(activity.getApplication()))) {
			progressDialog.setMessage("处理中...");
		} else {
			progressDialog.setMessage("上传中...");
		}
		// The user cannot dismiss it; showResult dismisses it when the task finishes.
		progressDialog.setCancelable(false);
		progressDialog.show();
	}
}
