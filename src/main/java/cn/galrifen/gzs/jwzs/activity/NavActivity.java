/*
 * Main navigation screen with five bottom tabs whose fragments share the R.id.content container.
 * Each fragment is registered under a tag from tagMap so it can be found again and shown or hidden
 * instead of recreated. onCreate starts CoreService and PullService, wires views and listeners,
 * builds or restores the selected tab's fragment, and sets up a sliding menu holding
 * SelfSettingsFragment. onStatusChanged toasts connection results and saves the user on success.
 * An unread-message observer is registered only between onResume and onPause, and a relogin
 * broadcast receiver lives from onCreate to onDestroy.
 */
package cn.galrifen.gzs.jwzs.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.galrifen.gzs.jwzs.R;
import cn.galrifen.gzs.jwzs.UpdateManager;
import cn.galrifen.gzs.jwzs.helper.AccountManager;
import cn.galrifen.gzs.jwzs.app.AppContext;
import cn.galrifen.gzs.jwzs.db.ZSCommProvider;
import cn.galrifen.gzs.jwzs.entity.User;
import cn.galrifen.gzs.jwzs.fragment.ContactFragment;
import cn.galrifen.gzs.jwzs.fragment.CourseFragment;
import cn.galrifen.gzs.jwzs.fragment.HomeNewsFragment;
import cn.galrifen.gzs.jwzs.fragment.LoginFragment;
import cn.galrifen.gzs.jwzs.fragment.RecentChatFragment;
import cn.galrifen.gzs.jwzs.fragment.SelfSettingsFragment;
import cn.galrifen.gzs.jwzs.fragment.SquareFragment;
import cn.galrifen.gzs.jwzs.http.Logger;
import cn.galrifen.gzs.jwzs.http.NetworkUtil;
import cn.galrifen.gzs.jwzs.http.ToastUtil;
import cn.galrifen.gzs.jwzs.manager.UserManager;
import cn.galrifen.gzs.jwzs.service.ClientCallback;
import cn.galrifen.gzs.jwzs.service.ConnectionStatusCallback;
import cn.galrifen.gzs.jwzs.service.CoreService;
import cn.galrifen.gzs.jwzs.service.CoreService2;
import cn.galrifen.gzs.jwzs.service.PullService;
import cn.galrifen.gzs.jwzs.slidingmenu.BaseFragmentActivity;
import cn.galrifen.gzs.jwzs.slidingmenu.SlidingMenu;

import java.util.HashMap;
import java.util.Map;

/**
 * @描述 主页面 Activity
 */
