/*
 * Walks the find-by-condition path from the find-friend screen down to a student's profile. Four
 * list screens follow in turn, for department, major, grade and class, and each is built from the
 * intent that the previous one started. Every list must hold exactly two rows: the test checks the
 * second row's label and then clicks the first to go deeper. The student list at the end is
 * clicked on its second row, and the profile intent's extra is checked.
 */
package cn.galrifen.gzs.jwzs.activity;

import static cn.galrifen.gzs.jwzs.WebTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import cn.galrifen.gzs.jwzs.R;
import cn.galrifen.gzs.jwzs.SquareTests;
import cn.galrifen.gzs.jwzs.model.ContactWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Finding a student by department, major, grade and class, each list from the stand-in's directory. */
@RunWith(RobolectricTestRunner.class)
public class ChoseDepartActivityTest {

	@Test
	public void walksDownToAStudent() throws Exception {
		SquareTests.login(SquareTests.unique("find"));
		Activity way = Robolectric.buildActivity(SelectFindFriendWayActivity.class).setup().get();
		way.findViewById(R.id.condition_btn).performClick();
		// Each started intent becomes the input for the next loop pass, so the screens are chained
		// only through intents.
		Intent next = shadowOf(way).getNextStartedActivity();
		String[][] steps = { { "计算机学院", "外国语学院" }, { "计算机科学与技术", "软件工程" }, { "2021级", "2022级" },
				{ "计科2101班", "计科2102班" } };
		for (String[] rows : steps) {
			// The next screen's class is read from the intent's component, because each step may
			// launch a different activity.
			Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
			ListView list = screen.findViewById(R.id.listView);
			// The adapter is filled asynchronously, so the test waits until it exists and holds as
			// many rows as expected.
			waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows.length);
			assertEquals(rows[1], ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.textView)).getText().toString());
			// Clicking row 0 drills into the first entry, so each later list belongs to the first
			// entry of the list before it.
			list.performItemClick(null, 0, list.getAdapter().getItemId(0));
			next = shadowOf(screen).getNextStartedActivity();
		}
		ChoseStudentActivity students = Robolectric.buildActivity(ChoseStudentActivity.class, next).setup().get();
		waitFor(() -> students.listView.getAdapter() != null && students.listView.getAdapter().getCount() == 2);
		// Position 1 with id 1 picks the second student.
		students.listView.performItemClick(null, 1, 1);
		Intent info = shadowOf(students).getNextStartedActivity();
		assertEquals(UserInfoActivity.class.getName(), info.getComponent().getClassName());
		// The student extra's getNumber is compared with the second student's expected value.
		assertEquals("李四", ((ContactWrapper) info.getSerializableExtra("student_info")).getNumber());
	}
}
