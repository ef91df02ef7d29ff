/*
 * Loads one page of comments for the activity's funnything in the background. It posts the page
 * number, user name and funnything type to the comment-list endpoint and parses the XML reply into
 * a PagedResponse. loadComments runs off the main thread and does not throw on failure: it records
 * 1 in activity.unreadCount for a parse error and 2 for no network. showComments then reads that
 * code on the main thread to choose a footer state or a toast, and otherwise appends to or
 * replaces activity.comments. Both methods read and write the activity's page, totalCount,
 * unreadCount and comments fields.
 */
package cn.galrifen.gzs.jwzs.activity;

import android.accounts.NetworkErrorException;
import android.os.AsyncTask;

import cn.galrifen.gzs.jwzs.R;
import cn.galrifen.gzs.jwzs.entity.PagedResponse;
import cn.galrifen.gzs.jwzs.parser.FunnyThingCommentListParser;
import cn.galrifen.gzs.jwzs.http.CustomHttpClient;
import cn.galrifen.gzs.jwzs.http.HttpRequest;
import cn.galrifen.gzs.jwzs.http.HttpResponse;
import cn.galrifen.gzs.jwzs.http.NetworkUtil;
import cn.galrifen.gzs.jwzs.http.ToastUtil;
import cn.galrifen.gzs.jwzs.http.ViewHelper;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.xml.sax.SAXException;

/**
 * @desc 加载评论列表
 */
class CommentLoadTask extends AsyncTask<Integer, Integer, PagedResponse> {

	final CommentDetailActivity activity;

	CommentLoadTask(CommentDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected PagedResponse doInBackground(Integer... arg0) {
		return loadComments(arg0);
	}

	@Override
	protected void onPostExecute(PagedResponse result) {
		showComments(result);

	}

	/**
	 * 加载评论列表
	 */
	protected PagedResponse loadComments(Integer... params) {
		PagedResponse result = null;
		// Records whether totalCount was advanced for this request, so a failure can step it back
		// and the next load asks for the same page again.
		boolean advanced = false;
		try {

			if (!NetworkUtil.isNetworkAvailable(activity.context)) {
				throw new NetworkErrorException();
			}
			CustomHttpClient customHttpClient = CustomHttpClient.getInstance();
			List<org.apache.http.message.BasicNameValuePair> formparams = new LinkedList<>();
			// When page is 1 the request asks for page totalCount + 1, to append to what is shown;
			// any other page value asks for page 1. For example, totalCount 2 sends pageNow 3.
			if (activity.page == 1) {
				activity.totalCount++;
				advanced = true;
				formparams.add(new org.apache.http.message.BasicNameValuePair("hpage.pageNow", String.valueOf(activity.totalCount)));
			} else {
				formparams.add(new org.apache.http.message.BasicNameValuePair("hpage.pageNow", String.valueOf(1)));
			}
			
			// If getCurrentUser returns null, a NullPointerException is thrown here, and the two
			// catch blocks below do not catch it.
			formparams.add(new org.apache.http.message.BasicNameValuePair("userName", activity.appContext.getCurrentUser().getUsername()));
			formparams.add(new org.apache.http.message.BasicNameValuePair("funnythingId", String.valueOf(activity.funnything.getType())));

			HttpRequest request = new HttpRequest("http://app-server.example:9001/ZhuShou/zhushou/funnyAction_commentList.action", formparams,
					null, "post");
			HttpResponse response = new HttpResponse();

			// 得到服务响应
			customHttpClient.executeRequest(request, response);

			// result stays null whenever a catch branch runs, and showComments then relies on
			// unreadCount, not on result, to report the error.
			result = FunnyThingCommentListParser.parse(response.getInputStream());

		} catch (SAXException e) {
			e.printStackTrace();
			activity.unreadCount = 1;
			if (advanced) {
				activity.totalCount--;
			}
		} catch (NetworkErrorException e) {
			e.printStackTrace();
			activity.unreadCount = 2;
			if (advanced) {
				activity.totalCount--;
			}
		}
		return result;
	}

	/**
	 * Runs on the main thread from onPostExecute. It hides the loading indicators first and resets
	 * the footer to state 5 before any branch below overrides it.
	 */
	protected void showComments(PagedResponse result) {
		super.onPostExecute(result);
		activity.loadingLayout.setLoadingVisible(false);// 隐藏加载图标
		ViewHelper.setProgressVisible(activity, false);
		activity.dataLoader.setFooterState(5);
		activity.refreshList.onRefreshComplete();
		// Error code 2 (no network): with page 1 the footer shows state 3, otherwise a toast
		// appears. The code is reset to 0 so the next load does not report it again.
		if (activity.unreadCount == 2) {
			if (activity.page == 1) {
				activity.dataLoader.setFooterState(3);
			} else {
				ToastUtil.showToast(activity.context, R.string.net_work_exception);
			}
			activity.unreadCount = 0;
		} else if (activity.unreadCount == 1) {
			// Error code 1 (parse failure) is handled the same way, using footer state 4 and the
			// parse-error toast.
			if (activity.page == 1) {
				activity.dataLoader.setFooterState(4);
			} else {
				ToastUtil.showToast(activity.context, R.string.data_parse_exception);
			}
			activity.unreadCount = 0;
		} else if (result != null) {
			ArrayList items = result.getItems();
			if (items != null) {
				// With page 1 the new items are appended to the list already shown; any other page
				// value replaces the list.
				if (activity.page == 1) {
					activity.comments.addAll(items);
				} else {
					activity.comments.clear();
					activity.comments.addAll(items);
					activity.dataLoader.setFooterState(5);
				}
			} else {
				// A response without an item list empties the comments shown.
				activity.comments.clear();
			}
			activity.commentAdapter.notifyDataSetChanged();
			// The server's pageNow becomes the new totalCount, so the next page-1 load asks for
			// the page after it.
			activity.totalCount = result.getTable().getPageNow();

			// If the total is below the page size, there is no further page and the footer
			// switches to state 2. For example, a total of 7 with a page size of 10.
			if (result.getTotalCount() < result.getPageSize()) {
				activity.refreshList.onRefreshComplete();
				activity.dataLoader.setFooterState(2);
			}
		}

	}
}
