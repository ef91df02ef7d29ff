/*
 * Loads the grades of the major passed in the majorId extra and lists them on ChoseGradeActivity.
 * The server answers with plain text: records separated by '#', each holding an id and a name
 * separated by whitespace, which become GradeItem objects. Progress is shown in onPreExecute and
 * hidden in onPostExecute; any failure returns null and shows a toast.
 */
package cn.galrifen.gzs.jwzs.activity;

import android.accounts.NetworkErrorException;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.ArrayAdapter;

import org.apache.http.message.BasicNameValuePair;

import cn.galrifen.gzs.jwzs.R;
import cn.galrifen.gzs.jwzs.http.CaptchaResponse;
import cn.galrifen.gzs.jwzs.http.CustomHttpClient;
import cn.galrifen.gzs.jwzs.http.HttpRequest;
import cn.galrifen.gzs.jwzs.http.Logger;
import cn.galrifen.gzs.jwzs.http.NetworkUtil;
import cn.galrifen.gzs.jwzs.http.ToastUtil;
import cn.galrifen.gzs.jwzs.http.ViewHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

class QueryGradeTask extends AsyncTask<Integer, Integer, String[]> {
	final ChoseGradeActivity activity;

	QueryGradeTask(ChoseGradeActivity activity) {
		this.activity = activity;
	}

	protected void showGrades(String grades[]) {
		super.onPostExecute(grades);
		ViewHelper.showProgress(activity, false);
		Logger.debug(Arrays.toString(grades));
		if (grades == null) {
			ToastUtil.showToast(activity, R.string.query_failed);
		}
		// a failed query or an empty server answer leaves the list untouched
		if (grades != null && !(grades.length == 1 && TextUtils.isEmpty(grades[0]))) {
			List items = new ArrayList();
			for (String grade : grades) {
				// Example: "7 GradeA" splits into id "7" and name "GradeA"; a record with fewer
				// than two tokens makes the GradeItem constructor throw, and leading whitespace
				// yields an empty first token that shifts id and name.
				String[] split = grade.split("\\s+");
				items.add(new GradeItem(this, split));
			}
			activity.listView.setAdapter(new ArrayAdapter(activity, R.layout.find_user_row,
					R.id.textView, items));
			activity.listView.setOnItemClickListener(new GradeItemClickListener(this, items));
		}
	}

	protected String[] queryGrades(Integer... params) {
		String grades[] = null;
		try {
			// Missing network becomes an exception so it ends as a null return like any other
			// failure.
			if (!NetworkUtil.isNetworkAvailable(activity)) {
				throw new NetworkErrorException();
			}
			CustomHttpClient httpclient = CustomHttpClient.getInstance();
			LinkedList params1 = new LinkedList();
			BasicNameValuePair executeName = new BasicNameValuePair("executeMethod",
					"queryAllRank");
			params1.add(executeName);
			BasicNameValuePair majorId = new BasicNameValuePair("majorId",
					activity.getIntent().getStringExtra("majorId"));
			params1.add(majorId);
			HttpRequest request = new HttpRequest("http://zhushou-server.example:9001/ZhuShou/zhushou/studentAction_query.action",
					params1, null, "post");
			CaptchaResponse response = new CaptchaResponse();

			String value;
			httpclient.executeRequest(request, response);

			value = response.getContent();
			// An empty body splits into one empty string, the case showGrades skips.
			grades = value.split("#");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return grades;
	}

	@Override
	protected String[] doInBackground(Integer... params) {
		return queryGrades(params);
	}

	@Override
	protected void onPostExecute(String result[]) {
		showGrades(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		ViewHelper.showProgress(activity, true);
	}
}
