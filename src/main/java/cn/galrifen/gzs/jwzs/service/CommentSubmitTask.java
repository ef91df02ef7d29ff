/*
 * Posts every unsubmitted comment from CommentDao to the server, one request at a time, and marks
 * each one submitted only when the parsed Result succeeds. run() requires network availability and
 * takes the service's funnyRunning flag, so an overlapping trigger skips the work instead of
 * submitting twice. After the loop it calls the service's uploadObserver with selfChange true to
 * look for newer comments.
 */
package cn.galrifen.gzs.jwzs.service;

import cn.galrifen.gzs.jwzs.db.CommentDao;
import cn.galrifen.gzs.jwzs.entity.Exam;
import cn.galrifen.gzs.jwzs.entity.Result;
import cn.galrifen.gzs.jwzs.http.CustomHttpClient;
import cn.galrifen.gzs.jwzs.http.HttpRequest;
import cn.galrifen.gzs.jwzs.http.HttpResponse;
import cn.galrifen.gzs.jwzs.http.Logger;
import cn.galrifen.gzs.jwzs.http.NetworkUtil;

class CommentSubmitTask implements Runnable {

	CommentSubmitTask(PullService pullService) {
		this.pullService = pullService;
	}

	final PullService pullService;

	private void submitComments() {
		CommentDao dao = new CommentDao(this.pullService.getApplicationContext());
		Exam[] comments = dao.getUnsubmitted();
		if (comments == null)
			return;
		for (Exam comment : comments) {
			// Entries whose score (sent as funnyThingId) is below 1 are skipped and never marked,
			// so they stay in the unsubmitted set.
			if (comment.getScore() < 1) {
				continue;
			}
			CustomHttpClient client = CustomHttpClient.getInstance();
			HttpRequest request = new HttpRequest();
			request.setMethod("post");
			request.setUrl("http://app-server.example:9001/ZhuShou/zhushou/funnyCommentAction_save.action");
			request.addParameter(new org.apache.http.message.BasicNameValuePair("userName", comment.getExamName())).addParameter(new org.apache.http.message.BasicNameValuePair("funnyThingId", String.valueOf(comment.getScore()))).addParameter(new org.apache.http.message.BasicNameValuePair("content", comment.getExamRoom()));

			Logger.info("请求内容:" + request.toString());
			HttpResponse response = new HttpResponse();
			try {
				Logger.info("开始提交评论");
				client.executeRequest(request, response);
				Result result = Result.parse(response.getBody());
				if (result.isSuccess()) {
					dao.markSubmitted(new Exam[] { comment });
					Logger.info("评论提交成功！");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		Logger.info(PullService.TAG, "回头查看是否有新的评论需要提交");
		pullService.uploadObserver.onChange(true);
	}

	@Override
	public void run() {
		if (NetworkUtil.isNetworkAvailable(this.pullService)) {
			// Only the caller that flips funnyRunning from false to true submits; any other caller
			// returns at once.
			if (this.pullService.funnyRunning.compareAndSet(false, true)) {
				submitComments();
				this.pullService.funnyRunning.set(false);
			}
		}
	}

}
