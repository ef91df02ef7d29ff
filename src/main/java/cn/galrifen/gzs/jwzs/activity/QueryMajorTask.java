/*
 * Loads the majors of the department passed in the departId extra and lists them on
 * ChoseMajorActivity. The background query records why it failed in the activity's pendingIndex,
 * which onPreExecute resets to 0 beforehand, and showMajors reads that code to pick the toast when
 * the list is null or empty. Rows show each IdLabel's label, and MajorItemClickListener receives
 * the same list.
 */
package cn.galrifen.gzs.jwzs.activity;

import android.accounts.NetworkErrorException;
import android.os.AsyncTask;
import android.widget.ArrayAdapter;

import org.apache.http.message.BasicNameValuePair;

import cn.galrifen.gzs.jwzs.R;
import cn.galrifen.gzs.jwzs.http.CustomHttpClient;
import cn.galrifen.gzs.jwzs.http.HttpRequest;
import cn.galrifen.gzs.jwzs.http.HttpResponse;
import cn.galrifen.gzs.jwzs.http.NetworkUtil;
import cn.galrifen.gzs.jwzs.http.ToastUtil;
import cn.galrifen.gzs.jwzs.http.ViewHelper;
import cn.galrifen.gzs.jwzs.model.IdLabel;
import cn.galrifen.gzs.jwzs.parser.MajorListParser;

import java.util.LinkedList;
import java.util.List;

class QueryMajorTask extends AsyncTask<Integer, Integer, List> {
	final ChoseMajorActivity activity;

	QueryMajorTask(ChoseMajorActivity activity) {
		this.activity = activity;
	}

	protected List queryMajors(Integer... params) {
		List result = null;
		try {
			if (!NetworkUtil.isNetworkAvailable(activity)) {
				throw new NetworkErrorException();
			}
			CustomHttpClient httpclient = CustomHttpClient.getInstance();
			LinkedList params1 = new LinkedList();
			BasicNameValuePair executeName = new BasicNameValuePair("executeMethod", "queryAllMajor");
			params1.add(executeName);
			BasicNameValuePair departId = new BasicNameValuePair("departId",
					activity.getIntent().getStringExtra("departId"));
			params1.add(departId);
			HttpRequest request = new HttpRequest("http://zhushou-server.example:9001/ZhuShou/zhushou/studentAction_query.action",
					params1, null, "post");
			HttpResponse response = new HttpResponse();
			httpclient.executeRequest(request, response);
			result = MajorListParser.parse(response.getContent()).getEntries();
		} catch (NetworkErrorException e) {
			e.printStackTrace();
			// The narrower catch must come first, since Java rejects it after the general
			// Exception catch; no network sets code 1.
			activity.pendingIndex = 1;
		} catch (Exception e) {
			e.printStackTrace();
			// Any other failure, such as a request or parse error, sets code 2.
			activity.pendingIndex = 2;
		}
		return result;
	}

	protected void showMajors(List result) {
		super.onPostExecute(result);
		// pendingIndex: 0 nothing found, 1 no network, 2 query failed
		if (result == null || result.size() < 1) {
			// Example: a successful query that returns an empty list keeps code 0 and shows the
			// no-appropriate-info toast.
			if (activity.pendingIndex == 0) {
				ToastUtil.showToast(activity, R.string.no_appropriate_info);
			} else if (activity.pendingIndex == 1) {
				ToastUtil.showToast(activity, R.string.failedconnection);
			} else {
				ToastUtil.showToast(activity, R.string.query_failed);
			}
		}
		ViewHelper.showProgress(activity, false);
		// A null result gives a zero-length array, so the list is cleared.
		int absSize = 0;
		if (result != null) {
			absSize = result.size();
		}
		String[] items = new String[absSize];
		for (int i = 0; i < items.length; i++) {
			items[i] = ((IdLabel) result.get(i)).getLabel();
		}
		activity.listView.setAdapter(new ArrayAdapter(activity, R.layout.find_user_row,
				R.id.textView, items));

		activity.listView.setOnItemClickListener(new MajorItemClickListener(this, result));
	}

	@Override
	protected List<? super Object> doInBackground(Integer... params) {
		return queryMajors(params);
	}

	@Override
	protected void onPostExecute(List result) {
		showMajors(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		ViewHelper.showProgress(activity, true);
		// Reset here on the UI thread so a code left by an earlier run cannot carry into this one.
		activity.pendingIndex = 0;
	}
}
