/*
 * A background thread posts the shown item's id to the detail endpoint and parses the reply with
 * NewsListParser. It then sends the first parsed item, or null, to the activity's loader handler.
 * One message is sent whether or not the fetch succeeds, so the handler can close its loading
 * dialog either way.
 */
package cn.galrifen.gzs.jwzs.activity;

import android.os.Message;

import org.apache.http.message.BasicNameValuePair;

import cn.galrifen.gzs.jwzs.http.CustomHttpClient;
import cn.galrifen.gzs.jwzs.http.HttpRequest;
import cn.galrifen.gzs.jwzs.http.HttpResponse;
import cn.galrifen.gzs.jwzs.model.BatchResult;
import cn.galrifen.gzs.jwzs.model.ProfileInfo;
import cn.galrifen.gzs.jwzs.parser.NewsListParser;

/**
 * Fetches the shown news item again from the server and hands it to the activity's handler
 * (null when it could not be had).
 */
class NewsDetailLoader extends Thread {
	final NewsDetailActivity activity;

	NewsDetailLoader(NewsDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		ProfileInfo detail = null;
		try {
			HttpRequest request = new HttpRequest();
			request.setUrl("http://news-server.example:9001/ZhuShou/zhushou/newsAction_detail.action");
			request.setMethod("post");
			// The value sent as newsId is news.getLevel(), the same value NewsViewCountRunnable
			// sends.
			request.addParam(new BasicNameValuePair("newsId", String.valueOf(activity.news.getLevel())));
			HttpResponse response = new HttpResponse();
			CustomHttpClient.getInstance().executeRequest(request, response);
			BatchResult result = NewsListParser.parse(response.getContent());
			// A missing or empty item list leaves detail null, and so does any exception in this
			// block.
			if (result.getItems() != null && !result.getItems().isEmpty()) {
				detail = (ProfileInfo) result.getItems().get(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Sent outside the try block, so a failed fetch still reaches the handler.
		Message.obtain(activity.loader, 0, detail).sendToTarget();
	}
}
