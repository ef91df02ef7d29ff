/*
 * Supplies the rows of a home-screen timetable widget as RemoteViews. Construction and
 * onDataSetChanged both run loadCourses first, which builds one CourseRow per timetable row from
 * the latest user's stored courses or from a cached copy. They then run shuffleDayNames, which
 * gives every distinct item string a random position. getViewAt fills a row's cells and calls
 * setCourseBackground, which turns a name's position plus a random offset into a background
 * drawable. As a result, the same course shares one color across the widget, and colors change on
 * each reload.
 */
package cn.galrifen.gzs.jwzs.service;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import cn.galrifen.gzs.jwzs.R;
import cn.galrifen.gzs.jwzs.adapter.CourseRow;
import cn.galrifen.gzs.jwzs.db.CourseInfoDao;
import cn.galrifen.gzs.jwzs.db.UserInfoDao;
import cn.galrifen.gzs.jwzs.entity.Attachment;
import cn.galrifen.gzs.jwzs.entity.Course;
import cn.galrifen.gzs.jwzs.http.Logger;
import cn.galrifen.gzs.jwzs.http.PreferenceUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

class CourseWidgetFactory implements RemoteViewsService.RemoteViewsFactory {
    /**
     * One entry per timetable row. Each row's items array holds a string or null per column, and
     * getViewAt reads indices 0 to 4.
     */
    private CourseRow[] courses;
    private final Context context;
    /**
     * A random start in 0 to 9, added to a name's position before setCourseBackground takes the
     * result modulo 10.
     */
    private int colorOffset;
    /**
     * Distinct non-null item strings from all rows, in random order. An entry's index decides its
     * background.
     */
    private List dayNames;
    final CourseDataService service;

    public CourseWidgetFactory(CourseDataService service, Context ctx, Intent intent) {
        this.service = service;
        this.context = ctx;
        // loadCourses must come first, because shuffleDayNames reads this.courses.
        loadCourses();
        shuffleDayNames();
    }

    private void shuffleDayNames() {
        // Collects each distinct non-null string once. The inner scan flags equal strings, so a
        // course that appears in several cells gets a single slot.
        colorOffset = new Random().nextInt(10);
        List list = new ArrayList();
        for (int i = 0; i < this.courses.length; i++) {
            for (int j = 0; j < this.courses[i].getItems().length; j++) {
                if (this.courses[i].getItems()[j] == null)
                    continue;
                boolean bool = false;
                Iterator iterator = list.iterator();
                while (iterator.hasNext()) {
                    String str = (String) iterator.next();
                    if (str.equals(this.courses[i].getItems()[j])) {
                        bool = true;
                    }
                }
                if (bool)
                    continue;
                list.add(this.courses[i].getItems()[j]);
            }
        }
        this.dayNames = new ArrayList();
        Random random = null;
        // Removes a random element on each pass until the list is empty, which yields a random
        // permutation; for example, A, B, C may become C, A, B.
        while (list.size() > 0) {
            random = new Random();
            this.dayNames.add(list
                    .remove(random
                            .nextInt(list.size())));
        }
    }

    /**
     * Resets all seven cells to empty text and a transparent background, so a cell without a
     * course shows nothing rather than layout defaults.
     */
    private void clearDayViews(RemoteViews views) {
        views.setTextViewText(R.id.dayofweek_01, "");
        views.setTextViewText(R.id.dayofweek_02, "");
        views.setTextViewText(R.id.dayofweek_03, "");
        views.setTextViewText(R.id.dayofweek_04, "");
        views.setTextViewText(R.id.dayofweek_05, "");
        views.setTextViewText(R.id.dayofweek_06, "");
        views.setTextViewText(R.id.dayofweek_07, "");
        views.setInt(R.id.dayofweek_01, "setBackgroundResource",
                R.color.transparent);
        views.setInt(R.id.dayofweek_02, "setBackgroundResource",
                R.color.transparent);
        views.setInt(R.id.dayofweek_03, "setBackgroundResource",
                R.color.transparent);
        views.setInt(R.id.dayofweek_04, "setBackgroundResource",
                R.color.transparent);
        views.setInt(R.id.dayofweek_05, "setBackgroundResource",
                R.color.transparent);
        views.setInt(R.id.dayofweek_06, "setBackgroundResource",
                R.color.transparent);
        views.setInt(R.id.dayofweek_07, "setBackgroundResource",
                R.color.transparent);
    }

    /**
     * Rebuilds the rows from the database whenever a latest user exists, or when nothing is cached
     * yet. The cached rows are reused only when there is no user and a cache exists.
     */
    private void loadCourses() {
        CourseInfoDao courseInfoDao = new CourseInfoDao(this.context);
        UserInfoDao userInfoDao = new UserInfoDao(this.context);
        Attachment attachment = userInfoDao.getLatestUser();
        if (attachment != null
                || PreferenceUtil.getObject(this.context, "course_data_file") == null) {
            // With no user, the list stays empty, and toTimetableStrings builds the rows from that
            // empty list.
            Course[] courses = attachment == null ? null : courseInfoDao.queryCourses(attachment.getFileName());
            List list = new ArrayList();
            if (courses != null) {
                int i = courses.length;
                for (int j = 0; j < i; j++) {
                    Course course = courses[j];
                    list.add(course);
                }
            }
            String[][] weekCourseTables = Course
                    .toTimetableStrings(list);
            this.courses = new CourseRow[weekCourseTables.length];
            for (int i = 0; i < weekCourseTables.length; i++) {
                this.courses[i] = new CourseRow();
                this.courses[i].setItems(weekCourseTables[i]);
            }
            // Fresh rows overwrite the cache, so a later load without a user can reuse them.
            PreferenceUtil.putObject(this.context, this.courses,
                    "course_data_file");
        } else {
            this.courses = ((CourseRow[]) PreferenceUtil
                    .getObject(this.context,
                    "course_data_file"));
        }
        // Looper.prepare throws if the thread already has a Looper, hence the check.
        if (Looper.myLooper() == null) {
            Looper.prepare();
        }
    }

