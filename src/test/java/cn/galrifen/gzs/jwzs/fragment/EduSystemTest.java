/*
 * Exercises the course tab of NavActivity against the academic-system server reached over HTTP.
 * The tab starts as LoginFragment; typing a student number, password and campus and pressing fetch
 * starts GetDataService. The test runs that service by hand, after which the tab's fragment
 * becomes CourseFragment. The gz campus also asks for a captcha, which answerCaptcha reads back
 * from the server. The helpers share the nav and navController fields set by openCourseTab, so a
 * test calls it (directly or through loggedInCourseTable) before the other helpers.
 */
package cn.galrifen.gzs.jwzs.fragment;

import static cn.galrifen.gzs.jwzs.WebTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import cn.galrifen.gzs.jwzs.ImTestSupport;
import cn.galrifen.gzs.jwzs.R;
import cn.galrifen.gzs.jwzs.activity.CourseDetailActivity;
import cn.galrifen.gzs.jwzs.activity.CustomCalcGradeActivity;
import cn.galrifen.gzs.jwzs.activity.ExportCourseDataActivity;
import cn.galrifen.gzs.jwzs.activity.GradeActivity;
import cn.galrifen.gzs.jwzs.activity.GradeCalcReultActivity;
import cn.galrifen.gzs.jwzs.activity.NavActivity;
import cn.galrifen.gzs.jwzs.app.AppContext;
import cn.galrifen.gzs.jwzs.entity.User;
import cn.galrifen.gzs.jwzs.helper.AccountManager;
import cn.galrifen.gzs.jwzs.service.CourseDataService;
import cn.galrifen.gzs.jwzs.service.GetDataService;
import cn.galrifen.gzs.jwzs.widget.CourseWidgetProvider;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The course tab against the academic system stand-in (stubs/data/jw.txt): log in on each campus, the
 * course table, refresh and import, course detail, grades, custom calculation, the widget.
 */
@RunWith(RobolectricTestRunner.class)
public class EduSystemTest {

	/**
	 * Maps a zero-based weekday column (Monday 0) to the cell view id inside a table row; cell()
	 * indexes it by its day argument.
	 */
	static final int[] DAYS = { R.id.dayofweek_01, R.id.dayofweek_02, R.id.dayofweek_03, R.id.dayofweek_04, R.id.dayofweek_05 };

	/** LoginHelper's two addresses, pointed at the stand-in unless the run already does. */
	@BeforeClass
	public static void pointAtTheStandIn() {
		// A property already set for the run wins; otherwise each campus address is set here once
		// for the whole class.
		if (System.getProperty("jw.nc.url") == null) {
			System.setProperty("jw.nc.url", "http://127.0.0.1:9001/jw/nc/default2.aspx");
		}
		if (System.getProperty("jw.gz.url") == null) {
			System.setProperty("jw.gz.url", "http://jw.galrifen.edu.cn:9001/jw/gz/");
		}
	}

	ActivityController<NavActivity> navController;
	NavActivity nav;

	/** NavActivity of a logged-in app account, on the course tab. */
	Fragment openCourseTab() {
		// The same account setup as the start tests: credentials, the logged-in flag and a User,
		// all saved before NavActivity is built.
		AccountManager.getInstance().saveCredentials("student1", "secret1");
		AccountManager.getInstance().setLoggedIn();
		User user = new User();
		user.setUsername("student1");
		user.setPassword("secret1");
		AppContext.getInstance().saveUser(user);
		ImTestSupport.bindCoreService();
		navController = Robolectric.buildActivity(NavActivity.class).setup();
		nav = navController.get();
		nav.findViewById(R.id.main_tab_course).performClick();
		return courseTab();
	}

	Fragment courseTab() {
		// Pending transactions run first so that a fragment swap made by the last click or
		// callback is seen. The tag stays the same while the fragment behind it changes from
		// LoginFragment to CourseFragment.
		nav.getSupportFragmentManager().executePendingTransactions();
		return nav.getSupportFragmentManager().findFragmentByTag("eduloginfragment");
	}

