/*
 * Fetches every department from the server and shows them as a clickable list on
 * ChoseDepartActivity. onPreExecute shows the progress view, doInBackground posts the
 * queryAllDepart request and parses the reply into CodeMessage records, and onPostExecute hides
 * progress, fills the list with each record's message and wires DepartItemClickListener to that
 * same list. Any failure, including no network, yields a null list.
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
import cn.galrifen.gzs.jwzs.model.CodeMessage;
import cn.galrifen.gzs.jwzs.parser.DepartListParser;

import java.util.LinkedList;
import java.util.List;

class QueryDepartTask extends AsyncTask<Integer, Integer, List> {
	final ChoseDepartActivity activity;

	QueryDepartTask(ChoseDepartActivity activity) {
		this.activity = activity;
	}

	protected List queryDeparts(Integer... args) {
		List result = null;
		try {
			// Missing network is turned into an exception so it takes the same catch path and ends
			// as a null return.
			if (!NetworkUtil.isNetworkAvailable(activity)) {
				throw new NetworkErrorException();
			}
			CustomHttpClient httpclient = CustomHttpClient.getInstance();
			LinkedList params = new LinkedList();
			BasicNameValuePair executeName = new BasicNameValuePair("executeMethod", "queryAllDepart");
			params.add(executeName);
			HttpRequest request = new HttpRequest("http://zhushou-server.example:9001/ZhuShou/zhushou/studentAction_query.action",
					params, null, "post");
			HttpResponse response = new HttpResponse();
			httpclient.executeRequest(request, response);
			result = DepartListParser.parse(response.getContent()).getRecords();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	protected void showDeparts(List result) {
		super.onPostExecute(result);
		ViewHelper.showProgress(activity, false);
		if (result == null) {
			ToastUtil.showToast(activity, R.string.query_failed);
		}
		// A null result gives a zero-length array, so the adapter shows an empty list after the
		// toast.
		int absSize = 0;
		if (result != null) {
			absSize = result.size();
		}
		String[] items = new String[absSize];
		for (int i = 0; i < items.length; i++) {
			items[i] = ((CodeMessage) result.get(i)).getMessage();
		}
		activity.listView.setAdapter(new ArrayAdapter(activity, R.layout.find_user_row,
				R.id.textView, items));

		// The listener gets the original list, so row i maps back to the record whose message is
		// items[i].
		activity.listView.setOnItemClickListener(new DepartItemClickListener(this, result));
	}

	@Override
	protected List <? super Object> doInBackground(Integer... params) {
		return queryDeparts(params);
	}

	@Override
	protected void onPostExecute(List result) {
		showDeparts(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		ViewHelper.showProgress(activity, true);
	}
}
