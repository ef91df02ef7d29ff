/*
 * Feedback screen with a title, a back button and a text box; submitting is handed entirely to
 * FeedBackSubmitListener, which receives this activity.
 */
package cn.galrifen.gzs.jwzs.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import cn.galrifen.gzs.jwzs.R;
import cn.galrifen.gzs.jwzs.swipeback.SwipeBackActivity;
import cn.galrifen.gzs.jwzs.http.ViewHelper;

/**
 * 反馈意见
 * 
 *
 */
public class FeedBackActivity extends SwipeBackActivity  {

	EditText feedbackEdit;
	private Button submitButton;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feed_back_view);
		ViewHelper.setTitle(this, R.string.leba_feedback);
		ViewHelper.setBackButton(this);
		feedbackEdit = (EditText) findViewById(R.id.fee_back_edit);
		submitButton = (Button) findViewById(R.id.feed_back_btn);
		// The listener is attached only after feedbackEdit is looked up, so the field is already
		// set before any click can reach it.
		submitButton.setOnClickListener(new FeedBackSubmitListener(this));
	}
}
