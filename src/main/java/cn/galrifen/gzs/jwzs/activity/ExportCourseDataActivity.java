/*
 * Lets the user pick a school year and term from two dropdown popups, stores the chosen pair
 * through DataLoader, then closes with RESULT_OK. initViews must run before initData, which fills
 * the pickers and labels that initViews creates. The labels start at the stored current year and
 * term. Export saves the text currently shown in the two labels rather than a picker index.
 */
package cn.galrifen.gzs.jwzs.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.galrifen.gzs.jwzs.DataLoader;
import cn.galrifen.gzs.jwzs.R;
import cn.galrifen.gzs.jwzs.view.SpinnerPopupWindow;

import java.util.List;

/**
 * 导出课程数据的界面UI
 * 
 *
 */
public class ExportCourseDataActivity extends BaseExtrasActivity implements View.OnClickListener {
	TextView yearText, termText;
	List years, terms;
	private SpinnerPopupWindow yearPicker, termPicker;
	private Button leftButton, exportButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.export_course_activity);
		//初始化控件
		initViews();
		//初始化数据
		initData();
	}

	private void initData() {
		//载入学年
		years = DataLoader.loadYears();
		//载入学期
		terms = DataLoader.loadTerms();
		String year = DataLoader.loadCurrentYear();
		String term= DataLoader.loadCurrentTerm();
		yearText.setText(year);
		termText.setText(term);
		// Both pickers are given selection index 0, whichever year and term the labels show.
		yearPicker.setItems(years, 0);
		termPicker.setItems(terms, 0);
		yearPicker.setOnSelectListener(new ExportCourseNameListener(this));
		termPicker.setOnSelectListener(new ExportCourseTeacherListener(this));
	}

	private void initViews() {
		
		yearText = (TextView) findViewById(R.id.year_tv);
		termText = (TextView) findViewById(R.id.term_tv);
		leftButton = (Button) findViewById(R.id.titlebar_left_btn);
		exportButton = (Button) findViewById(R.id.start_export_btn);
		yearPicker = new SpinnerPopupWindow(this);
		termPicker = new SpinnerPopupWindow(this);
		yearText.setOnClickListener(this);
		termText.setOnClickListener(this);
		leftButton.setOnClickListener(this);
		exportButton.setOnClickListener(this);
	}

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {			
			case R.id.titlebar_left_btn:
				// Closing this way sets no result, so the caller sees Android's default
				// RESULT_CANCELED.
				finish();
				break;
			case R.id.year_tv:
				// The popup is sized to the label's width before being dropped below it, so the
				// list lines up with the label.
				yearPicker.setWidth(yearText.getWidth());
				yearPicker.showAsDropDown(yearText);
				break;
			case R.id.term_tv:
				termPicker.setWidth(termText.getWidth());
				termPicker.showAsDropDown(termText);
				break;
			case R.id.start_export_btn:
				DataLoader.saveCurrentTerm(termText.getText().toString());
				DataLoader.saveCurrentYear(yearText.getText().toString());
				setResult(RESULT_OK);
				finish();
				break;
		}
	}

}
