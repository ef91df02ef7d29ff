/*
 * Fetches the grade page in two posts and stores parsed grades with their summary. fetchGradePage
 * opens the page labelled 成绩查询 through a LoginHelper form. It then posts a form built from that
 * reply with Button2, RadioButtonList1 and empty ddlXN and ddlXQ fields, and returns the second
 * reply.
 */
package cn.galrifen.gzs.jwzs;

import android.accounts.NetworkErrorException;
import android.content.Context;

import cn.galrifen.gzs.jwzs.db.GradeInfoDao;
import cn.galrifen.gzs.jwzs.db.StatisticsInfoDao;
import cn.galrifen.gzs.jwzs.entity.CourseScore;
import cn.galrifen.gzs.jwzs.entity.CourseSummary;
import cn.galrifen.gzs.jwzs.http.CaptchaResponse;
import cn.galrifen.gzs.jwzs.http.CustomHttpClient;
import cn.galrifen.gzs.jwzs.http.HttpRequest;
import cn.galrifen.gzs.jwzs.http.Logger;

import java.util.List;

public class GradeHelper {

	public static CaptchaResponse fetchGradePage(CaptchaResponse session) throws NetworkErrorException {
		CaptchaResponse gradeResult = new CaptchaResponse();
		CustomHttpClient client = CustomHttpClient.getInstance();
		HttpRequest request1 = LoginHelper.buildForm(session, "成绩查询");
		request1.setParams(null);
		client.executeRequest(request1, gradeResult);
		CaptchaResponse gradePage = new CaptchaResponse();
		HttpRequest request2 = LoginHelper.buildForm(gradeResult, null);
		request2.addParam(new org.apache.http.message.BasicNameValuePair("Button2", "在校学习成绩查询"))
				.addParam(new org.apache.http.message.BasicNameValuePair("RadioButtonList1", "学生")).addParam(new org.apache.http.message.BasicNameValuePair("ddlXN", ""))
				.addParam(new org.apache.http.message.BasicNameValuePair("ddlXQ", ""));
		client.executeRequest(request2, gradePage);
		return gradePage;
	}

	public static void saveGrades(Context context, String uid, List grades) {
		if(grades != null) {
			if (grades.isEmpty())Logger.info("GradeHelper", "WriteToDB 成绩为空!");

			GradeInfoDao db = new GradeInfoDao(context);
			// Old grade rows for uid are deleted first, so an empty list clears them and still
			// stores whatever summary CourseScore.summarize gives for an empty array.
			db.deleteByStudentNo(uid);
			for(Object o : grades) {
				((CourseScore) o).setId(uid);
			}
			CourseScore[] nwArray = (CourseScore[]) grades.toArray(new CourseScore[grades.size()]);
			db.insertGrades(nwArray);
			// The statistics row for uid is replaced the same way, with studentNo set to uid.
			CourseSummary stat = CourseScore.summarize(nwArray);
			stat.studentNo = uid;
			StatisticsInfoDao sdb = new StatisticsInfoDao(context);
			sdb.deleteByStudentNo(uid);
			sdb.insertStatistics(stat);

		} else Logger.error("GradeHelper", "WriteToDB 成绩为null!");

	}

}
