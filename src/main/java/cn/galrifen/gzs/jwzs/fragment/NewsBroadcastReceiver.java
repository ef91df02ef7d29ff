/*
 * Receiver owned by a LoginFragment that reacts to two actions; other actions are ignored. On data
 * completion it passes a new CourseFragment to the NavActivity's switchCourseFragment. On data
 * failure it hides the fragment's loading layout.
 */
package cn.galrifen.gzs.jwzs.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import cn.galrifen.gzs.jwzs.activity.NavActivity;

public class NewsBroadcastReceiver extends BroadcastReceiver {
	final LoginFragment owner;
	
	public NewsBroadcastReceiver(LoginFragment base) {
		owner = base;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		final String action = intent.getAction();
		// The fragment's activity, which registered this receiver, must be a NavActivity for this cast.
		if ("cn.galrifen.gzs.jwzs.edu.data.complete".equals(action)) {
			((NavActivity)owner.activity).switchCourseFragment(new CourseFragment());
		} else if ("cn.galrifen.gzs.jwzs.edu.data.get.fail".equals(action)) {
			owner.loadingLayout.setVisibility(View.GONE);
		}
	}
}
