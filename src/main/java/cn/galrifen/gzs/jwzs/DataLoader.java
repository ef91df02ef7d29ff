/*
 * Loads a student's timetable and grades with one session, either on two worker threads or
 * synchronously, and writes the results to the database and shared preferences. startThreads
 * launches both threads, and run sends each to its fetch by thread identity. waitForLoads must
 * follow to merge their statuses and save courses, grades and user info. fetchCourses and
 * fetchGrades instead fetch and save on the calling thread. The year and term lists go to
 * preferences as '#'-joined strings under fixed keys.
 */
package cn.galrifen.gzs.jwzs;

import android.accounts.NetworkErrorException;
import android.content.Context;

import cn.galrifen.gzs.jwzs.app.AppContext;
import cn.galrifen.gzs.jwzs.db.UserInfoDao;
import cn.galrifen.gzs.jwzs.entity.Attachment;
import cn.galrifen.gzs.jwzs.http.CaptchaResponse;
import cn.galrifen.gzs.jwzs.http.PreferenceUtil;
import cn.galrifen.gzs.jwzs.service.CampusType;

import java.util.List;

public class DataLoader implements Runnable {
	/**
	 * Both threads run this object; run tells them apart by comparing Thread.currentThread() with
	 * these fields.
	 */
	private Thread courseThread;

	private Thread gradeThread;

	private LoadState courseStatus;
	private LoadState gradeStatus;

	public static final String TAG = DataLoader.class.getName();
	private CaptchaResponse session;
	private Context context;
	private Attachment userInfo;
	/**
	 * courses and grades are written by the worker threads and read in waitForLoads only after
	 * isAlive reports both ended, which makes those writes visible under the Java memory model.
	 */
	private List courses;
	private List grades;
	private String account;
	private CampusType service;

	public DataLoader(CaptchaResponse session, Context context, String account, CampusType service) {
		this.session = session;
		this.courseThread = new Thread(this);
		this.gradeThread = new Thread(this);
		this.context = context;
		this.courseStatus = LoadState.NORMAL;
		this.gradeStatus = LoadState.NORMAL;
		this.service = service;
		this.account = account;
	}

	private void saveUserInfo(Attachment info) {
		if(info != null) {
			UserInfoDao db = new UserInfoDao(this.context);
			info.setUploader(this.account);
			info.setOwner(service);
			// Deletes by the file name the parsers filled from the first info span before
			// inserting, so the row for that key is replaced.
			db.deleteUserByStudentNo(info.getFileName());
			db.insertUser(info);
		}
	}

	private void saveParseResult(ParseResult result) {
		saveTerms(result.terms);
		saveYears(result.years);
		saveCurrentTerm(result.selectedTerm);
		saveCurrentYear(result.selectedYear);
	}
	public static void saveCurrentYear(String year) {
		PreferenceUtil.putString(AppContext.getInstance(), "edu.c.year", year);
	}
	
	/**
	 * For example ["1", "2"] is stored as "1#2#", with a trailing '#'; a null list throws
	 * NullPointerException.
	 */
	public static void saveTerms(List terms) {
		StringBuilder sb = new StringBuilder();
		for(Object o : terms) {
			sb.append((String) o).append("#");
		}
		PreferenceUtil.putString(AppContext.getInstance(), "edu.s.term", sb.toString());
	}

	public static void saveCurrentTerm(String term) {
		PreferenceUtil.putString(AppContext.getInstance(), "edu.c.term", term);
	}

	public static void saveYears(List years) {
		StringBuilder sb = new StringBuilder();
		for(Object o : years) {
			sb.append((String) o).append("#");
		}
		PreferenceUtil.putString(AppContext.getInstance(), "edu.s.year", sb.toString());
	}

	public static List loadTerms() {
		return PreferenceUtil.get(AppContext.getInstance(), "edu.s.term", (List) null);
	}
	
	public static List loadYears() {
		return PreferenceUtil.get(AppContext.getInstance(), "edu.s.year", (List) null);
	}

