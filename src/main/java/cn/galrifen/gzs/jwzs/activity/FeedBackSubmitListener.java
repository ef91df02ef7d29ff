/*
 * On click, submits the feedback text through a FeedBackSubmitTask, or shows a toast asking for
 * content when the field is empty.
 */
package cn.galrifen.gzs.jwzs.activity;

import android.text.TextUtils;
import android.view.View;

import cn.galrifen.gzs.jwzs.http.ToastUtil;

class FeedBackSubmitListener implements View.OnClickListener {

	final FeedBackActivity activity;

	FeedBackSubmitListener(FeedBackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String feedback = activity.feedbackEdit.getText().toString();
		if (!TextUtils.isEmpty(feedback)) {
			// Each click needs a new task, because an AsyncTask can be executed only once.
			new FeedBackSubmitTask(activity).execute(feedback);
		} else {
			ToastUtil.showToast(activity, "请输入一点点内容嘛！");
		}

	}

}