	/** Runs the GetDataService that the screen started, as the system would. */
	static void runDataService() {
		Intent started;
		do {
			// Skips services started earlier until the GetDataService intent comes. If none is
			// queued, started becomes null and the loop throws a NullPointerException.
			started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		} while (!GetDataService.class.getName().equals(started.getComponent().getClassName()));
		// onStartCommand with flags 0 and start id 1 runs the fetch as the system would after
		// startService.
		Robolectric.buildService(GetDataService.class, started).create().startCommand(0, 1);
	}

	void typeLogin(String studentNo, String password, int campus) {
		// Called only to flush pending fragment transactions, so the login views found below are
		// attached.
		courseTab();
		((EditText) nav.findViewById(R.id.eud_username_text)).setText(studentNo);
		((EditText) nav.findViewById(R.id.edu_userpassword_text)).setText(password);
		// campus is R.id.nc_school or R.id.gz_school; in these tests only the gz login is followed
		// by a captcha dialog.
		nav.findViewById(campus).performClick();
		nav.findViewById(R.id.get_edu_dataBtn).performClick();
	}

	/** Types the captcha that the stand-in drew (told by its test hook) plus suffix into the shown dialog. */
	static void answerCaptcha(String suffix) throws Exception {
		// The dialog appears only after the captcha step, so the latest dialog is polled until it
		// holds the verify image view.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.verifyimage) != null);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertNotNull(((android.widget.ImageView) dialog.findViewById(R.id.verifyimage)).getDrawable());
		String code;
		// The server's test hook returns the text of the captcha it last drew. A non-empty suffix
		// makes the answer wrong, as the error test does with 9.
		try (InputStream in = new URL("http://jw.galrifen.edu.cn:9001/jw/_last_captcha").openStream()) {
			code = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		((EditText) dialog.findViewById(R.id.verifyeditText1)).setText(code + suffix);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs what the click posted to the main looper before the caller continues.
		ShadowLooper.idleMainLooper();
	}

	/** Logs in on the campus without a captcha and waits for the course table. */
	CourseFragment loggedInCourseTable() throws Exception {
		openCourseTab();
		typeLogin("20120001", "nc123456", R.id.nc_school);
		runDataService();
		// The fragment under the tag changes after the fetch, so both its type and a created view
		// are awaited before the cast.
		waitFor(() -> courseTab() instanceof CourseFragment && courseTab().getView() != null);
		return (CourseFragment) courseTab();
	}

	/** Waits for the toast, and tells the last one shown if it doesn't come. */
	static void toastShows(String text) throws Exception {
		try {
			// Polls until the latest toast has the text. If that times out, assertEquals fails
			// again with the expected and actual text in its message.
			waitFor(() -> text.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		} catch (AssertionError e) {
			assertEquals(text, ShadowToast.getTextOfLatestToast());
		}
	}

	static PopupWindow latestPopup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	static String cell(CourseFragment table, int row, int day) {
		ListView list = (ListView) table.getView().findViewById(R.id.listView);
		// The row view is built fresh from the adapter, with no recycled view, so the text is what
		// the adapter binds for that row.
		return ((TextView) list.getAdapter().getView(row, null, list).findViewById(DAYS[day])).getText().toString();
	}

	@Test
	public void logsInOnEachCampusAndShowsTheStudentsTable() throws Exception {
		CourseFragment table = loggedInCourseTable();
		// The latest term (2013-2014, 2): 操作系统 on Tuesday 1-2, 概率论 on Thursday 7-8.
		assertEquals("操作系统@A202", cell(table, 0, 1));
		assertEquals("概率论@D108", cell(table, 3, 3));
		assertEquals("", cell(table, 0, 0));
		assertEquals("张三", ((TextView) table.getView().findViewById(R.id.title_content)).getText().toString());

		// Logging out from the title-bar menu returns the tab to LoginFragment, so the second
		// campus can be typed in.
		table.getView().findViewById(R.id.titlebar_right_btn).performClick();
		latestPopup().getContentView().findViewById(R.id.logout_tv).performClick();
		typeLogin("20120002", "gz654321", R.id.gz_school);
		answerCaptcha("");
		// the user leaves for the home tab while the table loads, then opens the contacts tab
		nav.findViewById(R.id.main_tab_homepage).performClick();
		// The service runs only after the user has switched to the home tab, so the swap to
		// CourseFragment has to happen while the course tab is hidden.
		runDataService();
		waitFor(() -> courseTab() instanceof CourseFragment && courseTab().getView() != null);
		nav.findViewById(R.id.main_tab_contacts).performClick();
		nav.getSupportFragmentManager().executePendingTransactions();
		// The home tab and the course tab must both be hidden behind contacts, so the late swap
		// must not have shown the course tab over another tab.
		assertTrue(nav.getSupportFragmentManager().findFragmentByTag("homepage").isHidden());
		assertTrue(courseTab().isHidden());
		nav.findViewById(R.id.main_tab_course).performClick();
		assertEquals("会计学原理@E101", cell((CourseFragment) courseTab(), 1, 0));
		// two courses of one row: each shows, in its own day's column
		ListView list = (ListView) courseTab().getView().findViewById(R.id.listView);
		View row = list.getAdapter().getView(1, null, list);
		// The row is measured and laid out at width 732 so its cells get real positions. Each of
		// the first two day cells must be 100 wide and start at 32 plus 100 per day.
		row.measure(View.MeasureSpec.makeMeasureSpec(732, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		row.layout(0, 0, 732, row.getMeasuredHeight());
		for (int day = 0; day < 2; day++) {
			View course = row.findViewById(DAYS[day]);
			assertEquals(100, course.getWidth());
			assertEquals(32 + 100 * day, ((View) course.getParent()).getLeft() + course.getLeft());
		}
		assertEquals("数据库原理@E303", ((TextView) row.findViewById(DAYS[1])).getText().toString());
	}

	@Test
	public void aWrongPasswordOrCaptchaShowsTheSystemsError() throws Exception {
		LoginFragment login = (LoginFragment) openCourseTab();
		typeLogin("20120001", "wrong", R.id.nc_school);
		runDataService();
		toastShows("密码错误!");
		// After the failed login the loading layout must be gone, leaving the form usable for the
		// next try.
		assertEquals(View.GONE, login.loadingLayout.getVisibility());

		typeLogin("20120002", "gz654321", R.id.gz_school);
		answerCaptcha("9");
		runDataService();
		toastShows("验证码不正确!");
		assertTrue(courseTab() instanceof LoginFragment);
	}

	@Test
	public void refreshesAndImportsAnotherTerm() throws Exception {
		CourseFragment table = loggedInCourseTable();
		table.getView().findViewById(R.id.titlebar_right_btn).performClick();
		latestPopup().getContentView().findViewById(R.id.refresh_tv).performClick();
		runDataService();
		toastShows("刷新完成！");

		table.getView().findViewById(R.id.titlebar_right_btn).performClick();
		latestPopup().getContentView().findViewById(R.id.export_tv).performClick();
		// The export screen is started for a result. Its intent is later fed back to nav with
		// RESULT_OK, which triggers the import.
		Intent export = shadowOf(nav).getNextStartedActivityForResult().intent;
		ExportCourseDataActivity exporter = Robolectric.buildActivity(ExportCourseDataActivity.class, export).setup().get();
		TextView term = (TextView) exporter.findViewById(R.id.term_tv);
		assertEquals("2", term.getText().toString());
		term.performClick();
		((android.widget.AdapterView.OnItemClickListener) latestPopup()).onItemClick(null, null, 0, 0);
		assertEquals("1", term.getText().toString());
		exporter.findViewById(R.id.start_export_btn).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(exporter).getResultCode());

		// Delivering the result back to nav starts another GetDataService run, which loads the
		// chosen term into the same table view.
		shadowOf(nav).receiveResult(export, Activity.RESULT_OK, null);
		runDataService();
		toastShows("导入课表完成!");
		assertEquals("高等数学@A101", cell(table, 0, 0));
		assertEquals("数据结构@C305", cell(table, 2, 4));
	}

	@Test
	public void aCourseOfTheTableOpensItsDetail() throws Exception {
		CourseFragment table = loggedInCourseTable();
		ListView list = (ListView) table.getView().findViewById(R.id.listView);
		// Row 3, fourth day column, holds a course; clicking it starts CourseDetailActivity for
		// that course.
		list.getAdapter().getView(3, null, list).findViewById(R.id.dayofweek_04).performClick();
		Intent detail = shadowOf(nav).getNextStartedActivity();
		assertEquals(CourseDetailActivity.class.getName(), detail.getComponent().getClassName());
		Activity shown = Robolectric.buildActivity(CourseDetailActivity.class, detail).setup().get();
		assertEquals("概率论", ((TextView) shown.findViewById(R.id.courseNameText)).getText().toString());
		assertEquals("周老师", ((TextView) shown.findViewById(R.id.teaNameText)).getText().toString());
		assertEquals("D108", ((TextView) shown.findViewById(R.id.classAdressText)).getText().toString());
		assertEquals("周四第7,8节{第1-16周}", ((TextView) shown.findViewById(R.id.teachingTimeText)).getText().toString());
	}

	@Test
	public void showsGradesWithTheirSummaryAndACustomCalculation() throws Exception {
		CourseFragment table = loggedInCourseTable();
		table.getView().findViewById(R.id.titlebar_right_btn).performClick();
		latestPopup().getContentView().findViewById(R.id.grade_tv).performClick();
		Intent intent = shadowOf(nav).getNextStartedActivityForResult().intent;
		// nav is paused before GradeActivity is built, as it would be when covered by the new
		// screen.
		navController.pause();
		GradeActivity grades = Robolectric.buildActivity(GradeActivity.class, intent).setup().get();
		// Non-public courses: (85*4 + 65*3 + 90*2) / 9; the public elective (1 credit) counts apart.
		assertEquals("79.44", ((TextView) grades.findViewById(R.id.aveGPAText)).getText().toString());
		assertEquals("1.0", ((TextView) grades.findViewById(R.id.pubCredit)).getText().toString());
		assertEquals("2.0", ((TextView) grades.findViewById(R.id.majorCredit)).getText().toString());
		assertEquals("10.0", ((TextView) grades.findViewById(R.id.totalCredit)).getText().toString());
		// Here all 10 credits count as earned, while the entity rules' example leaves out the
		// course scored 40.
		assertEquals("10.0", ((TextView) grades.findViewById(R.id.totalGetCredit)).getText().toString());
		assertEquals(4, ((ListView) grades.findViewById(R.id.list)).getAdapter().getCount());

		grades.findViewById(R.id.refreshBtn).performClick();
		runDataService();
		toastShows("更新成功!");

		// The custom calculation is built on its own after the grades were fetched; choice_all
		// selects every course before calculating.
		CustomCalcGradeActivity calc = Robolectric.buildActivity(CustomCalcGradeActivity.class).setup().get();
		calc.findViewById(R.id.choice_all).performClick();
		calc.findViewById(R.id.start_calc_btn).performClick();
		Intent result = shadowOf(calc).getNextStartedActivity();
		Activity shown = Robolectric.buildActivity(GradeCalcReultActivity.class, result).setup().get();
		assertEquals("4", ((TextView) shown.findViewById(R.id.course_count)).getText().toString());
		// Worked: 315 over 4 courses is 78.75. This average is not weighted by credit, unlike the
		// 79.44 shown on the grades screen.
		assertEquals("315.0", ((TextView) shown.findViewById(R.id.total_score)).getText().toString());
		assertEquals("78.75", ((TextView) shown.findViewById(R.id.avg_tv)).getText().toString());
	}

	@Test
	public void theWidgetShowsTheCoursesAfterAFetch() throws Exception {
		// A widget of this provider exists before the fetch. The test then searches every
		// broadcast sent for the app's widget-update action.
		shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()))
				.createWidget(CourseWidgetProvider.class, R.layout.widget_layout_4_4);
		loggedInCourseTable();
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.anyMatch(i -> "cn.galrifen.gzs.jwzs.appWidgetUpdate".equals(i.getAction())));

		RemoteViewsService.RemoteViewsFactory factory = Robolectric.buildService(CourseDataService.class).create().get()
				.onGetViewFactory(new Intent());
		// The factory serves six rows, as many as the course table has, and row 0's Tuesday cell
		// matches the table.
		assertEquals(6, factory.getCount());
		View row = factory.getViewAt(0).apply(RuntimeEnvironment.getApplication(), new FrameLayout(RuntimeEnvironment.getApplication()));
		assertEquals("操作系统@A202", ((TextView) row.findViewById(R.id.dayofweek_02)).getText().toString());
	}
}
