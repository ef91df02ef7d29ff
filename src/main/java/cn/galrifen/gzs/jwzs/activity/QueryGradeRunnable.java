/*
 * Queries CET scores for the entered number and stored name. With results it opens
 * BandGradeShowActivity; otherwise it leaves a message in activity.number and posts
 * dismissRunnable to show it.
 */
package cn.galrifen.gzs.jwzs.activity;

import android.accounts.NetworkErrorException;
import android.content.Intent;

import cn.galrifen.gzs.jwzs.http.AppException;
import cn.galrifen.gzs.jwzs.http.CetQueryClient;

import java.util.ArrayList;
import java.util.Arrays;

class QueryGradeRunnable implements Runnable {

	final BandTestGradeActivity activity;

	QueryGradeRunnable(BandTestGradeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			CetQueryClient s = new CetQueryClient();
			String[] cetInfo = s.query(activity.numberEdit.getText().toString().trim(), activity.name);
			ArrayList<String> list = new ArrayList<String>(Arrays.asList(cetInfo));

			// More than one element counts as a result; the array goes to the next screen as the
			// cetinfo string list, and the early return skips the handler post.
			if (cetInfo.length > 1) {
				Intent intent = new Intent(activity, BandGradeShowActivity.class);
				intent.putStringArrayListExtra("cetinfo", list);
				activity.startActivity(intent);
				activity.progressDialog.dismiss();
				return;
			} else {
				activity.number = "未找到" + activity.name + "的四六级考试成绩";
			}
		} catch (NetworkErrorException e) {
			e.printStackTrace();
			activity.number = "网络异常!";
		} catch (AppException e) {
			e.printStackTrace();
			// The AppException message becomes the text shown to the user.
			activity.number = e.getMessage();
		}
		activity.handler.post(activity.dismissRunnable);
	}
}
