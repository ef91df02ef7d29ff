/*
 * Fixed content URIs for the comments table under the jwzs provider authority, with BaseColumns
 * supplying the _ID name of its _id key.
 */
package cn.galrifen.gzs.jwzs.db;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * 描述：糗事评论的列
 */
public class CommentsColumns implements BaseColumns {
    public static final Uri contentUri = Uri.parse("content://cn.galrifen.gzs.provider.jwzs/comments");
    public static final Uri contentUriSlash = Uri.parse("content://cn.galrifen.gzs.provider.jwzs/comments/");
    public static final Uri contentUriItem = Uri.parse("content://cn.galrifen.gzs.provider.jwzs/comments//#");
}