	public static String loadCurrentYear() {
		return PreferenceUtil.getString(AppContext.getInstance(), "edu.c.year", null);
	}

	public static String loadCurrentTerm() {
		return PreferenceUtil.getString(AppContext.getInstance(), "edu.c.term", null);
	}
	
	/**
	 * A Thread can start only once, so a second call throws IllegalThreadStateException.
	 */
	public void startThreads() {
		courseThread.start();
		gradeThread.start();
	}

	public void fetchCourses(String studentNo, String year, String term) throws AppException {
		CaptchaResponse courseResult = null;
		// Any failure, including a null page body that makes parseCourses return null, surfaces as
		// AppException.
		try {
			courseResult = CourseHelper.getTimetableByTerm(session, year, term);

			CoursePageParser parser = new CoursePageParser(courseResult.getBody());
			ParseResult result = parser.parseCourses();

			saveUserInfo(parser.parseUserInfo());
			CourseHelper.saveCourses(context, studentNo, result.courses);
			this.saveParseResult(result);
			
		} catch(Exception e) {
			throw new AppException(e);
		}
	}

	/**
	 * Polls every 100 ms until both threads end. The saves run only when userInfo is non-null,
	 * because all three use it.
	 */
	public void waitForLoads() {
		while (courseThread.isAlive() || gradeThread.isAlive()) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		// Folds gradeStatus into courseStatus, which getStatus reports: grades failing alone gives
		// GRADE_ERROR, both failing gives BOTH_ERROR, and courses failing alone stays
		// COURSE_ERROR.
		if (gradeStatus != LoadState.NORMAL) {
			if (courseStatus != LoadState.NORMAL) courseStatus = LoadState.BOTH_ERROR;
			else courseStatus = gradeStatus;
		}
		if (userInfo == null) return;
		this.saveUserInfo(userInfo);
		CourseHelper.saveCourses(context, userInfo.getFileName(), courses);
		GradeHelper.saveGrades(context, userInfo.getFileName(), grades);
	}

	public LoadState getStatus() {
		return courseStatus;
	}

	public void fetchGrades(String studentNo) throws ResponseException {
		CaptchaResponse gradeResult;
		try {
			gradeResult = GradeHelper.fetchGradePage(session);

			PageParser parser1 = new PageParser(gradeResult.getBody());
			grades = parser1.parseCourses();
			saveUserInfo(parser1.parseStudentInfo());
			GradeHelper.saveGrades(context, studentNo, grades);

		} catch (Exception e) {
			throw new ResponseException(e);
		}
	}

	public void fetchCourseData() throws NetworkErrorException {
		CaptchaResponse courseResult = CourseHelper.getPersonalTimetable(session);
		CoursePageParser parser = new CoursePageParser(courseResult.getBody());
		// Both worker threads can reach this point; the lock makes the first parsed info win and
		// the other thread keep it.
		synchronized (this) {
			if (userInfo == null) userInfo = parser.parseUserInfo();
		}
		ParseResult result = parser.parseCourses();
		courses = result.courses;
		// Courses are only kept in the field here; waitForLoads saves them.
		this.saveParseResult(result);
	}

	public void fetchGradeData() throws NetworkErrorException {
		CaptchaResponse gradeResult = GradeHelper.fetchGradePage(session);
		PageParser parser = new PageParser(gradeResult.getBody());
		synchronized (this) {
			if (userInfo == null) userInfo = parser.parseStudentInfo();
		}
		grades = parser.parseCourses();
	}

	/**
	 * Errors are printed and recorded in the matching status field instead of propagating; run
	 * called from any other thread does nothing.
	 */
	public void run() {
		Thread current = Thread.currentThread();
		if (current == courseThread) {
			try {
				fetchCourseData();
			} catch (Exception e) {
				e.printStackTrace();
				this.courseStatus = LoadState.COURSE_ERROR;
			}

		} else if (current == gradeThread) {
			try {
				fetchGradeData();
			} catch (Exception e) {
				e.printStackTrace();
				this.gradeStatus = LoadState.GRADE_ERROR;
			}

		}
	}
}
