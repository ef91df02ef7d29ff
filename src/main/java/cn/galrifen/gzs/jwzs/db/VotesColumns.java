/*
 * Fixed content URIs for the votes table under the jwzs provider authority; BaseColumns supplies
 * the _ID name of its key.
 */
package cn.galrifen.gzs.jwzs.db;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * 描述：功能投票的列
 */
public class VotesColumns implements BaseColumns {
    public static final Uri contentUri = Uri.parse("content://cn.galrifen.gzs.provider.jwzs/votes");
    public static final Uri contentUriSlash = Uri.parse("content://cn.galrifen.gzs.provider.jwzs/votes/");
    public static final Uri contentUriItem = Uri.parse("content://cn.galrifen.gzs.provider.jwzs/votes//#");
}
