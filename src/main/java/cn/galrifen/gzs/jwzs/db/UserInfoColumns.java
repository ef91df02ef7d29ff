/*
 * Content URIs for the edu_system_user_info table under the jwzs provider authority, in base,
 * trailing-slash and item forms, with BaseColumns adding _ID.
 */
package cn.galrifen.gzs.jwzs.db;

import android.net.Uri;
import android.provider.BaseColumns;

public class UserInfoColumns implements BaseColumns {
    public static final Uri contentUri = Uri.parse("content://cn.galrifen.gzs.provider.jwzs/edu_system_user_info");
    public static final Uri contentUriSlash = Uri.parse("content://cn.galrifen.gzs.provider.jwzs/edu_system_user_info/");
    public static final Uri contentUriItem = Uri.parse("content://cn.galrifen.gzs.provider.jwzs/edu_system_user_info//#");
}
