/*
 * Sends a fire-and-forget POST with the item's newsId to the scan endpoint. The reply body is
 * closed without being read, and any failure is only logged.
 */
package cn.galrifen.gzs.jwzs.activity;

import org.apache.http.message.BasicNameValuePair;

import cn.galrifen.gzs.jwzs.http.CustomHttpClient;
import cn.galrifen.gzs.jwzs.http.HttpRequest;
import cn.galrifen.gzs.jwzs.http.HttpResponse;

/**
 * Tells the server that the news item was read once more, so its view count grows.
 */
class NewsViewCountRunnable implements Runnable {
	final NewsDetailActivity activity;

	NewsViewCountRunnable(NewsDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		HttpRequest request = new HttpRequest();
		request.setUrl("http://news-server.example:9001/ZhuShou/zhushou/newsAction_scan.action");
		request.setMethod("post");
		request.addParam(new BasicNameValuePair("newsId", String.valueOf(activity.news.getLevel())));
		try {
			HttpResponse response = new HttpResponse();
			CustomHttpClient.getInstance().executeRequest(request, response);
			// The reply carries nothing this code uses, so its stream is closed straight away.
			response.getContent().close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
