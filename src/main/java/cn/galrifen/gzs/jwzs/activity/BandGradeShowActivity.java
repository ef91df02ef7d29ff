/*
 * Shows one band test grade report passed in the "cetinfo" string list extra. onCreate decodes two
 * raw background images first, then loadGrades turns the extra into an array for showGrades.
 * showGrades inflates a result card, fills its text views from label/value pairs, chooses the
 * background and adds the card to the container. onDestroy recycles both bitmaps.
 */
package cn.galrifen.gzs.jwzs.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galrifen.gzs.jwzs.R;
import cn.galrifen.gzs.jwzs.http.StringUtils2;

import java.io.InputStream;
import java.util.ArrayList;

public class BandGradeShowActivity extends BaseExtrasActivity implements
		View.OnClickListener {

	private Button leftButton;
	private TextView titleText;
	private Bitmap cet4Background;
	private Bitmap cet6Background;

	/**
	 * Entries come in label/value pairs, and each pair is joined into the next slot of textViews;
	 * the slots are filled out of layout order so that pair order maps to the right field. For
	 * example, six entries fill slot 0 (name), slot 1 (school) and slot 2 (test time). The title
	 * takes entries[1], the first value. The fourth-level background is used when entries[5], the
	 * third pair's value, contains "四级"; otherwise the sixth-level one is used.
	 */
	private void showGrades(String[] entries) {
		View layout = LayoutInflater.from(this).inflate(R.layout.cet_content,
				null);
		// Ten slots, so at most ten pairs (twenty entries) are shown; further entries are ignored.
		TextView[] textViews = new TextView[10];
		textViews[0] = (TextView) layout.findViewById(R.id.stuNameText);
		textViews[1] = (TextView) layout.findViewById(R.id.stuSchoolText);
		textViews[9] = (TextView) layout.findViewById(R.id.stuClassNameText);
		textViews[3] = (TextView) layout.findViewById(R.id.testTypeText);
		textViews[4] = (TextView) layout.findViewById(R.id.testNoText);
		textViews[2] = (TextView) layout.findViewById(R.id.testTimeText);
		textViews[6] = (TextView) layout.findViewById(R.id.listeningGradeText);
		textViews[7] = (TextView) layout.findViewById(R.id.readingGradeText);
		textViews[8] = (TextView) layout.findViewById(R.id.wri_tranGradeText);
		textViews[5] = (TextView) layout.findViewById(R.id.totalGradeText);

		ImageView bgImageView = (ImageView) layout
				.findViewById(R.id.bandgradeshow_bg);
		if (entries != null) {
			if (entries.length > 2) {
				titleText.setText(entries[1]);
			}
			if (entries!=null && entries.length>5&&entries[5].contains("四级")) {
				bgImageView.setImageBitmap(cet4Background);
			} else {
				bgImageView.setImageBitmap(cet6Background);
			}
			int viewIndex = 0;
			for (int entryIndex = 0; entryIndex < entries.length
					&& viewIndex < textViews.length; entryIndex += 2, viewIndex++) {
				textViews[viewIndex].setText(entries[entryIndex]
						+ entries[entryIndex + 1]);
				textViews[viewIndex].setVisibility(View.VISIBLE);
			}
			((LinearLayout) findViewById(R.id.cetcontainer)).addView(layout);
		}
	}

	/**
	 * The stream is closed in finally, so it is released whether decoding succeeds or throws.
	 */
	private Bitmap decodeRawResource(int id) {
		InputStream stream = getResources().openRawResource(id);
		try {
			return BitmapFactory.decodeStream(stream);
		} finally {
			StringUtils2.closeQuietly(stream);
		}
	}

	private void loadGrades() {
		Intent intent = getIntent();

		ArrayList<String> extra = intent.getStringArrayListExtra("cetinfo");
		String[] cetInfo = extra.toArray(new String[extra.size()]);
		showGrades(cetInfo);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebar_left_btn:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_band_grade_show);
		// Both backgrounds are decoded before loadGrades, because showGrades puts one of them
		// straight into the image view.
		cet4Background = decodeRawResource(R.drawable.cet4bg);
		cet6Background = decodeRawResource(R.drawable.cet6bg);
		titleText = (TextView) findViewById(R.id.titelText);
		leftButton = (Button) findViewById(R.id.titlebar_left_btn);
		leftButton.setOnClickListener(this);
		loadGrades();
	}

	/**
	 * Each bitmap is recycled only when it is present and not yet recycled, then set to null so it
	 * is not touched again.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (cet4Background != null && !cet4Background.isRecycled()) {
			cet4Background.recycle();
			cet4Background = null;
		}
		if (cet6Background != null && !cet6Background.isRecycled()) {
			cet6Background.recycle();
			cet6Background = null;
		}
		System.gc();
	}
}
