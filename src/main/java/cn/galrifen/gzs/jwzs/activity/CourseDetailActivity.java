/*
 * Shows the details of one timetable course picked by the static groupIndex and itemIndex, which
 * onCreate reads. It loads the course grid for the latest stored user, or, when AppContext holds a
 * friend name, for the first user matching it as a student number. It then fills four text views
 * for the course, and either a second set for its first sub-course or hides that section.
 */
package cn.galrifen.gzs.jwzs.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.galrifen.gzs.jwzs.R;
import cn.galrifen.gzs.jwzs.app.AppContext;
import cn.galrifen.gzs.jwzs.db.CourseInfoDao;
import cn.galrifen.gzs.jwzs.db.UserInfoDao;
import cn.galrifen.gzs.jwzs.entity.Attachment;
import cn.galrifen.gzs.jwzs.entity.Course;
import cn.galrifen.gzs.jwzs.http.Logger;

import java.util.Arrays;
import java.util.List;

public class CourseDetailActivity extends BaseExtrasActivity {
	private final String pageTitle = "课程详细信息";
	private TextView[] infoViews;
	private TextView titleText;
	private Course course;
	/**
	 * Static, so callers set both indices before starting the activity. They default to the first
	 * row and first cell.
	 */
	public static int groupIndex = 0;
	public static int itemIndex = 0;

	/**
	 * A null course is only logged. Loop indices 0 to 3 each bind one view; index 4 binds nothing,
	 * so the array's last slot stays null.
	 */
	private void showCourse(Course course) {
		if (course != null) {
			int length = 5;
			infoViews = new TextView[length];
			for (int i = 0; i < infoViews.length; i++) {
				switch (i) {
				case 0:
					infoViews[i] = (TextView) findViewById(R.id.courseNameText);
					infoViews[i].setText(course.getCourseName());
					break;
				case 1:
					infoViews[i] = (TextView) findViewById(R.id.teaNameText);
					infoViews[i].setText(course.getClassroom());
					break;
				case 2:
					infoViews[i] = (TextView) findViewById(R.id.classAdressText);
					infoViews[i].setText(course.getWeeks());
					break;
				case 3:
					infoViews[i] = (TextView) findViewById(R.id.teachingTimeText);
					infoViews[i].setText(course.getTeacher());
					break;
				case 4:
					break;
				}
			}
			List subCourses = course.getSubCourses();
			// Only the first sub-course is shown. A null or empty list hides the second section.
			if (subCourses == null || subCourses.isEmpty()) {
				findViewById(R.id.courseDetailInfo2).setVisibility(View.GONE);
			} else {
				showSubCourse((Course) subCourses.get(0));
			}
		} else {
			Logger.error(getClass(), "course is null");
		}
	}

	/**
	 * A null sub-course leaves the second section's views unchanged.
	 */
	private void showSubCourse(Course c) {
		if (c != null) {
			TextView[] infoViews2 = new TextView[4];
			for (int i = 0; i < infoViews2.length; i++) {
				switch (i) {
				case 0:
					infoViews2[i] = (TextView) findViewById(R.id.courseNameText2);
					infoViews2[i].setText(c.getCourseName());
					break;
				case 1:
					infoViews2[i] = (TextView) findViewById(R.id.teaNameText2);
					infoViews2[i].setText(c.getClassroom());
					break;
				case 2:
					infoViews2[i] = (TextView) findViewById(R.id.classAdressText2);
					infoViews2[i].setText(c.getWeeks());
					break;
				case 3:
					infoViews2[i] = (TextView) findViewById(R.id.teachingTimeText2);
					infoViews2[i].setText(c.getTeacher());
					break;
				}
			}
		}
	}

	/**
	 * Returns null when no user is found. Otherwise courses are queried by the user's file name
	 * and laid out with Course.toCourseGrid.
	 */
	private Course[][] loadCourses() {
		Course[][] courses = null;
		UserInfoDao dao = new UserInfoDao(this);
		CourseInfoDao dao2 = new CourseInfoDao(this);
		String friendName = AppContext.getInstance().getFriendName();
		Attachment user = null;
		if (friendName == null) {
			user = dao.getLatestUser();
		} else {
			Attachment[] users = dao.getUsersByStudentNo(friendName);
			if (users != null && users.length > 0) {
				user = users[0];
			}
		}
		if (user != null) {
			List<Course> courseList;
			courseList = Arrays.asList(dao2.queryCourses(user.getFileName()));
			courses = Course.toCourseGrid(courseList);
		}
		return courses;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_course_detail);
		titleText = (TextView) findViewById(R.id.titelText);
		titleText.setText(pageTitle);
		findViewById(R.id.refreshBtn).setVisibility(View.GONE);
		Course[][] courses = loadCourses();
		// The grid is indexed directly with the static indices.
		course = courses[groupIndex][itemIndex];
		showCourse(course);
	}
}
