/*
 * Timetable screen. It loads the current user's stored courses into a list and fills the week
 * header with this week's dates. A drop-down menu offers refresh, importing another term, grades
 * and switching account. Refresh and import go through requestData, which starts GetDataService at
 * once or fetches a captcha first, depending on the user's campus. The progress dialog opened in
 * onCaptchaSubmitted stays up until the base receiver reports success or failure; on success the
 * courses are reloaded from the database.
 */
package cn.galrifen.gzs.jwzs.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.galrifen.gzs.jwzs.R;
import cn.galrifen.gzs.jwzs.activity.ExportCourseDataActivity;
import cn.galrifen.gzs.jwzs.activity.GradeActivity;
import cn.galrifen.gzs.jwzs.activity.NavActivity;
import cn.galrifen.gzs.jwzs.adapter.CourseTableAdapter;
import cn.galrifen.gzs.jwzs.app.AppContext;
import cn.galrifen.gzs.jwzs.db.CourseInfoDao;
import cn.galrifen.gzs.jwzs.db.UserInfoDao;
import cn.galrifen.gzs.jwzs.entity.Attachment;
import cn.galrifen.gzs.jwzs.entity.Course;
import cn.galrifen.gzs.jwzs.http.CalendarUtil;
import cn.galrifen.gzs.jwzs.http.Logger;
import cn.galrifen.gzs.jwzs.http.ToastUtil;
import cn.galrifen.gzs.jwzs.service.CampusType;
import cn.galrifen.gzs.jwzs.view.PullDownPopupWindow;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CourseFragment extends BaseDataFragment implements View.OnClickListener {

	private TextView titleView;
	private ListView listView;
	private TextView monthView;
	/**
	 * Seven header cells, Monday to Sunday; the array is created in onCreate, filled by bindViews,
	 * then written by fillDates.
	 */
	private TextView[] dateViews;
	private Button titlebarRightButton;

	private CourseTableAdapter adapter;
	private AppContext appContext;
	private Activity activity;

	private PullDownPopupWindow popupMenu;
	ProgressDialog progressDialog;
	private static  final  String TAG = CourseFragment.class.getName();
	/**
	 * Re-chosen on each resume by loadCurrentUser. requestData uses its file name, uploader and
	 * owner as username, password and campus, and its file name also keys the course query.
	 */
	private Attachment currentUser = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_course, container, false);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Logger.debug(TAG, "requestCode:" + requestCode + " resultCode:" + resultCode);
		// Request code 2 is the export screen and 0 the grade screen, as set in onClick. An OK
		// export result starts the import, and result code 1 from grades swaps in LoginFragment.
		switch (requestCode) {
			case 2 :
				if(resultCode == Activity.RESULT_OK){
						requestData("exportCourse");
				}
				break;
			case 0 :
				if(resultCode == 1){
					((NavActivity)activity).switchCourseFragment(new LoginFragment());
				}
				break;
		}
	}

	@Override
	public void onAttach(Activity a) {
		super.onAttach(a);
		activity = a;
		appContext = (AppContext) activity.getApplicationContext();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		bindViews(view);
		fillDates(view);
		Logger.debug(this.getClass(), "onViewCreated");
	}

	@Override
	protected void onDataGetFailed(String action) {
		super.onDataGetFailed(action);
		// Both result hooks dismiss the dialog made in onCaptchaSubmitted, and the action text
		// picks which toast appears.
		progressDialog.dismiss();
		if("exportCourse".equals(action)){
			ToastUtil.showToast(getActivity(), "导入课表失败!");
		} else {
			ToastUtil.showToast(getActivity(), "刷新失败！");
		}
	}

	@Override
	protected void onDataComplete(String action) {
		super.onDataComplete(action);
		// Reloads from the database so the list shows what the service just stored.
		loadCourses();
		progressDialog.dismiss();
		if("exportCourse".equals(action)){
			ToastUtil.showToast(getActivity(), "导入课表完成!");
		} else {
			ToastUtil.showToast(getActivity(), "刷新完成！");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created here because onCreate runs before onViewCreated, where bindViews fills the array
		// by index.
		dateViews = new TextView[7];
	}

	@Override
	public void onResume() {
		super.onResume();
		// The user is re-read on every resume, so an account change made on another screen shows
		// up on return.
		loadCurrentUser();
	}

	private void initPopupMenu(){
		popupMenu = new PullDownPopupWindow(getActivity(), this);
		popupMenu.addItem(getActivity().getString(R.string.refresh), R.id.refresh_tv, false);
		popupMenu.addItem(getActivity().getString(R.string.export_other_term_course), R.id.export_tv, false);
		popupMenu.addItem(getActivity().getString(R.string.query_gpa), R.id.grade_tv, false);
		popupMenu.addItem(getActivity().getString(R.string.change_account), R.id.logout_tv, true);
	}

	private void loadCurrentUser(){
		UserInfoDao dao = new UserInfoDao(activity);
		String studentNo = appContext.getFriendName();
		// With no name in the app context the latest user is taken. Otherwise the first user with
		// that student number is taken, and if none matches, the previous currentUser is kept.
		if(studentNo == null){
			currentUser = dao.getLatestUser();
		} else {
			Attachment[] users = dao.getUsersByStudentNo(studentNo);
			if (users != null && users.length > 0) {
				currentUser = users[0];
			}
		}
		loadCourses();
	}

	private void loadCourses() {
		CourseInfoDao dao = new CourseInfoDao(getActivity());
		// Stays null when there is no user, and the adapter is then built with null.
		String[][] courseTable = null;
		if (currentUser != null) {
			if (!TextUtils.isEmpty(currentUser.getFilePath())) {
				titleView.setText(currentUser.getFilePath());
			}
			Course[] courses = dao.queryCourses(currentUser.getFileName());
			List<Course> list = new ArrayList<Course>();
			// A null query result counts as no courses and gives an empty list.
			if (courses != null) {
				for (Course course : courses) {
					list.add(course);
				}
			}
			courseTable = Course.toTimetableStrings(list);
		}
		// A fresh adapter is built on every load rather than the old one being updated.
		adapter = new CourseTableAdapter(activity, courseTable);
		listView.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		// Each menu item dismisses the popup after acting, while the title-bar button only opens
		// it.
		switch (v.getId()) {
			case R.id.refresh_tv:
				requestData("refreshCourse");
				popupMenu.dismiss();
				break;
			case R.id.export_tv:
				startActivityForResult(new Intent(getActivity(), ExportCourseDataActivity.class), 2);
				popupMenu.dismiss();
				break;
			case R.id.grade_tv:
				startActivityForResult(new Intent(getActivity(), GradeActivity.class), 0);
				popupMenu.dismiss();
				break;
			case R.id.logout_tv:
				((NavActivity)activity).switchCourseFragment(new LoginFragment());
				popupMenu.dismiss();
				break;
			case R.id.titlebar_right_btn:
				popupMenu.showAsDropDown(titlebarRightButton);
				break;
		}
	}

	private void bindViews(View view){
		titleView = (TextView) view.findViewById(R.id.title_content);
		listView = (ListView) view.findViewById(R.id.listView);
		monthView = (TextView) view.findViewById(R.id.monthNo);
		// Index i maps to week_0(i+1), so dateViews[0] is Monday's cell and dateViews[6] is
		// Sunday's.
		for (int i = 0; i < dateViews.length; i++) {
			switch (i) {
				case 0:
					dateViews[i] = (TextView) view.findViewById(R.id.week_01);
					break;
				case 1:
					dateViews[i] = (TextView) view.findViewById(R.id.week_02);
					break;
				case 2:
					dateViews[i] = (TextView) view.findViewById(R.id.week_03);
					break;
				case 3:
					dateViews[i] = (TextView) view.findViewById(R.id.week_04);
					break;
				case 4:
					dateViews[i] = (TextView) view.findViewById(R.id.week_05);
					break;
				case 5:
					dateViews[i] = (TextView) view.findViewById(R.id.week_06);
					break;
				case 6:
					dateViews[i] = (TextView) view.findViewById(R.id.week_07);
					break;
			}
		}
		titlebarRightButton = (Button) view.findViewById(R.id.titlebar_right_btn);
		titlebarRightButton.setBackgroundResource(R.drawable.add_funnything_btn_select);
		titlebarRightButton.setVisibility(View.VISIBLE);
		titlebarRightButton.setOnClickListener(this);
		initPopupMenu();
	}

	private void highlightToday(View view, int day){
		// Days are numbered 1 for Monday through 7 for Sunday, the numbering fillDates produces.
		int color = getResources().getColor(R.drawable.currentdaycolor);
		switch(day){
			case 1:
				view.findViewById(R.id.monday).setBackgroundColor(color);
				break;
			case 2:
				view.findViewById(R.id.tuesday).setBackgroundColor(color);
				break;
			case 3:
				view.findViewById(R.id.wednesday).setBackgroundColor(color);
				break;
			case 4:
				view.findViewById(R.id.thursday).setBackgroundColor(color);
				break;
			case 5:
				view.findViewById(R.id.friday).setBackgroundColor(color);
				break;
			case 6:
				view.findViewById(R.id.saturday).setBackgroundColor(color);
				break;
			case 7:
				view.findViewById(R.id.sunday).setBackgroundColor(color);
				break;
		}
	}

	private void fillDates(View view){
		Calendar calendar = Calendar.getInstance();
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		int maxDayOfWeek = 7;
		// Calendar counts Sunday as 1, so subtracting 1 gives Monday 1 to Saturday 6 and Sunday 0,
		// which is then moved to 7.
		int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK)-1;
		if(dayOfWeek == 0){
			dayOfWeek = maxDayOfWeek;
		}
		highlightToday(view, dayOfWeek);
		int[] dates = new int[7];
		// Example: on Wednesday the 10th dayOfWeek is 3. Indexes 0 to 2 get 10-(2-i) = 8, 9, 10,
		// and indexes 3 to 6 get i+1-3+10 = 11 to 14.
		for(int i = 0; i < dates.length; i++){
			if(i+1 <= dayOfWeek){
				dates[i] = day-(dayOfWeek-1-i);
			} else {
				dates[i] = i+1-dayOfWeek+day;
			}
		}
		// Calendar months start at 0, so 1 is added for display, and month-1 passes the zero-based
		// value to CalendarUtil.
		int month = calendar.get(Calendar.MONTH)+1;
		monthView.setText(String.valueOf(String.valueOf(month))+ "月");

		int daysMonth = CalendarUtil.getDaysInCurrentMonth();
		int maxDay = CalendarUtil.getDaysInMonth(calendar.get(Calendar.YEAR), month-1);
		for (int i = 0; i < dateViews.length; i++) {
			dateViews[i].setText(String.valueOf(dates[i]));
			// Values past daysMonth wrap by modulo, so 32 in a 31-day month shows 1. Values at or
			// below zero get maxDay added, so -1 with a maxDay of 31 shows 30.
			if(dates[i] > daysMonth){
				dateViews[i].setText(String.valueOf(dates[i] % daysMonth));
			} else if(dates[i] <= 0){
				dateViews[i].setText(String.valueOf((dates[i] + maxDay)));
			}
		}
	}

	/**
	 * Static, so it needs only a context; the user cannot cancel it, and the result hooks close
	 * it.
	 */
	public static ProgressDialog createProgressDialog(Context con){
		ProgressDialog dialog = new ProgressDialog(con);
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.setTitle(null);
		dialog.setMessage("正努力获取最新数据...");
		dialog.setIcon(android.R.drawable.ic_dialog_map);
		dialog.setIndeterminate(true);
		dialog.setCancelable(false);
		return dialog;
	}

	private void requestData(String action){
		// Nothing is sent and no dialog appears without a current user. The nc campus goes
		// straight to the data service, while gz must first pass a captcha; the dialog shows
		// once the request is sent.
		if (currentUser != null) {
			// The credentials are copied into the base fragment, where both startDataService and
			// the captcha confirm listener read them.
			setUsername(currentUser.getFileName());
			setPassword(currentUser.getUploader());
			if(currentUser.getOwner() == CampusType.nc){
				startDataService(action);
				// On the nc path no captcha listener runs, so the hook is called here to open the
				// progress dialog.
				onCaptchaSubmitted();
			} else if (currentUser.getOwner() == CampusType.gz){
				fetchCaptcha(action);
			}
		}
	}

	@Override
	protected void onCaptchaSubmitted() {
		super.onCaptchaSubmitted();
		// A new dialog is made each time, and the field holds only the latest one, which the
		// result hooks dismiss.
		progressDialog = createProgressDialog(getActivity());
		progressDialog.show();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
