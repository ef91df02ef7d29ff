/*
 * Shows the saved course grades and a credit and GPA summary for one account, and lets the user
 * refresh them from the campus system. onCreate binds the views, picks an account stored as an
 * Attachment in UserInfoDao, then loads grades and statistics from local DAOs into a
 * CourseAdapter. A refresh hands the account's credentials to DataFetchActivity and then depends
 * on the campus: gz first fetches a verify image, while nc starts the data service at once. The
 * spinner dialog appears when a verify code is submitted and is dismissed by the completion or
 * failure callback, and on success the grades are reloaded from the database.
 */
package cn.galrifen.gzs.jwzs.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.galrifen.gzs.jwzs.R;
import cn.galrifen.gzs.jwzs.adapter.CourseAdapter;
import cn.galrifen.gzs.jwzs.app.AppContext;
import cn.galrifen.gzs.jwzs.db.GradeInfoDao;
import cn.galrifen.gzs.jwzs.db.StatisticsInfoDao;
import cn.galrifen.gzs.jwzs.db.UserInfoDao;
import cn.galrifen.gzs.jwzs.entity.Attachment;
import cn.galrifen.gzs.jwzs.entity.CourseScore;
import cn.galrifen.gzs.jwzs.entity.CourseSummary;
import cn.galrifen.gzs.jwzs.http.ToastUtil;
import cn.galrifen.gzs.jwzs.http.ViewHelper;
import cn.galrifen.gzs.jwzs.service.CampusType;
import cn.galrifen.gzs.jwzs.view.PullDownPopupWindow;

public class GradeActivity extends DataFetchActivity implements View.OnClickListener {

    private Button rightButton;
    private ListView listView;
    private CourseAdapter adapter;
    private TextView titleText;
    private TextView titleContent;
    private TextView aveGpaText;
    private TextView pubCreditText;
    private TextView majorCreditText;
    private TextView totalCreditText;
    private TextView totalGetCreditText;
    private PullDownPopupWindow popupMenu;
    /**
     * Account being shown: fileName is the login name and the DAO query key, uploader is the
     * password, owner is the campus, and filePath is used as the title.
     */
    private Attachment course = null;
    /**
     * Created only in onVerifyCodeSubmitted; the fetch callbacks dismiss it, so they rely on a
     * submission having come first.
     */
    private ProgressDialog progressDialog;

