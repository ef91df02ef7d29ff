/*
 * Fixed content URIs for the comment_reply table under the jwzs provider authority; BaseColumns
 * adds the _ID name, which matches the table's _id key.
 */
package cn.galrifen.gzs.jwzs.db;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * 描述：糗事评论回复列
 */
public class CommentReplyColumns implements BaseColumns {
    public static final Uri contentUri = Uri.parse("content://cn.galrifen.gzs.provider.jwzs/comment_reply");
    public static final Uri contentUriSlash = Uri.parse("content://cn.galrifen.gzs.provider.jwzs/comment_reply/");
    public static final Uri contentUriItem = Uri.parse("content://cn.galrifen.gzs.provider.jwzs/comment_reply//#");
}
