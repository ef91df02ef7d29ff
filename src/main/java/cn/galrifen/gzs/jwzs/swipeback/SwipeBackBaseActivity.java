package cn.galrifen.gzs.jwzs.swipeback;

import android.os.Bundle;

import cn.galrifen.gzs.jwzs.activity.BaseExtrasActivity;

/**
 * A screen that closes on a swipe from the left edge.
 */
public class SwipeBackBaseActivity extends BaseExtrasActivity {

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		SwipeBackLayout.attach(this);
	}
}
