/*
 * Loads one page of news off the UI thread and merges it into the owning HomeNewsFragment.
 * fetchNews posts a request whose id parameter depends on the owner's loadMode, parses the reply
 * with NewsListParser and returns its items. On any failure it returns null and sets loadError.
 * showNews replaces or extends the owner's list, caches a full reload and falls back to cached
 * news when nothing came back. It then reports errors and hides every progress indicator. A new
 * instance runs per load.
 */
package cn.galrifen.gzs.jwzs.fragment;

import android.accounts.NetworkErrorException;
import android.os.AsyncTask;
import android.widget.Toast;

import org.apache.http.message.BasicNameValuePair;

import cn.galrifen.gzs.jwzs.R;
import cn.galrifen.gzs.jwzs.http.CustomHttpClient;
import cn.galrifen.gzs.jwzs.http.HttpRequest;
import cn.galrifen.gzs.jwzs.http.HttpResponse;
import cn.galrifen.gzs.jwzs.http.NetworkUtil;
import cn.galrifen.gzs.jwzs.http.PreferenceUtil;
import cn.galrifen.gzs.jwzs.http.ViewHelper;
import cn.galrifen.gzs.jwzs.model.BatchResult;
import cn.galrifen.gzs.jwzs.model.ProfileInfo;
import cn.galrifen.gzs.jwzs.parser.NewsListParser;

import java.util.ArrayList;
import java.util.LinkedList;

class NewsLoadTask extends AsyncTask<Integer, Void, ArrayList> {
	/**
	 * This run's parse result; stays null when the fetch fails before parsing, which skips the
	 * offset check in showNews.
	 */
	private BatchResult result;
	final HomeNewsFragment owner;

	NewsLoadTask(HomeNewsFragment base) {
		owner = base;
	}

	protected ArrayList fetchNews(Integer... aparams) {
		ArrayList list = null;
		try {
			if (!NetworkUtil.isNetworkAvailable(owner.activity)) {
				// Thrown only to reach the catch below, which marks the load as failed.
				throw new NetworkErrorException();
			}
			CustomHttpClient client = CustomHttpClient.getInstance();
			LinkedList params = new LinkedList<>();
			// Mode 2 sends maxId -1 for the newest page. Mode 1 sends minId = lastNewsId, e.g.
			// minId 101 after a page ending at level 101. Any other mode sends no id.
			if (owner.loadMode == 2) {
				params.add(new BasicNameValuePair("maxId", String.valueOf(-1)));
			} else if (owner.loadMode == 1) {
				params.add(new BasicNameValuePair("minId", String.valueOf(owner.lastNewsId)));
			}
			HttpRequest req = new HttpRequest("http://news-server.example:9001/ZhuShou/zhushou/newsAction_query.action",
					params, null, "post");
			req.addParam(new BasicNameValuePair("version21", String.valueOf(true)));

			HttpResponse response = new HttpResponse();

			client.executeRequest(req, response);
			result = NewsListParser.parse(response.getContent());
			if (result != null) {
				list = result.getItems();
			}
		} catch (Exception e) {
			// Every exception, whether network, request or parse, ends here: loadError becomes 1
			// and null is returned.
			e.printStackTrace();
			owner.loadError = 1;
		}
		return list;
	}

	protected void showNews(ArrayList newsList) {
		// Footer starts at state 5 and changes below only when more results remain or a load more
		// failed.
		owner.newsLoader.setFooterState(5);
		if (newsList == null || newsList.isEmpty()) {
			ArrayList temp = owner.loadCachedNews();
			// The cache is used only when nothing is on screen, so a failed load more never
			// duplicates listed items.
			if (temp != null && !temp.isEmpty() && owner.newsList.isEmpty()) {
				owner.lastNewsId = ((ProfileInfo) temp.get(temp.size() - 1)).getLevel();
				owner.newsList.addAll(temp);
				owner.newsAdapter.notifyDataSetChanged();
			}
		} else {
			if (owner.loadMode == 2) {
				// The last item's level becomes the cursor for the next load more: a page ending
				// at level 101 leaves lastNewsId at 101.
				owner.lastNewsId = ((ProfileInfo) newsList.get(newsList.size() - 1)).getLevel();
				owner.newsList.clear();
				owner.newsList.addAll(newsList);
				// Only full reloads are cached, so the cache holds the newest page and never
				// appended items.
				PreferenceUtil.putObject(owner.activity, newsList,
						"home_page_news_data");
				owner.newsLoader.updateLastUpdated();
			} else {
				owner.lastNewsId = ((ProfileInfo) newsList.get(newsList.size() - 1)).getLevel();
				owner.newsList.addAll(newsList);
			}
			owner.newsAdapter.notifyDataSetChanged();
			if (result != null) {
				// When offset is below total, e.g. 20 of 57, the refresh is completed and the
				// footer goes to state 2.
				if (result.getOffset() < result.getTotal()) {
					owner.listView.onRefreshComplete();
					owner.newsLoader.setFooterState(2);
				}
			}
		}

		try {
			if (owner.loadError == 1) {
				Toast.makeText(owner.activity, R.string.get_data_failed, Toast.LENGTH_SHORT)
						.show();
				// 如果下载更多新闻失败时，获取更多新闻的按钮状态设为可按状态
				if (owner.loadMode == 1) {
					owner.newsLoader.setFooterState(4);
				}
			}
		} finally {
			// Reset in finally so the next task starts clean even if showing the toast throws.
			owner.loadError = 0;
		}
		owner.loadingLayout.setLoadingVisible(false);
		// Ends a pull-refresh animation still running, whichever branch ran above.
		if (owner.listView.isRefreshing()) {
			owner.listView.onRefreshComplete();
		}
		ViewHelper.setProgressVisible(owner.getView(), false);
	}

	@Override
	protected ArrayList doInBackground(Integer... params) {
		return fetchNews(params);
	}

	@Override
	protected void onPostExecute(ArrayList newsList) {
		showNews(newsList);
	}
}
