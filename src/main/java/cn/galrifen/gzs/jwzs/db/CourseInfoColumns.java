/*
 * Content URIs for edu_system_user_course_info; CourseInfoDao passes contentUri to notifyChange
 * after every insert or delete so observers can reload.
 */
package cn.galrifen.gzs.jwzs.db;

import android.net.Uri;
import android.provider.BaseColumns;

public class CourseInfoColumns implements BaseColumns {
    public static final Uri contentUri = Uri.parse("content://cn.galrifen.gzs.provider.jwzs/edu_system_user_course_info");
    public static final Uri contentUriSlash = Uri.parse("content://cn.galrifen.gzs.provider.jwzs/edu_system_user_course_info/");
    public static final Uri contentUriItem = Uri.parse("content://cn.galrifen.gzs.provider.jwzs/edu_system_user_course_info//#");
}