public class NavActivity extends BaseFragmentActivity implements
		ServiceProvider, ConnectionStatusCallback {

	private SlidingMenu slidingMenu;

	/**
	 * Maps each tab radio id to a fragment tag. The same tag is used to add, find and replace that
	 * tab's fragment, so changing one breaks lookups of fragments already added under the old tag.
	 */
	private SparseArray tagMap;

	// Tab
	RadioGroup tabGroup;
	// 当前Fragment
	private Fragment currentFragment;
	/**
	 * Id of the selected tab radio button. It is saved under "currentSelectTag" and read back in
	 * initFragments.
	 */
	int selectedTab;
	private Map tabViews;
	private AppContext appContext;

	// 未读消息的数量计数器
	private ContentObserver contentObserver;

	/**
	 * Window in milliseconds within which a second back press sends the task to the background.
	 */
	private static final int WARN_TIME_PASSED = 3000;
	private long lastBackPressTime;

	// 显示未读消息
	TextView unreadMessageView;

	// 初始化Fragments
	private void initFragments(Bundle savedInstanceState) {
		tagMap = new SparseArray();
		tagMap.put(R.id.main_tab_homepage, "homepage");
		tagMap.put(R.id.main_tab_conversation, "recentchatfragment");
		tagMap.put(R.id.main_tab_contacts, "contactFragment");
		tagMap.put(R.id.main_tab_ground, "squarefragment");
		tagMap.put(R.id.main_tab_course, "eduloginfragment");

		// 如果当前活动可能已经回收，则获取回收之前保存的Bundle
		if (savedInstanceState != null) {

			Logger.debug("savedInstanceState 不为null");
			// A fresh fragment is built for the saved tab rather than fetched from the manager. A
			// missing key gives 0, which, like any unknown id, makes createFragment return null,
			// so the homepage is used.
			selectedTab = savedInstanceState.getInt("currentSelectTag");

			Logger.debug("currentSelectTab:" + selectedTab);

			currentFragment = createFragment(selectedTab);
			updateTabColors(selectedTab);
		}

		if (currentFragment == null) {
			Logger.debug("mContent 为null");
			selectedTab = R.id.main_tab_homepage;
			currentFragment = new HomeNewsFragment();
		}
		// This is always true for a newly built fragment. replace removes every fragment already
		// in R.id.content, including any the manager restored, so only the selected tab's fragment
		// remains, under its tag.
		if (!currentFragment.isAdded()) {
			getSupportFragmentManager().beginTransaction().replace(R.id.content, currentFragment,
					(String) tagMap.get(selectedTab)).commit();
		}
	}

	/**
	 * Resets every tab to its unchecked icon and white text, then marks the tab for tabId with its
	 * checked icon and colour. Views that are not TextViews are treated as ImageViews and matched
	 * by id. An unknown tabId leaves every tab unchecked, because selectedIconImage stays null.
	 */
	void updateTabColors(int tabId) {
		ImageView imageView = null, selectedIconImage = null;
		TextView textView, selectedTextView = null;
		int checkedIconRes = 0;
		for (Object view : tabViews.values()) {
			if (view instanceof TextView) {
				textView = (TextView) view;
				textView.setTextColor(getResources().getColor(R.color.white));

			} else {
				imageView = (ImageView) view;
				switch (imageView.getId()) {
				case R.id.tab_homepage_icon_imageView:
					imageView.setImageResource(R.drawable.homepage_unchecked_ic);
					break;
				case R.id.tab_message_icon_imageView:
					imageView.setImageResource(R.drawable.mess_unchecked_ic);
					break;
				case R.id.tab_contacts_icon_imageView:
					imageView.setImageResource(R.drawable.contact_unchecked_ic);
					break;
				case R.id.tab_ground_icon_imageView:
					imageView.setImageResource(R.drawable.square_unchecked_ic);
					break;
				case R.id.tab_course_icon_imageView:
					imageView.setImageResource(R.drawable.course_unchecked_ic);
					break;
				default:
					break;
				}
			}
		}
		switch (tabId) {
		case R.id.main_tab_homepage:
			selectedIconImage = (ImageView) tabViews.get(R.id.tab_homepage_icon_imageView);
			selectedTextView = (TextView) tabViews.get(R.id.tab_homepage_textView);
			checkedIconRes = R.drawable.homepage_checked_ic;
			break;
		case R.id.main_tab_conversation:
			selectedIconImage = (ImageView) tabViews
					.get(R.id.tab_message_icon_imageView);
			selectedTextView = (TextView) tabViews
					.get(R.id.tab_message_textView);
			checkedIconRes = R.drawable.mess_checked_ic;
			break;
		case R.id.main_tab_contacts:
			selectedIconImage = (ImageView) tabViews
					.get(R.id.tab_contacts_icon_imageView);
			selectedTextView = (TextView) tabViews
					.get(R.id.tab_contacts_textView);
			checkedIconRes = R.drawable.contact_checked_ic;
			break;
		case R.id.main_tab_ground:
			selectedIconImage = (ImageView) tabViews
					.get(R.id.tab_ground_icon_imageView);
			selectedTextView = (TextView) tabViews
					.get(R.id.tab_ground_textView);
			checkedIconRes = R.drawable.square_checked_ic;
			break;
		case R.id.main_tab_course:
			selectedIconImage = (ImageView) tabViews
					.get(R.id.tab_course_icon_imageView);
			selectedTextView = (TextView) tabViews
					.get(R.id.tab_course_textView);
			checkedIconRes = R.drawable.course_checked_ic;
			break;
		default:
			break;
		}
		if (null != selectedIconImage) {
			selectedIconImage.setImageResource(checkedIconRes);
			selectedTextView.setTextColor(getResources().getColor(
					R.drawable.tab_checked_color));
		}
	}

	/**
	 * Hides the visible fragment and shows the one tagged for newTab, creating and adding it on
	 * first use, so each tab's fragment and its state survive switching. selectedTab is not
	 * changed here.
	 */
	final void switchTab(int newTab) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		if (currentFragment != null) {
			ft.hide(currentFragment);
		}
		currentFragment = getSupportFragmentManager().findFragmentByTag(
				(String) tagMap.get(newTab));
		if (currentFragment == null) {
			currentFragment = createFragment(newTab);
			ft.add(R.id.content, currentFragment,
					(String) tagMap.get(newTab));

		} else {
			ft.show(currentFragment);
		}

		ft.commit();
	}

	/**
	 * Builds a new fragment for a tab radio id. The course tab gets a CourseFragment when a local
	 * user is stored and a LoginFragment otherwise. Unknown ids give null.
	 */
	private Fragment createFragment(int newTab) {
		Fragment fragment;
		switch (newTab) {
		case R.id.main_tab_homepage:
			fragment = new HomeNewsFragment();
			break;
		case R.id.main_tab_conversation:
			fragment = new RecentChatFragment();
			break;
		case R.id.main_tab_contacts:
			fragment = new ContactFragment();
			break;
		case R.id.main_tab_ground:
			fragment = new SquareFragment();
			break;
		case R.id.main_tab_course:
			if (appContext.hasLocalUser()) {
				fragment = new CourseFragment();
			} else {
				fragment = new LoginFragment();
			}
			break;
		default:
			fragment = null;
			break;
		}
		return fragment;
	}

	// 停止服务
	final void stopServices() {
		stopService(new Intent(this, PullService.class));
		stopService(new Intent(this, CoreService.class));
	}

	/**
	 * Each tab view is stored under its own view id, which is the key updateTabColors uses to look
	 * it up.
	 */
	private void initViews() {
		tabGroup = (RadioGroup) findViewById(R.id.main_tab_group);

		unreadMessageView = (TextView) findViewById(R.id.unread_mess_tv);

		tabViews = new HashMap();
		tabViews.put(R.id.tab_homepage_icon_imageView,
				findViewById(R.id.tab_homepage_icon_imageView));
		tabViews.put(R.id.tab_homepage_textView,
				(TextView) findViewById(R.id.tab_homepage_textView));
		tabViews.put(R.id.tab_message_icon_imageView,
				findViewById(R.id.tab_message_icon_imageView));
		tabViews.put(R.id.tab_message_textView,
				(TextView) findViewById(R.id.tab_message_textView));
		tabViews.put(R.id.tab_contacts_icon_imageView,
				findViewById(R.id.tab_contacts_icon_imageView));

		tabViews.put(R.id.tab_contacts_textView,
				(TextView) findViewById(R.id.tab_contacts_textView));
		tabViews.put(R.id.tab_ground_icon_imageView,
				findViewById(R.id.tab_ground_icon_imageView));
		tabViews.put(R.id.tab_ground_textView,
				(TextView) findViewById(R.id.tab_ground_textView));
		tabViews.put(R.id.tab_course_icon_imageView,
				findViewById(R.id.tab_course_icon_imageView));
		tabViews.put(R.id.tab_course_textView,
				(TextView) findViewById(R.id.tab_course_textView));
	}

	private void initListeners() {
		// appContext is set here, before initFragments runs, because createFragment reads it for
		// the course tab.
		appContext = (AppContext) getApplication();
		tabGroup.setOnCheckedChangeListener(new NavTabCheckListener(this));
	}

	private void initSlidingMenu() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Shadow width and behind offset scale with screen width by integer division; for example,
		// 720 px gives 18 px and 90 px.
		int screenWidth = dm.widthPixels;
		
		// 为SlidingMenu设置自定义布局
		setBehindContentView(R.layout.menu_frame);
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		Fragment menuFragment = new SelfSettingsFragment();
		// 设置左侧布局的fragment
		transaction.add(R.id.menu_frame, menuFragment);
		transaction.commit();
		slidingMenu = getSlidingMenu();
		// 设置滑动模式
		slidingMenu.setMode(0);
		// 根据屏幕宽度设置阴影宽度
		slidingMenu.setShadowWidth(screenWidth / 40);
		// 根据屏幕宽度设置界面滑动的偏移量
		slidingMenu.setBehindOffset(screenWidth / 8);
		// 设置界面内容淡入淡出效果
		slidingMenu.setFadeDegree(0.35f);
		// 设置滑动的屏幕范围
		slidingMenu.setTouchModeAbove(1);
		// 设置滑动时的阴影图片
		slidingMenu.setShadowDrawable(R.drawable.shadow);
		// 开启淡入淡出
		slidingMenu.setFadeEnabled(true);
		// 设置菜单滑动的比例
		slidingMenu.setBehindScrollScale(0.333f);
		setSlidingActionBarEnabled(true);
	}

	private void checkUpdate() {
		// The update check runs only when a network connection is available.
		if (NetworkUtil.isNetworkAvailable(this)) {
			UpdateManager.getInstance().checkUpdate(this, false);
		}
	}

	final ClientCallback messageCallback = new NavServiceCallback(this);

	@Override
	public CoreService2 getService() {
		return service;
	}

	final ConnectionStatusCallback notifyCallback = new NavConnectionStateListener(
			this);

	@Override
	public void onStatusChanged(int status, String report) {
		// Status -1 shows a failure toast. Status 0 looks up the stored account's user through the
		// bound service, stores it in AppContext and shows a success toast. Any other status is
		// ignored.
		switch (status) {
		case -1:
			ToastUtil.showToast(this, "连接失败！", Toast.LENGTH_SHORT);
			break;
		case 0:
			String username = AccountManager.getInstance().getUsername();

			User user = UserManager.getUser(service, username,
					false);
			Logger.debug("user info:" + user.toString());
			AppContext.getInstance().saveUser(user);
			ToastUtil.showToast(this, "连接成功！", Toast.LENGTH_SHORT);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onServiceBinding(CoreService2 service) {
		super.onServiceBinding(service);
		// Each remote call has its own try, so a RemoteException in one does not skip the other.
		try {
			service.addConnectionStatusCallback(notifyCallback);
		} catch (RemoteException e) {
			e.printStackTrace();
		}

		try {
			service.removeMessageListener(messageCallback);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public IBinder asBinder() {
		return null;
	}

	/**
	 * Puts newFragment under the course tag in place of whatever fragment held it. When the course
	 * tab is not selected, it is hidden and the selected tab's fragment stays the current one.
	 */
	public void switchCourseFragment(Fragment newFragment) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		currentFragment = getSupportFragmentManager().findFragmentByTag(
				(String) tagMap.get(R.id.main_tab_course));
		if (currentFragment != null) {
			ft.remove(currentFragment);
		}
		currentFragment = newFragment;
		ft.add(R.id.content, currentFragment,
				(String) tagMap.get(R.id.main_tab_course));
		// For example, with the homepage selected, the new course fragment is added hidden and
		// currentFragment goes back to the homepage fragment, so a later switchTab hides the one
		// actually visible.
		if (selectedTab != R.id.main_tab_course) {
			ft.hide(currentFragment);
			currentFragment = getSupportFragmentManager().findFragmentByTag(
					(String) tagMap.get(selectedTab));
		}
		ft.commit();
	}

	Handler handler = new Handler();
	private BroadcastReceiver reloginReceiver = new ReloginReceiver(this);

	@Override
	protected void onServiceUnbinding(CoreService2 service) {
		super.onServiceUnbinding(service);

		try {
			service.removeConnectionStatusCallback(notifyCallback);
			// If the service is not connected once bound, it logs in with the stored username and
			// password.
			if (!service.isConnected()) {
				AccountManager amr = AccountManager.getInstance();
				service.deleteFriend(amr.getUsername(), amr.getPassword());
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}

		try {
			service.addMessageListener(messageCallback);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Logger.debug("requestCode:" + requestCode + " resultCode:" + resultCode);
	}

	@Override
	public void onBackPressed() {
		// Example: a first press at 10000 ms warns and records the time. A second press at 11500
		// ms is 1500 ms later, under 3000, so the task moves to the back while the activity stays
		// alive. lastBackPressTime starts at 0, so the first press always warns.
		long now = System.currentTimeMillis();
		if (now - lastBackPressTime < WARN_TIME_PASSED) {
			moveTaskToBack(true);
			return;
		}
		lastBackPressTime = now;
		ToastUtil.showToast(this, R.string.press_again_backrun);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.info("包名:"+getPackageName());
		// 启动服务
		startService(new Intent(this, CoreService.class));

		// Order matters here: initViews fills tabGroup and tabViews, which initListeners and the
		// restore path of initFragments then use.
		setContentView(R.layout.activity_nav);
		initViews();
		initListeners();
		// 初始化Fragment
		initFragments(savedInstanceState);
		
		initSlidingMenu();
		// 启动后台服务
		startService(new Intent(this, PullService.class));

		// The observer is only created here; it is registered in onResume and unregistered in
		// onPause.
		contentObserver = new UnreadCountObserver(this);
		checkUpdate();
		// The receiver stays registered until onDestroy.
		registerReceiver(reloginReceiver, new IntentFilter(
				"cn.galrifen.gzs.jwzs.relogin"));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Logger.debug("call onDestroy");
		unregisterReceiver(reloginReceiver);
	}

	@Override
	protected void onPause() {
		super.onPause();
		Logger.verbose("call onPause");
		getContentResolver().unregisterContentObserver(contentObserver);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Logger.verbose("call onResume");
		// Runs the observer once so the unread count catches changes made while paused, when the
		// observer was unregistered. Passing true on registration also reports changes under
		// descendant URIs of contentUri.
		contentObserver.onChange(true);
		getContentResolver().registerContentObserver(ZSCommProvider.contentUri,
				true, contentObserver);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Logger.debug("call onSaveInstanceState");
		outState.putInt("currentSelectTag", selectedTab);
	}

	@Override
	protected void onStart() {
		super.onStart();
		Logger.verbose("call onStart");
	}
}
