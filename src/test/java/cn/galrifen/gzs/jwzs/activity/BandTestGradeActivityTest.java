/*
 * Drives the CET score query screen under Robolectric with one activity instance throughout. It
 * waits for the notice text to load, then clicks query with both fields empty and expects a
 * refusal toast. It then fills a name and a number, follows the started intent into
 * BandGradeShowActivity and checks its name, exam type and total score. Finally it changes only
 * the name to one with no record and waits for the not-found toast.
 */
package cn.galrifen.gzs.jwzs.activity;

import static cn.galrifen.gzs.jwzs.WebTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import cn.galrifen.gzs.jwzs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** CET scores from the stand-in (stubs/data/jw.txt): its notice, a known number and name, an unknown one, an empty field. */
@RunWith(RobolectricTestRunner.class)
public class BandTestGradeActivityTest {

	@Test
	public void queriesTheScoresOfANumberAndNameAndRefusesAnEmptyField() throws Exception {
		BandTestGradeActivity query = Robolectric.buildActivity(BandTestGradeActivity.class).setup().get();
		TextView tip = (TextView) query.findViewById(R.id.bandTestTip);
		// The notice is loaded asynchronously, so the test polls with waitFor instead of asserting
		// right after setup.
		waitFor(() -> tip.getText().toString().startsWith("2014年6月全国大学英语四、六级考试成绩已发布。"));

		query.findViewById(R.id.queryGradetBtn).performClick();
		// The refusal toast is checked with no waiting, because the empty-name check runs inside
		// the click itself.
		assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());

		((EditText) query.findViewById(R.id.stuTestName)).setText("张三");
		((EditText) query.findViewById(R.id.stuTestNo)).setText("360021132100101");
		query.findViewById(R.id.queryGradetBtn).performClick();
		// peekNextStartedActivity leaves the intent queued, so polling does not consume the intent
		// that getNextStartedActivity takes on the next line.
		waitFor(() -> shadowOf(query).peekNextStartedActivity() != null);
		Intent show = shadowOf(query).getNextStartedActivity();
		BandGradeShowActivity scores = Robolectric.buildActivity(BandGradeShowActivity.class, show).setup().get();
		assertEquals("张三", ((TextView) scores.findViewById(R.id.titelText)).getText().toString());
		assertEquals("考试类别：英语四级", ((TextView) scores.findViewById(R.id.testTimeText)).getText().toString());
		assertEquals("总分：520", ((TextView) scores.findViewById(R.id.totalGradeText)).getText().toString());

		((EditText) query.findViewById(R.id.stuTestName)).setText("王五");
		// The student number typed earlier stays in its field, so this query differs from the
		// successful one only by its name.
		query.findViewById(R.id.queryGradetBtn).performClick();
		waitFor(() -> "未找到王五的四六级考试成绩".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
	}
}
