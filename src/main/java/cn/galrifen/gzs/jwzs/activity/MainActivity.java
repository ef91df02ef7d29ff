/*
 * Main screen that sets up a sliding side menu holding a SlideMenuFragment and fills the course
 * container with a CourseFragment when a local user exists, or a LoginFragment otherwise. A radio
 * group selects which tab container is visible. The current tab id and fragment are saved in
 * onSaveInstanceState and read back in initFragments. PullService is started once the fragments
 * are set up.
 */
package cn.galrifen.gzs.jwzs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

import cn.galrifen.gzs.jwzs.R;
import cn.galrifen.gzs.jwzs.app.AppContext;
import cn.galrifen.gzs.jwzs.fragment.CourseFragment;
import cn.galrifen.gzs.jwzs.fragment.HomeNewsFragment;
import cn.galrifen.gzs.jwzs.fragment.LoginFragment;
import cn.galrifen.gzs.jwzs.fragment.SlideMenuFragment;
import cn.galrifen.gzs.jwzs.service.PullService;
import cn.galrifen.gzs.jwzs.slidingmenu.BaseFragmentActivity;
import cn.galrifen.gzs.jwzs.slidingmenu.SlidingMenu;

/**
 * @描述 App的主页面 Activity
 */
public class MainActivity extends BaseFragmentActivity implements OnCheckedChangeListener {

	private AppContext appContext;
	// Tab
	private RadioGroup tabGroup;
	// 当前Tab的ID
	private int currentTabId;
	// 当前Fragment
	private Fragment currentFragment;
	// Tab id与Fragment容器ID之间的映射
	private SparseIntArray tabIdMap;
	// 滑动菜单
	private SlidingMenu slidingMenu;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initSlidingMenu();
		
		// 初始化Fragment
		initFragments(savedInstanceState);

		// 启动服务
		startService(new Intent(this, PullService.class));
	}

	private void initFragments(Bundle savedInstanceState) {
		appContext = (AppContext) getApplication();
		// Initial capacity 4. Both the restore path and onCheckedChanged read container view ids
		// from this map, keyed by tab radio id.
		tabIdMap = new SparseIntArray(4);
		getSupportFragmentManager().beginTransaction().commit();
		getSupportFragmentManager().beginTransaction().commit();
		getSupportFragmentManager().beginTransaction().commit();
		// Fragments are added only on a fresh start. After recreation the fragment manager
		// restores the ones it already held, and adding again would stack a duplicate in the
		// container.
		if (savedInstanceState == null && appContext.hasLocalUser()) {
			getSupportFragmentManager().beginTransaction().add(R.id.course_content,
					new CourseFragment()).commit();
		}else if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.course_content,
					new LoginFragment()).commit();
		}
		// 如果当前活动可能已经回收，则获取回收之前保存的Bundle
		if (savedInstanceState != null) {
			// These keys match the ones written in onSaveInstanceState: "mContent" for the
			// fragment and "currentId" for the tab.
			currentFragment = getSupportFragmentManager().getFragment(savedInstanceState, "mContent");
			currentTabId = savedInstanceState.getInt("currentId");
		}

		// Null on a fresh start or when no fragment was saved, so it falls back to the homepage
		// tab with a new HomeNewsFragment.
		if (currentFragment == null) {
			currentTabId = R.id.main_tab_homepage;
			currentFragment = new HomeNewsFragment();
			getSupportFragmentManager().beginTransaction()
					.add(tabIdMap.get(currentTabId),
							currentFragment).commit();
		}
		findViewById(tabIdMap.get(currentTabId)).setVisibility(
				View.VISIBLE);

		tabGroup = (RadioGroup) findViewById(R.id.main_tab_group);
		tabGroup.setOnCheckedChangeListener(this);
	}

	private void initSlidingMenu() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		setBehindContentView(R.layout.menu_frame);
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		Fragment menuFragment = new SlideMenuFragment();
		transaction.add(R.id.menu_frame, menuFragment);
		transaction.commit();
		slidingMenu = getSlidingMenu();
		slidingMenu.setMode(0);
		// Sizes scale with screen width by integer division; for example, 1080 px gives a 27 px
		// shadow and a 135 px behind offset.
		slidingMenu.setShadowWidth(screenWidth / 40);
		slidingMenu.setBehindOffset(screenWidth / 8);
		slidingMenu.setFadeDegree(0.35f);
		slidingMenu.setTouchModeAbove(0);
		slidingMenu.setShadowDrawable(R.drawable.shadow);
		slidingMenu.setFadeEnabled(true);
		slidingMenu.setBehindScrollScale(0.333f);
		setSlidingActionBarEnabled(true);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Reselecting the current tab does nothing. Otherwise the old tab's container is hidden
		// before the new one is shown, and currentFragment is refreshed so a later save stores the
		// fragment that is visible.
		if (currentTabId != checkedId) {
			findViewById(tabIdMap.get(currentTabId)).setVisibility(
					View.GONE);
			findViewById(tabIdMap.get(checkedId)).setVisibility(
					View.VISIBLE);
			currentFragment = getSupportFragmentManager().findFragmentById(
					tabIdMap.get(checkedId));
			currentTabId = checkedId;
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("currentId", currentTabId);
		getSupportFragmentManager().putFragment(outState, "mContent", currentFragment);
	}
}
