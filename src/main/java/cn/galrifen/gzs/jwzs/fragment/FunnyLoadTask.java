/*
 * Loads one page of square posts off the UI thread and merges it into the owning SquareFragment.
 * The background step reads owner.loadMode. Mode 1 sends owner.lastFunnyId as minId, and any other
 * mode sends maxId -1. It posts the request and parses the XML reply; a failure leaves a null page
 * and sets owner.loadErrorCode. The UI-thread step then updates funnyList, the cache and the
 * footer, reports any error by footer state or toast depending on the mode, and clears the error
 * code for the next run.
 */
package cn.galrifen.gzs.jwzs.fragment;

import android.accounts.NetworkErrorException;
import android.os.AsyncTask;

import cn.galrifen.gzs.jwzs.R;
import cn.galrifen.gzs.jwzs.http.CustomHttpClient;
import cn.galrifen.gzs.jwzs.http.HttpRequest;
import cn.galrifen.gzs.jwzs.http.HttpResponse;
import cn.galrifen.gzs.jwzs.http.NetworkUtil;
import cn.galrifen.gzs.jwzs.http.PreferenceUtil;
import cn.galrifen.gzs.jwzs.http.ToastUtil;
import cn.galrifen.gzs.jwzs.http.ViewHelper;
import cn.galrifen.gzs.jwzs.model.ChatSession;
import cn.galrifen.gzs.jwzs.model.PagedResult;
import cn.galrifen.gzs.jwzs.parser.FunnyThingsParser;

import java.util.ArrayList;
import java.util.LinkedList;

import org.xml.sax.SAXException;

import org.apache.http.message.BasicNameValuePair;

class FunnyLoadTask extends AsyncTask<Integer, Integer, PagedResult> {
	final SquareFragment owner;

	FunnyLoadTask(SquareFragment owner) {
		this.owner = owner;
	}

	/**
	 * Returns null when the network is unavailable (error code 2) or parsing fails (code 1); the
	 * caught exceptions are only printed.
	 */
	protected PagedResult fetchFunnyPage(Integer... params) {
		HttpResponse response;
		HttpRequest request;
		PagedResult friendMsgPage = null;

		try {
			if (!NetworkUtil.isNetworkAvailable(owner.context)) {
				throw new NetworkErrorException();
			}
			CustomHttpClient httpClient = CustomHttpClient.getInstance();
			LinkedList<BasicNameValuePair> multiPostParams = new LinkedList<BasicNameValuePair>();
			if (owner.loadMode == 1) {
				multiPostParams.add(new BasicNameValuePair("minId", String
						.valueOf(owner.lastFunnyId)));
			} else {
				multiPostParams.add(new BasicNameValuePair("maxId",
						String.valueOf(-1)));
			}
			request = new HttpRequest("http://funny-square.example:9001/ZhuShou/zhushou/funnyAction_query.action",
					multiPostParams, null, "post");
			response = new HttpResponse();
			httpClient.executeRequest(request, response);

			friendMsgPage = FunnyThingsParser.parse(response
					.getInputStream());

		} catch (SAXException e) {
			e.printStackTrace();
			owner.loadErrorCode = 1;
		} catch (NetworkErrorException e) {
			e.printStackTrace();
			owner.loadErrorCode = 2;
		}
		return friendMsgPage;
	}

	/**
	 * Runs on the UI thread; a null result means the fetch failed, so the cached page is used, and
	 * only to fill an empty list.
	 */
	protected void showResult(PagedResult result) {
		super.onPostExecute(result);
		// 重置正在加载图标状态
		owner.pullController.setFooterState(5);
		if (result != null) {
			ArrayList<ChatSession> items = result.getItems();
			if (null != items && !items.isEmpty()) {
				if (owner.loadMode == 1) {
					// The last item's type becomes the cursor sent as minId by the next load-more.
					owner.lastFunnyId = items.get(items.size() - 1).getType();
					owner.funnyList.addAll(items);
				} else {
					owner.lastFunnyId = items.get(items.size() - 1).getType();
					// Any mode other than 1 replaces the list and caches this page as the fallback
					// for later failures.
					owner.funnyList.clear();
					owner.funnyList.addAll(items);
					// 缓存列表数据
					PreferenceUtil.putObject(owner.context, items,
							"square_fragemt_list");
					owner.pullController.updateLastUpdated();
				}
				owner.funnyAdapter.notifyDataSetChanged();
			}

			// 改变数据完成拉取状态
			if (result.getPage() < result.getTotal()) {
				// The list and footer are reset here only while the page number is below the
				// total; on the last page the footer keeps the state set above.
				owner.pullRefreshList.onRefreshComplete();
				owner.pullController
						.setFooterState(2);
			}
		} else {
			ArrayList<ChatSession> cached = owner.getCachedFunnyList();
			if (cached != null && !cached.isEmpty() && owner.funnyList.isEmpty()) {
				owner.lastFunnyId = cached.get(cached.size() - 1).getType();
				owner.funnyList.addAll(cached);
				owner.funnyAdapter.notifyDataSetChanged();
			}
		}
		// Load-more failures show in the footer (state 3 for network, 4 for parsing); other
		// failures show a toast instead.
		try {
			if (owner.loadErrorCode == 2) {
				if (owner.loadMode == 1) {
					owner.pullController
							.setFooterState(3);
				} else {
					ToastUtil.showToast(owner.context,
							R.string.net_work_exception);
				}
			} else if (owner.loadErrorCode == 1) {
				if (owner.loadMode == 1) {
					owner.pullController
							.setFooterState(4);
				} else {
					ToastUtil.showToast(owner.context,
							R.string.data_parse_exception);
				}
			}
		} finally {
			owner.loadErrorCode = 0;
		}
		owner.loadingLayout.setLoadingVisible(false);
		owner.pullRefreshList.onRefreshComplete();
		ViewHelper.setProgressVisible(owner.getView(), false);
	}

	@Override
	protected PagedResult doInBackground(Integer... params) {
		return this.fetchFunnyPage(params);
	}

	@Override
	protected void onPostExecute(PagedResult result) {
		showResult(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
}
