/*
 * Loads the students of the class passed in the classId extra and lists them on
 * ChoseStudentActivity through UserInfoAdapter. doInBackground posts the queryAllStudent request
 * and parses the reply into a list, storing any exception in the error field; onPostExecute hides
 * progress, shows a toast if an error was stored, and binds the adapter and
 * StudentItemClickListener to the list.
 */
package cn.galrifen.gzs.jwzs.activity;

import android.accounts.NetworkErrorException;
import android.os.AsyncTask;

import org.apache.http.message.BasicNameValuePair;

import cn.galrifen.gzs.jwzs.R;
import cn.galrifen.gzs.jwzs.adapter.UserInfoAdapter;
import cn.galrifen.gzs.jwzs.http.CustomHttpClient;
import cn.galrifen.gzs.jwzs.http.HttpRequest;
import cn.galrifen.gzs.jwzs.http.HttpResponse;
import cn.galrifen.gzs.jwzs.http.NetworkUtil;
import cn.galrifen.gzs.jwzs.http.ToastUtil;
import cn.galrifen.gzs.jwzs.http.ViewHelper;
import cn.galrifen.gzs.jwzs.parser.StudentListParser;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

class QueryStudentTask extends AsyncTask<Integer, Integer, List> {
	final ChoseStudentActivity activity;
	/**
	 * Written on the background thread and read in onPostExecute, which AsyncTask runs after
	 * doInBackground finishes, so the read sees it; an AsyncTask instance can be executed only
	 * once.
	 */
	private Exception error;

	QueryStudentTask(ChoseStudentActivity activity) {
		this.activity = activity;
	}

	protected List queryStudents(Integer... params) {
		List result = null;
		try {
			if (!NetworkUtil.isNetworkAvailable(activity)) {
				// No network becomes an exception, so it is recorded in error and triggers the
				// toast.
				throw new NetworkErrorException();
			}
			CustomHttpClient httpclient = CustomHttpClient.getInstance();
			LinkedList params1 = new LinkedList();
			BasicNameValuePair executeName = new BasicNameValuePair("executeMethod",
					"queryAllStudent");
			params1.add(executeName);
			BasicNameValuePair classId = new BasicNameValuePair("classId",
					activity.getIntent().getStringExtra("classId"));
			params1.add(classId);
			HttpRequest request = new HttpRequest("http://zhushou-server.example:9001/ZhuShou/zhushou/studentAction_query.action",
					params1, null, "post");
			HttpResponse response = new HttpResponse();
			httpclient.executeRequest(request, response);
			result = StudentListParser.parse(response.getContent()).getObjects();
		} catch (Exception e) {
			e.printStackTrace();
			error = e;
		}
		return result;
	}

	protected void showStudents(List result) {
		super.onPostExecute(result);
		ViewHelper.showProgress(activity, false);
		if (error != null) {
			ToastUtil.showToast(activity, R.string.query_failed);
		}
		// As in the other query tasks, a null result shows an empty list rather than throwing.
		if (result == null) {
			result = new ArrayList();
		}
		// Adapter and click listener share one list, so the clicked position maps to the student
		// shown in that row.
		UserInfoAdapter adapter = new UserInfoAdapter(activity, result);
		activity.listView.setAdapter(adapter);
		activity.listView.setOnItemClickListener(new StudentItemClickListener(this, result));
	}

	@Override
	protected List<? super Object> doInBackground(Integer... params) {
		return queryStudents(params);
	}

	@Override
	protected void onPostExecute(List result) {
		showStudents(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		ViewHelper.showProgress(activity, true);
	}
}
