/*
 * Fragment for the "mine" page: it shows the current user's avatar, name and account, the app
 * version, and buttons that start the settings, feedback, about, account, exam-grade, about-me and
 * debug room-list screens. The switch-account button opens a dialog whose yes button runs
 * LogoutClickListener, which reads the activity field, and whose no button runs
 * CancelClickListener. onAttach must run first, since initViews uses the context it sets, and
 * onViewCreated calls initViews before loadUserInfo because the avatar view is looked up there.
 */
package cn.galrifen.gzs.jwzs.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.galrifen.gzs.jwzs.R;
import cn.galrifen.gzs.jwzs.UpdateManager;
import cn.galrifen.gzs.jwzs.activity.AboutActivity;
import cn.galrifen.gzs.jwzs.activity.AboutMeActivity;
import cn.galrifen.gzs.jwzs.activity.BandTestGradeActivity;
import cn.galrifen.gzs.jwzs.activity.FeedBackActivity;
import cn.galrifen.gzs.jwzs.activity.FunnyPersonalInfoSettingActivity;
import cn.galrifen.gzs.jwzs.activity.ServiceProvider;
import cn.galrifen.gzs.jwzs.activity.SettingActivity;
import cn.galrifen.gzs.jwzs.activity.muc.MucRoomListActivity;
import cn.galrifen.gzs.jwzs.db.UserDao;
import cn.galrifen.gzs.jwzs.entity.User;
import cn.galrifen.gzs.jwzs.http.EmojiUtils;
import cn.galrifen.gzs.jwzs.http.Logger;
import cn.galrifen.gzs.jwzs.http.NetworkUtil;
import cn.galrifen.gzs.jwzs.http.ViewHelper;
import cn.galrifen.gzs.jwzs.view.DialogBuilder;

import com.nostra13.universalimageloader.core.ImageLoader;

public class SelfSettingsFragment extends Fragment implements View.OnClickListener {

	private final static String TAG = SelfSettingsFragment.class.getName();
	/** 账号头像 */
	private ImageView avatarView;
	/**
	 * Shared loader instance; each display call targets avatarView.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Host cast to ServiceProvider in onAttach; LogoutClickListener uses it to reach the core
	 * service.
	 */
	ServiceProvider activity;

	/**
	 * Fills avatar, nickname and account from the current user; the value of getDepartment is what
	 * is passed as the avatar image URI.
	 */
	private void loadUserInfo() {
		UserDao dao = new UserDao();
		User cu = dao.getCurrentUser();
		// With no current user the views keep their layout defaults and the case is only logged.
		if (cu != null) {
			// 头像
			imageLoader.displayImage(cu.getDepartment(), avatarView, ViewHelper.createImageOptions());
			// 昵称
			ViewHelper.setTextById(getActivity(), R.id.nickName, cu.getRealName());
			// 账号
			ViewHelper.setTextById(getActivity(), R.id.accountNo,
					"账号:" + EmojiUtils.stripAtSuffix(cu.getUsername()));
		} else {
			Logger.debug(TAG, "initData user is null");
		}
	}

	private void showSwitchAccountDialog() {
		// Yes leads to logout and the login screen, while no only closes the dialog.
		new DialogBuilder(getActivity())
				.setTitle(getActivity().getString(R.string.open_switch_account))
				.setMessage(getActivity().getString(R.string.open_switch_account_msg))
				.setPositiveButton(android.R.string.yes, new LogoutClickListener(this))
				.setNegativeButton(android.R.string.no, new CancelClickListener(this)).create()
				.show();
	}

	private void initViews(View v) {
		ViewHelper.setTitle(v, getString(R.string.mine));
		// 设置点击事件
		ViewHelper.setClickListener(v, R.id.setting_btn, this);
		ViewHelper.setClickListener(v, R.id.feed_back_btn, this);
		ViewHelper.setClickListener(v, R.id.aboutus_btn, this);
		ViewHelper.setClickListener(v, R.id.accountSetting, this);
		ViewHelper.setClickListener(v, R.id.exit_app, this);
		ViewHelper.setClickListener(v, R.id.check_update_btn, this);
		ViewHelper.setClickListener(v, R.id.cet_btn, this);
		ViewHelper.setClickListener(v, R.id.about_me_btn, this);
		ViewHelper.setClickListener(v, R.id.debug_btn, this);
		View debugLayout = v.findViewById(R.id.debug_layout);
		// The debug entry stays visible only when Logger reports debug mode.
		if (!Logger.isDebug()) {
			debugLayout.setVisibility(View.GONE);
		}
		// If the package lookup fails, packageInfo stays null and the version text keeps its
		// layout default.
		PackageInfo packageInfo = null;
		try {
			packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (packageInfo != null) {
			ViewHelper.setTextById(v, R.id.currentVersion, packageInfo.versionName);
		}
		// avatarView is assigned last, so loadUserInfo must not run before initViews.
		avatarView = (ImageView) v.findViewById(R.id.account_face);
	}

	private Context context;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.self_settings_fragment, container, false);
		return view;
	}

	@Override
	public void onAttach(Activity hostActivity) {
		super.onAttach(hostActivity);
		// context is set before the cast so the error message can still use it.
		context = hostActivity;
		try {
			activity = (ServiceProvider) hostActivity;
		} catch (ClassCastException e) {
			throw new ClassCastException(context.toString()
					+ " must implement OnHeadlineSelectedListener");
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initViews(view);
		loadUserInfo();
	}

	/**
	 * Reloads nickname and avatar on each resume so edits made in other screens show on return;
	 * the account number is set only once, in loadUserInfo.
	 */
	@Override
	public void onResume() {
		super.onResume();
		UserDao dao = new UserDao();
		User cu = dao.getCurrentUser();
		if (cu != null) {
			// 昵称
			ViewHelper.setTextById(getActivity(), R.id.nickName, cu.getRealName());
			// 头像
			imageLoader.displayImage(cu.getDepartment(), avatarView, ViewHelper.createImageOptions());
		} else {
			Logger.debug(TAG, "onResume user is null");
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
			case R.id.setting_btn:
				startActivity(new Intent(getActivity(), SettingActivity.class));
				break;
			case R.id.aboutus_btn:
				startActivity(new Intent(getActivity(), AboutActivity.class));
				break;
			case R.id.feed_back_btn:
				startActivity(new Intent(getActivity(), FeedBackActivity.class));
				break;
			case R.id.check_update_btn:
				// The update check is skipped silently when no network is available.
				if (NetworkUtil.isNetworkAvailable(getActivity())) {
					UpdateManager.getInstance().checkUpdate(getActivity(), true);
				}
				break;
			case R.id.exit_app:
				showSwitchAccountDialog();
				break;
			case R.id.accountSetting:
				startActivity(new Intent(getActivity(), FunnyPersonalInfoSettingActivity.class));
				break;
			case R.id.cet_btn:
				startActivity(new Intent(getActivity(), BandTestGradeActivity.class));
				break;
			case R.id.about_me_btn:
				// 我的
				startActivity(new Intent(getActivity(), AboutMeActivity.class));
				break;
			case R.id.debug_btn:
				startActivity(new Intent(getActivity(), MucRoomListActivity.class));
				break;
		}

	}
}
