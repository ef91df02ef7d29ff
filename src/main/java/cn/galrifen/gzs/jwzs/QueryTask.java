/*
 * Posts a user name and an item id to a URL on a background thread and shows a toast when the
 * reply fails. doInBackground passes its arguments to fetchResult, which checks connectivity,
 * sends the POST through the shared client and parses the body into a Result; onPostExecute hands
 * that Result to handleResult. errorType, reset in onPreExecute, carries the kind of failure from
 * the background step to the UI step.
 */
package cn.galrifen.gzs.jwzs;

import org.apache.http.message.BasicNameValuePair;
import android.accounts.NetworkErrorException;
import android.content.Context;
import android.os.AsyncTask;

import cn.galrifen.gzs.jwzs.entity.Result;
import cn.galrifen.gzs.jwzs.http.CustomHttpClient;
import cn.galrifen.gzs.jwzs.http.HttpRequest;
import cn.galrifen.gzs.jwzs.http.HttpResponse;
import cn.galrifen.gzs.jwzs.http.NetworkUtil;
import cn.galrifen.gzs.jwzs.http.ToastUtil;

import java.util.LinkedList;
import java.util.List;

import org.xml.sax.SAXException;

public class QueryTask extends AsyncTask {

	private int errorType = 0;
	private Context context;

	public QueryTask(Context context) {
		this.context = context;
	}

	/**
	 * params must be, in order, the target URL, the userName value and the funnythingId value.
	 */
	protected Result fetchResult(String... params) {
		try {
			if (!NetworkUtil.isNetworkAvailable(context))  {
				throw new NetworkErrorException();
			}
			CustomHttpClient client = CustomHttpClient.getInstance();
			List<BasicNameValuePair> pairs = new LinkedList<BasicNameValuePair>();
			pairs.add(new BasicNameValuePair("userName", params[1]));
			pairs.add(new BasicNameValuePair("funnythingId", params[2]));
			HttpRequest request = new HttpRequest(params[0], pairs, null, "post");
			HttpResponse response = new HttpResponse();
			client.executeRequest(request, response);
			return Result.parse(response.getContent());
		} catch (SAXException e) {
			e.printStackTrace();
			errorType = 1;
		} catch (NetworkErrorException e) {
			e.printStackTrace();
			errorType = 2;
		}
		return null;
	}

	protected void handleResult(Result result) {
		// A null Result, or one with a nonzero error code, shows a toast chosen by errorType;
		// success shows nothing.
		if (result == null || result.getErrorCode() != 0) {
			if (errorType == 1) {
				ToastUtil.showToast(context, "操作失败，数据解析异常");
			} else if (errorType == 2) {
				ToastUtil.showToast(context, "操作失败，网络异常");
			} else {
				ToastUtil.showToast(context, "操作失败:" + result.getErrorMessage());
			}
		}
	}

	@Override
	protected Object doInBackground(Object... params) {
		return fetchResult((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		handleResult((Result) result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		errorType = 0;
	}
}
