/*
 * Binds a child to the parent's account off the main thread. onPreExecute shows the loading
 * layout. The background step sends the account and the trimmed student ID and name through the
 * activity's service. onPostExecute hides the loading layout and reports the outcome with toasts.
 * On success it returns to login and closes the screen.
 */
package cn.galrifen.gzs.jwzs.activity;

import android.os.AsyncTask;
import android.view.View;

import cn.galrifen.gzs.jwzs.R;
import cn.galrifen.gzs.jwzs.entity.Result;
import cn.galrifen.gzs.jwzs.http.ToastUtil;

/**
 * 绑定孩子的异步任务
 */
class BindChildTask extends AsyncTask<Integer, Void, Result> {
	/**
	 * Set to 1 when the background call throws; it is read and reset to 0 when the result is
	 * shown.
	 */
	private int errorFlag;
	final ParentsBoundChildActivity activity;
	
	BindChildTask(ParentsBoundChildActivity item) {
		activity = item;
	}
	
	protected Result bindInBackground(Integer... params) {
		Result result = null;
		try {
			result = activity.service.sendMessage(activity.account,
					activity.stuIdentityEdit.getText().toString().trim(),
					activity.stuNameEdit.getText().toString().trim());
		} catch(Exception e) {
			e.printStackTrace();
			errorFlag = 1;
		}
		
		return result;
	}
	
	/**
	 * 显示消息
	 * @param result
	 */
	protected void showBindResult(Result result) {
		activity.findViewById(R.id.loading_data_layout).setVisibility(View.GONE);
		
		// A null result gets no code-specific toast, and the generic failure toast below covers a
		// thrown call. Codes other than 0, 1, 2, 3 and 6 show no message at all.
		if(result != null) {
			if(result.getErrorCode() == 0) {
				ToastUtil.showToast(activity, "绑定成功!");
				activity.backToLogin();
				activity.finish();
			} else if(result.getErrorCode() == 1) {
				ToastUtil.showToast(activity, activity.getString(R.string.bind_failed) + ",绑定的学生不存在!");
			} else if(result.getErrorCode() == 2) {
				ToastUtil.showToast(activity, activity.getString(R.string.bind_failed) + ",已经绑定过了!");
			} else if(result.getErrorCode() == 3) {
				ToastUtil.showToast(activity, activity.getString(R.string.bind_failed) + ",服务器错误!");
			} else if(result.getErrorCode() == 6) {
				ToastUtil.showToast(activity, activity.getString(R.string.bind_failed) + "," + result.getErrorMessage());
			}
		}
		
		/** 数据读取失败 */
		try {
			if(errorFlag == 1) {
				ToastUtil.showToast(activity, R.string.get_data_failed);
			}
		} finally {
			// Cleared in finally, so it is reset even if showing the toast throws.
			errorFlag = 0;
		}
		
		super.onPostExecute(result);
	}

	@Override
	protected Result doInBackground(Integer... params) {
		return bindInBackground(params);
	}

	@Override
	protected void onPostExecute(final Result result) {
		showBindResult(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		activity.findViewById(R.id.loading_data_layout).setVisibility(View.VISIBLE);
	}
}
