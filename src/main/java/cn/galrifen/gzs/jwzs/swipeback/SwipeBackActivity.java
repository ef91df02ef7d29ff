package cn.galrifen.gzs.jwzs.swipeback;

import android.os.Bundle;

import cn.galrifen.gzs.jwzs.activity.BaseServiceActivity;

/**
 * A screen bound to CoreService that closes on a swipe from the left edge.
 */
public class SwipeBackActivity extends BaseServiceActivity {

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		SwipeBackLayout.attach(this);
	}
}
