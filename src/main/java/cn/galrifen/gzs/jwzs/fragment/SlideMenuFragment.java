/*
 * Fragment with no view of its own (onCreateView returns null) that binds a shared click listener
 * to menu buttons and looks up views in the host activity's layout. In onActivityCreated, once the
 * activity exists, it binds the listeners and registers a ChangeReceiver for the
 * "cn.galrifen.gzs.jwzs" action. Each such broadcast calls onComplete, which runs refreshMenu and
 * logs; onStart also calls refreshMenu, and onDestroy unregisters the receiver.
 */
package cn.galrifen.gzs.jwzs.fragment;

import android.app.Activity;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import cn.galrifen.gzs.jwzs.R;
import cn.galrifen.gzs.jwzs.activity.ActionCallback;
import cn.galrifen.gzs.jwzs.app.AppContext;

public class SlideMenuFragment extends Fragment implements ActionCallback {
	private ImageView accountPic;
	private Button menuButtonOne, menuButtonTwo, menuButtonThree, menuButtonFour, menuButtonFive, menuButtonSix,menuButtonSeven;
	private AppContext appContext;
	/**
	 * Created in registerReceiver; onDestroy passes the same instance to unregisterReceiver, which
	 * is how the registration is matched.
	 */
	private ChangeReceiver changeReceiver;
	private String TAG = "SlideMenu";

	private void refreshMenu() {

	}

	/**
	 * One listener instance, built at field initialization, serves every menu button.
	 */
	private View.OnClickListener clickListener = new SlideMenuClickListener(this);

	
	private void bindListeners() {
		
		menuButtonOne.setOnClickListener(clickListener);
		menuButtonTwo.setOnClickListener(clickListener);
		menuButtonThree.setOnClickListener(clickListener);
		accountPic = (ImageView) findView(R.id.accountPic);
		menuButtonFour.setOnClickListener(clickListener);
		menuButtonFive.setOnClickListener(clickListener);
		menuButtonSix.setOnClickListener(clickListener);
		menuButtonSeven.setOnClickListener(clickListener);

	}

	/**
	 * Searches the activity's whole layout instead of a fragment view, since this fragment
	 * inflates none.
	 */
	private View findView(int id) {
		return getActivity().findViewById(id);
	}

	public void registerReceiver() {
		changeReceiver = new ChangeReceiver(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("cn.galrifen.gzs.jwzs");
		Activity activity;
		// Registration is skipped when the fragment has no activity, so no receiver exists to
		// deliver onComplete.
		if ((activity = getActivity()) != null) {
			activity.registerReceiver(changeReceiver, intentFilter);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return null;
	}

	/**
	 * Called by ChangeReceiver when the "cn.galrifen.gzs.jwzs" broadcast arrives.
	 */
	@Override
	public void onComplete() {
		refreshMenu();
		Log.i(TAG, TAG + " change......");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs here rather than in onCreate because getActivity is only then known to have
		// finished its own onCreate.
		appContext = (AppContext) getActivity().getApplicationContext();
		bindListeners();
		registerReceiver();
	}

	@Override
	public void onStart() {
		super.onStart();
		refreshMenu();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Activity activity;
		// Unregisters only while an activity is still attached, against the activity that
		// registered it.
		if ((activity = getActivity()) != null) {
			activity.unregisterReceiver(changeReceiver);
		}

	}
}
