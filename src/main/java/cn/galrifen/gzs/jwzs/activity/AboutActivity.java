/*
 * Shows the about screen from the aboutus layout with swipe-back navigation. Its crash button is
 * given a click listener but is hidden with GONE as soon as the screen is created.
 */
package cn.galrifen.gzs.jwzs.activity;

import android.os.Bundle;
import android.widget.Button;

import cn.galrifen.gzs.jwzs.R;
import cn.galrifen.gzs.jwzs.swipeback.SwipeBackActivity;

public class AboutActivity extends SwipeBackActivity {
	Button crashButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aboutus);
		crashButton = (Button) findViewById(R.id.crashBtn);
		crashButton.setVisibility(Button.GONE);
		crashButton.setOnClickListener(new CrashClickListener(this));
	}
}
