/*
 * Submits user feedback to the server on a background thread while a progress indicator covers the
 * feedback screen. onPreExecute shows the progress view, and doInBackground sends the text in
 * params[0] with the current user's username and real name as name-value pairs. onPostExecute
 * hides the progress, reports the outcome in a toast and hides the keyboard. Any failure,
 * including having no network, leaves the result null, which is reported as a failure.
 */
package cn.galrifen.gzs.jwzs.activity;

import org.apache.http.message.BasicNameValuePair;

import android.accounts.NetworkErrorException;
import android.os.AsyncTask;

import cn.galrifen.gzs.jwzs.db.UserDao;
import cn.galrifen.gzs.jwzs.entity.User;
import cn.galrifen.gzs.jwzs.http.CaptchaResponse;
import cn.galrifen.gzs.jwzs.http.CustomHttpClient;
import cn.galrifen.gzs.jwzs.http.EmojiUtils2;
import cn.galrifen.gzs.jwzs.http.HttpRequest;
import cn.galrifen.gzs.jwzs.http.NetworkUtil;
import cn.galrifen.gzs.jwzs.http.ToastUtil;
import cn.galrifen.gzs.jwzs.http.ViewHelper;

import java.util.LinkedList;
import java.util.List;

class FeedBackSubmitTask extends AsyncTask<String, Void, String>{
	
	final FeedBackActivity activity;

	FeedBackSubmitTask(FeedBackActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		ViewHelper.showProgress(activity, true);
	}

	@Override
	protected String doInBackground(String... params) {
		return submitFeedback(params);
	}
	
	protected String submitFeedback(String... params) {
		String result = null;
		try {
			// Thrown here so that an offline device takes the same catch path as a request error
			// and returns null.
			if (!NetworkUtil.isNetworkAvailable(activity)) {
				throw new NetworkErrorException();
			}
			final CustomHttpClient httpClient = CustomHttpClient.getInstance();
			final List<BasicNameValuePair> headers = new LinkedList<BasicNameValuePair>();
			final UserDao userDao = new UserDao();
			final User user = userDao.getCurrentUser();
			// params[0] must hold the feedback text, because the other pairs come from the user
			// that UserDao returns.
			headers.add(new BasicNameValuePair("advise.adviseContent",params[0]));
			headers.add(new BasicNameValuePair("advise.userName", user.getUsername()));
			headers.add(new BasicNameValuePair("advise.nickName", user.getRealName()));
			final HttpRequest request = new HttpRequest("http://app.example:9001/ZhuShou/zhushou/adviseAction_advise.action",
					headers, null, "post");
			final CaptchaResponse response = new CaptchaResponse();
			httpClient.executeRequest(request, response);
			result = response.getContent();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	protected void showResult(String result) {
		super.onPostExecute(result);
		ViewHelper.showProgress(activity, false);
		// Success is judged by the reply containing "true"; for example {"success":true} passes,
		// while null or any reply without that word shows the failure toast with the raw reply
		// appended.
		if (result != null && result.contains("true")) {
			ToastUtil.showToast(activity, "提交成功!");
			// The feedback screen closes only on success, so after a failure the user can retry
			// with the text still in place.
			activity.finish();
		} else {
			ToastUtil.showToast(activity, "提交失败..." + result);
		}
		EmojiUtils2.hideKeyboard(activity);
	}
	
	@Override
	protected void onPostExecute(String result) {
		showResult(result);
	}
}