    /**
     * Finds courseName's index in dayNames. A name that is absent leaves bg at 0, and
     * setBackgroundResource(0) removes the background.
     */
    public void setCourseBackground(String courseName, RemoteViews views, int id) {
        int bg = 0;
        for (int i = 0; i < this.dayNames.size(); i++) {
            if (!courseName
                    .equals(this.dayNames.get(i)))
                continue;
            // With colorOffset 7 and index 5, (7 + 5) % 10 = 2 selects coursedetailbg_2. Offset 9
            // falls to the default, coursedetailbg_10.
            int offset = (this.colorOffset + i) % 10;
            switch (offset) {
                case 0:
                    bg = R.drawable.coursedetailbg_0;
                    break;
                case 1:
                    bg = R.drawable.coursedetailbg_1;
                    break;
                case 2:
                    bg = R.drawable.coursedetailbg_2;
                    break;
                case 3:
                    bg = R.drawable.coursedetailbg_3;
                    break;
                case 4:
                    bg = R.drawable.coursedetailbg_4;
                    break;
                case 5:
                    bg = R.drawable.coursedetailbg_5;
                    break;
                case 6:
                    bg = R.drawable.coursedetailbg_6;
                    break;
                case 7:
                    bg = R.drawable.coursedetailbg_7;

                    break;
                case 8:
                    bg = R.drawable.coursedetailbg_8;

                    break;
                default:
                    bg = R.drawable.coursedetailbg_10;
            }
        }
        views.setInt(id,
                "setBackgroundResource",
                bg);
    }

    /**
     * Returns one item per timetable row. Item ids are the row index, which hasStableIds declares
     * stable.
     */
    public int getCount() {
        return this.courses.length;
    }

    public long getItemId(int index) {
        return (index);
    }

    /**
     * Returning null lets the widget host use its default loading view.
     */
    public RemoteViews getLoadingView() {
        return null;
    }

    /**
     * Out-of-range indexes return null, and a null row returns the bare layout. Row n shows period
     * numbers 2n+1 and 2n+2; for example, index 2 shows 5 and 6. Only item columns 0 to 4 are
     * written, so the sixth and seventh cells stay as cleared.
     */
    public RemoteViews getViewAt(int index) {
        RemoteViews remoteViews = null;
        if ((index >= 0)
                && (index < this.courses.length)) {
            remoteViews = new RemoteViews(
                    this.context
                            .getPackageName(),
                    R.layout.widget_course_item);
            if (this.courses[index] != null) {
                remoteViews.setTextViewText(
                        R.id.courseNo_01,
                        ((String.valueOf(index * 2 + 1))));
                remoteViews.setTextViewText(
                        R.id.courseNo_02,
                        (String.valueOf(index * 2 + 2)));
                clearDayViews(remoteViews);
                // A cell gets its text and its colored background only when its item is non-null.
                if (this.courses[index].getItems()[0] != null) {
                    remoteViews.setTextViewText(
                            R.id.dayofweek_01,
                            this.courses[index]
                                    .getItems()[0]);
                    setCourseBackground(
                            this.courses[index]
                                    .getItems()[0], remoteViews,
                            R.id.dayofweek_01);
                }
                if (this.courses[index].getItems()[1] != null) {
                    remoteViews.setTextViewText(
                            R.id.dayofweek_02,
                            this.courses[index]
                                    .getItems()[1]);
                    setCourseBackground(
                            this.courses[index]
                                    .getItems()[1], remoteViews,
                            R.id.dayofweek_02);
                }
                if (this.courses[index].getItems()[2] != null) {
                    remoteViews.setTextViewText(
                            R.id.dayofweek_03,
                            this.courses[index]
                                    .getItems()[2]);
                    setCourseBackground(
                            this.courses[index]
                                    .getItems()[2], remoteViews,
                            R.id.dayofweek_03);
                }
                if (this.courses[index].getItems()[3] != null) {
                    remoteViews.setTextViewText(
                            R.id.dayofweek_04,
                            this.courses[index]
                                    .getItems()[3]);
                    setCourseBackground(
                            this.courses[index]
                                    .getItems()[3], remoteViews,
                            R.id.dayofweek_04);
                }
                if (this.courses[index].getItems()[4] != null) {
                    remoteViews.setTextViewText(
                            R.id.dayofweek_05,
                            this.courses[index]
                                    .getItems()[4]);
                    setCourseBackground(
                            this.courses[index]
                                    .getItems()[4], remoteViews,
                            R.id.dayofweek_05);
                }
            }
        }
        return remoteViews;
    }

    public int getViewTypeCount() {
        return (1);
    }

    public boolean hasStableIds() {
        return (true);
    }

    public void onCreate() {
    }

    /**
     * A reload also reshuffles the names and draws a new colorOffset, so colors can change on
     * every refresh.
     */
    public void onDataSetChanged() {
        loadCourses();
        shuffleDayNames();
        Logger.debug(getClass(), "onDataSetChanged");
    }

    /**
     * Drops the rows; getCount and getViewAt need them, so no views may be requested after this.
     */
    public void onDestroy() {
        this.courses = null;
    }
}
