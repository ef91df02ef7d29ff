/*
 * Background loader for AboutMeActivity's list. It posts the current user's name and a page number
 * to the server, parses the reply with FunnyThingDetailParser, and updates the list, footer and
 * refresh views in onPostExecute. Paging and errors live in shared activity fields: pageNumber
 * chooses between loading the next page and reloading page 1, pageNow tracks the current page, and
 * errorState carries the kind of failure from doInBackground to onPostExecute, where it is reset
 * to 0.
 */
package cn.galrifen.gzs.jwzs.activity;

import android.accounts.NetworkErrorException;
import android.os.AsyncTask;

import org.apache.http.message.BasicNameValuePair;

import cn.galrifen.gzs.jwzs.R;
import cn.galrifen.gzs.jwzs.entity.QueryResponse;
import cn.galrifen.gzs.jwzs.parser.FunnyThingDetailParser;
import cn.galrifen.gzs.jwzs.http.CustomHttpClient;
import cn.galrifen.gzs.jwzs.http.HttpRequest;
import cn.galrifen.gzs.jwzs.http.HttpResponse;
import cn.galrifen.gzs.jwzs.http.NetworkUtil;
import cn.galrifen.gzs.jwzs.http.ToastUtil;
import cn.galrifen.gzs.jwzs.http.ViewHelper;

import java.util.ArrayList;
import java.util.LinkedList;

import org.xml.sax.SAXException;

class MyJoinLoadTask extends AsyncTask<Integer, Void, QueryResponse> {

	final AboutMeActivity activity;

	MyJoinLoadTask(AboutMeActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected QueryResponse doInBackground(Integer... params) {
		QueryResponse response = null;
		// Records whether pageNow was incremented so that a failure can undo it.
		boolean advanced = false;
		try {
			if (!NetworkUtil.isNetworkAvailable(activity.context)) {
				throw new NetworkErrorException();
			}
			CustomHttpClient httpClient = CustomHttpClient.getInstance();
			LinkedList parameters = new LinkedList();
			// When pageNumber is 1 the request asks for the page after pageNow, so pageNow 3 asks
			// for page 4; any other value asks for page 1 and leaves pageNow unchanged.
			if (activity.pageNumber == 1) {
				parameters.add(new BasicNameValuePair("hpage.pageNow", String.valueOf(++activity.pageNow)));
				advanced = true;
			} else {
				parameters.add(new BasicNameValuePair("hpage.pageNow", String.valueOf(1)));
			}
			parameters.add(new BasicNameValuePair("userName", activity.appContext.getCurrentUser().getUsername()));
			HttpRequest request = new HttpRequest("http://server.example:9001/ZhuShou/zhushou/funnyAction_meJoin.action", parameters, null, "post");
			HttpResponse entity = new HttpResponse();
			httpClient.executeRequest(request, entity);
			response = FunnyThingDetailParser.parse(entity.getBody());
		} catch (SAXException e) {
			activity.errorState = 1;
			e.printStackTrace();
			if (advanced) {
				activity.pageNow--;
			}
		} catch (NetworkErrorException e) {
			activity.errorState = 2;
			e.printStackTrace();
			if (advanced) {
				activity.pageNow--;
			}
		}
		// response stays null after either caught failure.
		return response;
	}

	@Override
	protected void onPostExecute(QueryResponse result) {
		super.onPostExecute(result);
		// Footer state 5 is set first and is replaced below only for errors or a short page.
		activity.dataLoader.setFooterState(5);
		activity.loadingLayout.setLoadingVisible(false); // 设置数据加载进度条不可见
		activity.pullRefreshList.onRefreshComplete(); // 通知下拉列表更新完成
		ViewHelper.showProgress(activity, false); // 影藏正在加载的动画效果
		// 根据错误状态醒目不同的交互操作
		if (activity.errorState == 2) { // 网络异常
			// When pageNumber is 1, errors show in the footer (3 for network, 4 for parse);
			// otherwise they show as a toast.
			if (activity.pageNumber == 1) {
				activity.dataLoader.setFooterState(3);
			} else {
				ToastUtil.showToast(activity.context, R.string.net_work_exception);
			}
			activity.errorState = 0;
		} else if (activity.errorState == 1) { // 数据解析异常
			if (activity.pageNumber == 1) {
				activity.dataLoader.setFooterState(4);
			} else {
				ToastUtil.showToast(activity.context, R.string.data_parse_exception);
			}
			activity.errorState = 0;
		} else if (result != null) { // 正常加载结果且结果数据不为空则显示数据
			ArrayList<Object> list = result.getItems();
			if (list != null) {
				// When pageNumber is 1 the new items are appended; otherwise the list is replaced.
				if (activity.pageNumber == 1) {
					activity.items.addAll(list);
				} else { // 更新数据后，更新dataLoader状态
					activity.items.clear();
					activity.items.addAll(list);
					activity.dataLoader.setFooterState(5);
				}
				activity.listAdapter.notifyDataSetChanged(); // 更新视图数据
			} else { // 数据为空
				activity.items.clear();
				activity.listAdapter.notifyDataSetChanged(); // 更新视图数据
			}
			// 检测分页信息，设置dataLoader状态
			activity.pageNow = result.getTable().getPageNow();
			// When the total count is below the page size, for example 7 against 10, the footer
			// switches to state 2.
			if (result.getTotalCount() < result.getPageSize()) {
				activity.pullRefreshList.onRefreshComplete();
				activity.dataLoader.setFooterState(2);
			}
		} else { // 没有加载到数据则显示缓存的数据
			// A null result with no error falls back to the cached list, which is used only while
			// the shown list is still empty.
			ArrayList<Object> list = activity.loadCachedList();
			if (list != null && !list.isEmpty() // 列表数据为空才加载缓存数据
					&& activity.items.isEmpty()) {
				activity.items.addAll(list);
				activity.listAdapter.notifyDataSetChanged();
			}
		}
	}
}
