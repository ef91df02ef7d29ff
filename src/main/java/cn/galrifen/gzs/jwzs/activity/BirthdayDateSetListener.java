/*
 * Writes the date picked in a DatePickerDialog into the edit screen's nameEdit field as
 * year年month月day日 text.
 */
package cn.galrifen.gzs.jwzs.activity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

public class BirthdayDateSetListener implements DatePickerDialog.OnDateSetListener {

	final EditPersonalInfo activity;

	public BirthdayDateSetListener(EditPersonalInfo activity) {
		this.activity = activity;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		// DatePicker months start at 0, so a monthOfYear of 0 is written as 1月.
		activity.nameEdit.setText(new StringBuilder().append(year)
				.append("年").append(monthOfYear + 1).append("月")
				.append(dayOfMonth).append("日").toString());
	}

}
