/*
 * Loads one student's stored grades into a list and computes an average over the courses the user
 * has marked. onCreate builds the views and then picks the student. With no friend ID in
 * AppContext this is the latest stored user; otherwise it is the first user matching that ID. It
 * then queries that student's grades by file name into the adapter. Pressing the start button sums
 * a per-course score for each course whose isRequired() is true, and if at least one counted,
 * sends the totals to GradeCalcReultActivity as a Parcelable CalcResult.
 */
package cn.galrifen.gzs.jwzs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import cn.galrifen.gzs.jwzs.R;
import cn.galrifen.gzs.jwzs.adapter.GradeAdapter;
import cn.galrifen.gzs.jwzs.app.AppContext;
import cn.galrifen.gzs.jwzs.db.GradeInfoDao;
import cn.galrifen.gzs.jwzs.db.StatisticsInfoDao;
import cn.galrifen.gzs.jwzs.db.UserInfoDao;
import cn.galrifen.gzs.jwzs.entity.Attachment;
import cn.galrifen.gzs.jwzs.entity.CourseScore;
import cn.galrifen.gzs.jwzs.entity.CourseSummary;
import cn.galrifen.gzs.jwzs.http.ToastUtil;
import cn.galrifen.gzs.jwzs.http.ViewHelper;

/** 用户自定义绩点计算页界面UI
 *
 */
public class CustomCalcGradeActivity extends BaseExtrasActivity implements View.OnClickListener{
	/**列表适配器*/
	GradeAdapter adapter;
	private TextView titleContent,titleText;
	private ListView listView;
	private Button rightButton,startCalcButton;
	private CheckBox chooseAllBox;
	/**选择的学生信息*/
	private Attachment selectedInfo = null;
	/**成绩列表*/
	CourseScore[]courses;
	@Override
	public void onCreate(Bundle arg0) 
	{
		super.onCreate(arg0);
		
		setContentView(R.layout.activity_custom_calc_grade);
		// Order matters: loadUserInfo writes the title into titleContent, so the views must exist
		// first, and loadCourses depends on the selectedInfo that loadUserInfo sets.
		initViews();
		
		loadUserInfo();
		loadCourses();
	}
	/**
	 * 初始化控件
	 */
	private void initViews()
	{
		titleContent = (TextView) findViewById(R.id.title_content);
		titleText = (TextView) findViewById(R.id.titelText);
		listView = (ListView) findViewById(R.id.list);
		startCalcButton = (Button) findViewById(R.id.start_calc_btn);
		chooseAllBox = (CheckBox) findViewById(R.id.choice_all);
		rightButton = (Button) findViewById(R.id.titlebar_right_btn);
		
		rightButton.setBackgroundResource(R.drawable.add_funnything_btn_select);
		rightButton.setVisibility(View.GONE);
		rightButton.setOnClickListener(this);
		startCalcButton.setOnClickListener(this);
		chooseAllBox.setOnCheckedChangeListener(new GradeCheckChangeListener(this));
		
		ViewHelper.setBackButton(this);
	}
	@Override
	public void onResume()
	{
		super.onResume();
	}
	/**
	 * 加载用户信息
	 */
	private void loadUserInfo()
	{
		UserInfoDao userDb = new UserInfoDao(this);
		String userId =  AppContext.getInstance().getFriendName();
		// With no friend ID, the latest stored user is used and its file path becomes the title.
		// Otherwise the first user matching that student number is used, and selectedInfo stays
		// null when none match.
		if(TextUtils.isEmpty(userId))
		{
			selectedInfo = userDb.getLatestUser();
			if(!TextUtils.isEmpty(selectedInfo.getFilePath()))			
				titleContent.setText(selectedInfo.getFilePath());
		}
		else
		{
			Attachment[]users = userDb.getUsersByStudentNo(userId);
			if(users!=null&&users.length>0)
				selectedInfo = users[0];
		}
	}
	/**
	 * 加载课程
	 */
	private void loadCourses()
	{ 
		adapter = new GradeAdapter(this);
		GradeInfoDao  gradeDb = new GradeInfoDao(this);
		StatisticsInfoDao staticsicDb = new StatisticsInfoDao(this);
		
		// When no student was resolved, the list still gets an adapter, but with no grades set.
		if(selectedInfo!=null)
		{
			TextUtils.isEmpty(selectedInfo.getFilePath());
			courses = gradeDb.queryGrades(selectedInfo.getFileName());
			CourseSummary[]  courseSummaries = 	staticsicDb.queryStatistics(selectedInfo.getFileName());
			if(courseSummaries!=null)
			{
				int summaryCount = courseSummaries.length;
			}
			adapter.setGrades(courses,true);
		}
		listView.setAdapter(adapter);
	}

	@Override
	public void onClick(View which) 
	{
		switch (which.getId())
		{				
			//开始计算		
			case R.id.start_calc_btn:
				// The button stays unclickable while the sum is computed and is turned back on
				// afterwards, whether or not a result screen was started.
				startCalcButton.setClickable(false);
				CalcResult result = new CalcResult();
				boolean hasSelectedCourse=false;
				if(courses!=null)
				{
					for(CourseScore score:courses)
					{
						if(score.isRequired())
						{
							hasSelectedCourse = true;
							// Each counted course adds the value CourseScore.findMax returns for
							// its regular, midterm and final-exam scores. If that gives 80 and 90
							// for two courses, total is 170, count is 2 and average is 85.0.
							result.total += CourseScore.findMax(score.getRegularScore(), score.getMidtermScore(),score.getFinalExamScore());
							result.count++;
						}
					}
					// With count at 0 this is 0.0/0, which is NaN in double arithmetic, but such a
					// result is never sent because hasSelectedCourse is still false.
					result.average = result.total/result.count;
				}	
				//还没有选择课程
				if(!hasSelectedCourse)
					ToastUtil.showToast(this, "还没选择课程！");
				else
				{
					Intent intent;
					intent = new Intent(this,GradeCalcReultActivity.class);
					intent.putExtra("result", result);
					startActivity(intent);					
				}
				startCalcButton.setClickable(true);
				break;			
			default:
				break;
		}	
	}
	
	/**
	 * Holds the average, total and count, passed between activities through a Parcel. The Parcel
	 * constructor must read the fields in exactly the order writeToParcel writes them (average,
	 * total, count), or values land in the wrong fields.
	 */
	public static class CalcResult implements Parcelable
	{
		double average;
		double total;
		int count;
		public CalcResult()
		{
			average = 0.0;
			total = 0.0;
			count = 0;
		}
			
		
		CalcResult(Parcel in)
		{
			average = in.readDouble();
			total = in.readDouble();
			count = in.readInt();
		}
		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) 
		{
			dest.writeDouble(average);
			dest.writeDouble(total);
			dest.writeInt(count);
		}
		public static final Parcelable.Creator CREATOR = new CalcResultCreator();
	}
}
