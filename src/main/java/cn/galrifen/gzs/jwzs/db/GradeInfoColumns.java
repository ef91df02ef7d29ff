/*
 * Content URIs for edu_system_user_grade_info; GradeInfoDao notifies contentUri after each insert
 * or delete, and BaseColumns supplies the _ID name for the _id key.
 */
package cn.galrifen.gzs.jwzs.db;

import android.net.Uri;
import android.provider.BaseColumns;

public class GradeInfoColumns implements BaseColumns {
    public static final Uri contentUri = Uri.parse("content://cn.galrifen.gzs.provider.jwzs/edu_system_user_grade_info");
    public static final Uri contentUriSlash = Uri.parse("content://cn.galrifen.gzs.provider.jwzs/edu_system_user_grade_info/");
    public static final Uri contentUriItem = Uri.parse("content://cn.galrifen.gzs.provider.jwzs/edu_system_user_grade_info//#");
}
