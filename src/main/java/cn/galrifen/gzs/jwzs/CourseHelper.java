/*
 * Fetches the student's timetable page over the shared HTTP client and stores the parsed courses
 * in the local database. getPersonalTimetable opens the page through a form that LoginHelper
 * builds from an earlier response. getTimetableByTerm parses that page and posts it back with the
 * xnd and xqd fields only when the wanted year or term differs from the one the page shows.
 * saveCourses replaces every stored course row for one student number.
 */
package cn.galrifen.gzs.jwzs;

import android.accounts.NetworkErrorException;
import android.content.Context;

import cn.galrifen.gzs.jwzs.db.CourseInfoDao;
import cn.galrifen.gzs.jwzs.entity.Course;
import cn.galrifen.gzs.jwzs.http.CaptchaResponse;
import cn.galrifen.gzs.jwzs.http.CustomHttpClient;
import cn.galrifen.gzs.jwzs.http.HttpRequest;
import cn.galrifen.gzs.jwzs.http.Logger;

import java.util.List;

public class CourseHelper {
	/**
	 * Shared log tag, also used by CoursePageParser.
	 */
	static final String TAG = CourseHelper.class.getName();

	public static CaptchaResponse getPersonalTimetable(CaptchaResponse response) throws NetworkErrorException {
		CaptchaResponse queryResult = new CaptchaResponse();
		CustomHttpClient httpClient = CustomHttpClient.getInstance();
		HttpRequest request = LoginHelper.buildForm(response, "学生个人课表");
		// Drops any parameters on the built request, so the page is opened without form fields.
		request.setParams(null);
		httpClient.executeRequest(request, queryResult);
		return queryResult;
	}

	public static CaptchaResponse getTimetableByTerm(CaptchaResponse session, String year, String term)
			throws NetworkErrorException {
		CaptchaResponse retVal = getPersonalTimetable(session);
		ParseResult parsed = new CoursePageParser(retVal.getBody()).parseCourses();
		// 请求的学年或学期与当前页面不同时重新提交查询
		if (year != null && !year.equals(parsed.selectedYear) || term != null && !term.equals(parsed.selectedTerm)) {
			HttpRequest request = LoginHelper.buildForm(retVal, null);
			request.addParam(new org.apache.http.message.BasicNameValuePair("xnd", year)).addParam(new org.apache.http.message.BasicNameValuePair("xqd", term));
			CustomHttpClient httpClient = CustomHttpClient.getInstance();
			retVal = new CaptchaResponse();
			httpClient.executeRequest(request, retVal);
		}
		return retVal;
	}

	public static void saveCourses(Context context, String uid, List courses) {
		if (courses != null) { //数据不为空
			if (courses.isEmpty()){
				Logger.warn(CourseHelper.class, "WriteToDB课表为空");
			}
			List nwList = Course.withTerm(uid, courses);
			CourseInfoDao db = new CourseInfoDao(context);
			// Deletion runs before insertion, so an empty list still clears the student's old
			// rows, and a null list leaves them untouched.
			db.deleteByStudentNo(uid);
			for(Object o : nwList) {
				Course c = (Course) o;
				c.setTerm(uid);
				for(Object o1 : c.getSubCourses()) {
					Course c1 = (Course) o1;
					c1.setTerm(uid);
				}
			}
			Course[] nwArray = (Course[]) nwList.toArray(new Course[nwList.size()]);
			db.insertCourses(nwArray);

		} else {
			Logger.error(CourseHelper.class.getName(), "WriteToDB课表为null");

		}
	}

}
