/*
 * Posts every unsubmitted reply from ReplyDao to the server, one at a time. It marks each reply
 * submitted only when the Result succeeds and logs the server's error message otherwise. run()
 * requires network availability and takes the service's uploadRunning flag with compareAndSet, so
 * a concurrent trigger returns without submitting. After the loop it calls the service's
 * chatObserver with selfChange true to look for newer replies.
 */
package cn.galrifen.gzs.jwzs.service;

import cn.galrifen.gzs.jwzs.db.ReplyDao;
import cn.galrifen.gzs.jwzs.entity.Lesson;
import cn.galrifen.gzs.jwzs.entity.Result;
import cn.galrifen.gzs.jwzs.http.CustomHttpClient;
import cn.galrifen.gzs.jwzs.http.HttpRequest;
import cn.galrifen.gzs.jwzs.http.HttpResponse;
import cn.galrifen.gzs.jwzs.http.Logger;
import cn.galrifen.gzs.jwzs.http.NetworkUtil;

class ReplySubmitTask implements Runnable {

	final PullService pullService;

	ReplySubmitTask(PullService pullService) {
		this.pullService = pullService;
	}

	private void submitReplies() {
		ReplyDao dao = new ReplyDao(this.pullService);

		Lesson[] replies = dao.getUnsubmitted();
		if (replies == null) {
			return;
		}
		// Unlike comments, replies have no filter; every returned entry is sent.
		for (Lesson reply : replies) {
			CustomHttpClient client = CustomHttpClient.getInstance();
			HttpRequest request = new HttpRequest();
			request.setUrl("http://app-server.example:9001/ZhuShou/zhushou/replyAction_save.action");
			request.setMethod("post");
			// Field mapping: credit becomes commentId, teacher becomes targetAccount, courseName
			// becomes sourceAccount, and location becomes content.
			request.addParameter(new org.apache.http.message.BasicNameValuePair("commentId", String.valueOf(reply.getCredit()))).addParameter(new org.apache.http.message.BasicNameValuePair("targetAccount", reply.getTeacher())).addParameter(new org.apache.http.message.BasicNameValuePair("sourceAccount", reply.getCourseName())).addParameter(new org.apache.http.message.BasicNameValuePair("content", reply.getLocation()));
			HttpResponse response = new HttpResponse();
			try {
				Logger.info("开始提交回复");
				client.executeRequest(request, response);
				Result result = Result.parse(response.getBody());
				if (result.isSuccess()) {
					dao.markSubmitted(new Lesson[] { reply });
					Logger.info("提交回复成功!");
				} else {
					Logger.info("返回错误消息为:" + result.getErrorMessage());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		Logger.info(PullService.TAG, "回头查看是否有新的回复需要提交");
		this.pullService.chatObserver.onChange(true);
	}

	@Override
	public void run() {
		if (NetworkUtil.isNetworkAvailable(this.pullService)) {
			// Only the caller that flips uploadRunning from false to true submits; any other
			// caller skips this run.
			if (this.pullService.uploadRunning.compareAndSet(false, true)) {
				submitReplies();
				this.pullService.uploadRunning.set(false);
			}
		}
	}

}
