package cn.galrifen.gzs.jwzs.entity;

/**
 * One student's grade summary: a row of edu_system_user_statistics_info, made by
 * CourseScore.summarize.
 */
public class CourseSummary {
	public String studentNo; // 学号
	public double avgGpa; // 非公选课加权平均分
	public double gxCredit; // 公选学分
	public double zxCredit; // 专业选修课学分
	public double totalCredit; // 已修学分
	public double totalCreditCongx; // 非公选课学分
	public double totalPassCredit; // 通过学分
	public double totalScore; // 非公选课加权总分
	public long updateTime;
}