    /**
     * Builds an indeterminate spinner dialog that cannot be cancelled; it is returned unshown, and
     * onVerifyCodeSubmitted shows it.
     */
    public static ProgressDialog setContext(final Context context) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setTitle(null);
        progressDialog.setMessage("正努力获取最新数据...");
        progressDialog.setIcon(android.R.drawable.ic_dialog_map);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        return progressDialog;
    }

    private void showSummary(CourseSummary summary) {
        // Average GPA is rounded to two decimals, so 3.456 shows as 3.46; the credit values use
        // their plain string form.
        aveGpaText.setText(String.format("%.2f", summary.avgGpa));
        pubCreditText.setText(String.valueOf(summary.gxCredit));
        majorCreditText.setText(String.valueOf(summary.zxCredit));
        totalCreditText.setText(String.valueOf(summary.totalCredit));
        totalGetCreditText.setText(String.valueOf(summary.totalPassCredit));
    }

    /**
     * Builds the drop-down menu for the title-bar button. This activity is passed as the listener,
     * so each item id is handled in onClick.
     */
    private void registerDataReceiver() {
        popupMenu = new PullDownPopupWindow(this, this);
        popupMenu.addItem(getString(R.string.refresh), R.id.refresh_tv, false);
        popupMenu.addItem(getString(R.string.query_course), R.id.grade_tv, false);
        popupMenu.addItem(getString(R.string.custom_calc_grade), R.id.custom_calc_tv, false);
        popupMenu.addItem(getString(R.string.change_account), R.id.logout_tv, true);
    }

    /**
     * Binds the title, list and title-bar views, sets up click handling and builds the popup menu;
     * it must run before loadCourse and loadGrades, which use titleContent and listView.
     */
    private void unregisterDataReceiver() {
        titleContent = (TextView) findViewById(R.id.title_content);
        titleText = (TextView) findViewById(R.id.titelText);
        listView = (ListView) findViewById(R.id.list);
        rightButton = (Button) findViewById(R.id.titlebar_right_btn);
        rightButton.setBackgroundResource(R.drawable.add_funnything_btn_select);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setOnClickListener(this);
        findViewById(R.id.refreshBtn).setOnClickListener(this);
        ViewHelper.setBackButton(this);
        registerDataReceiver();
    }

    private void initSummaryViews() {
        aveGpaText = (TextView) findViewById(R.id.aveGPAText);
        pubCreditText = (TextView) findViewById(R.id.pubCredit);
        majorCreditText = (TextView) findViewById(R.id.majorCredit);
        totalCreditText = (TextView) findViewById(R.id.totalCredit);
        totalGetCreditText = (TextView) findViewById(R.id.totalGetCredit);
    }

    /**
     * With no friend name in AppContext, uses the latest saved account and shows its filePath as
     * the title. Otherwise it takes the first account whose student number matches that name, and
     * course stays null if none match.
     */
    private void loadCourse() {
        UserInfoDao infoDao = new UserInfoDao(this);
        String username = AppContext.getInstance().getFriendName();
        if (TextUtils.isEmpty(username)) {
            course = infoDao.getLatestUser();
            if (!TextUtils.isEmpty(course.getFilePath())) {
                titleContent.setText(course.getFilePath());
            }
        } else {
            Attachment[] accounts = infoDao.getUsersByStudentNo(username);
            if (null != accounts && accounts.length > 0) {
                course = accounts[0];
            }
        }
    }

    /**
     * Builds a new adapter from the database on every call, so it also serves as the reload after
     * a fetch. With no course the list gets an empty adapter and the summary keeps its current
     * text; only the first statistics row is shown.
     */
    private void loadGrades() {
        adapter = new CourseAdapter(this);
        GradeInfoDao gradeDao = new GradeInfoDao(this);
        StatisticsInfoDao statsticsDao = new StatisticsInfoDao(this);
        if (null != course) {
            TextUtils.isEmpty(course.getFilePath());
            CourseScore[] grades = gradeDao.queryGrades(course.getFileName());
            CourseSummary[] summaries = statsticsDao.queryStatistics(course.getFileName());
            if (null != summaries && summaries.length > 0) {
                showSummary(summaries[0]);
            }
            adapter.setCourses(grades);
        }
        listView.setAdapter(adapter);
    }

    @Override
    protected void onDataFetchFailed(String failedDataAction) {
        super.onDataFetchFailed(failedDataAction);
        progressDialog.dismiss();
        ToastUtil.showToast(this, "更新失败!");
    }

    @Override
    protected void onDataFetchComplete(String fetchedDataAction) {
        super.onDataFetchComplete(fetchedDataAction);
        // Reloads from the database first, so the list already holds the new grades when the
        // success toast appears.
        loadGrades();
        progressDialog.dismiss();
        ToastUtil.showToast(this, "更新成功!");
    }

    @Override
    protected void onVerifyCodeSubmitted() {
        super.onVerifyCodeSubmitted();
        // A new dialog is created for each submission.
        progressDialog = setContext(this);
        progressDialog.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        unregisterDataReceiver();
        initSummaryViews();
        loadCourse();
        loadGrades();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // gz accounts need a verify image first, so the dialog appears only after the code is
            // submitted. nc accounts start the service at once and call onVerifyCodeSubmitted
            // directly to show the dialog. Any other campus value does nothing.
            case R.id.refreshBtn:
                if (null != course) {
                    setUsername(course.getFileName());
                    setPassword(course.getUploader());
                    if (course.getOwner() == CampusType.gz) {
                        fetchVerifyImage("refreshGrade");
                    } else if (course.getOwner() == CampusType.nc) {
                        startDataService("refreshGrade");
                        onVerifyCodeSubmitted();
                    }
                }
                break;
            case R.id.titlebar_right_btn:
                popupMenu.showAsDropDown(rightButton);
                break;
            // Same refresh as refreshBtn, but it also closes the menu afterwards.
            case R.id.refresh_tv:
                if (null != course) {
                    setUsername(course.getFileName());
                    setPassword(course.getUploader());
                    if (course.getOwner() == CampusType.gz) {
                        fetchVerifyImage("refreshGrade");
                    } else if (course.getOwner() == CampusType.nc) {
                        startDataService("refreshGrade");
                        onVerifyCodeSubmitted();
                    }
                }
                popupMenu.dismiss();
                break;
            case R.id.grade_tv:
                finish();
                popupMenu.dismiss();
                break;
            case R.id.custom_calc_tv:
                startActivity(new Intent(this, CustomCalcGradeActivity.class));
                popupMenu.dismiss();
                break;
            case R.id.logout_tv:
                // Finishes with RESULT_FIRST_USER, so the launching activity can tell the
                // change-account choice apart from a plain close.
                setResult(RESULT_FIRST_USER);
                finish();
                break;
        }
    }
}
