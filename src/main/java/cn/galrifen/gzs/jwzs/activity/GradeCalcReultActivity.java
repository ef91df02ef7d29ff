/*
 * Shows the result of a custom grade calculation, which arrives in the "result" extra as a
 * CustomCalcGradeActivity.CalcResult: course count, total score and average. The delete icon
 * closes the screen.
 */
package cn.galrifen.gzs.jwzs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.galrifen.gzs.jwzs.R;

public class GradeCalcReultActivity extends BaseExtrasActivity implements View.OnClickListener {

    private TextView courseCountText, totalScoreText, avgText;
    private ImageView deleteButton;

    /**
     * Needs the "result" extra on the launching intent. The average is shown to two decimals, so
     * 82.333 shows as 82.33.
     */
    private void showResult() {
        Intent intent = getIntent();
        CustomCalcGradeActivity.CalcResult result = (CustomCalcGradeActivity.CalcResult) intent.getParcelableExtra("result");
        courseCountText.setText(String.valueOf(result.count));
        totalScoreText.setText(String.valueOf(result.total));
        avgText.setText(String.format("%.2f", result.average));
    }

    private void initViews() {
        totalScoreText = (TextView) findViewById(R.id.total_score);
        avgText = (TextView) findViewById(R.id.avg_tv);
        deleteButton = (ImageView) findViewById(R.id.delete);
        courseCountText = (TextView) findViewById(R.id.course_count);
        deleteButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.delete:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_calc_result);
        // initViews must run before showResult, because showResult writes into the text views it
        // assigns.
        initViews();
        showResult();
    }
}
