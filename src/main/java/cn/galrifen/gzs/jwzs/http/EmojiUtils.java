/*
 * Text helpers for chat display: buildEmojiText swaps bracketed codes found in the app's emoji map
 * for image spans. The other methods cover the theme text color, splitting and stripping
 * identifiers at '/' or '@', rejecting input that holds '@', and renaming group ids with known
 * prefixes to Chinese labels.
 */
package cn.galrifen.gzs.jwzs.http;

import cn.galrifen.gzs.jwzs.exception.ConnectionException;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.TypedValue;

import cn.galrifen.gzs.jwzs.app.AppContext;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmojiUtils {

	
	/**
	 * Matches a '[' followed by the shortest run of non-space characters up to ']'; the whole
	 * match, brackets included, is the map key.
	 */
	private final static Pattern EMOJI_PATTERN = Pattern.compile("\\[(\\S+?)\\]");

	/**
	 * Return the common color used for text
	 */
	public static int getTextColor(Context context) {
		TypedValue typedValue = new TypedValue();
		// Uses the theme's edit-text color resource when the attribute resolves, and the light
		// primary text color otherwise.
		if (context.getTheme().resolveAttribute(android.R.attr.editTextColor,
				typedValue, true)) {
			return context.getResources().getColor(typedValue.resourceId);
		} else {
			return context.getResources().getColor(
					android.R.color.primary_text_light);
		}
	}

	public static CharSequence buildEmojiText(Context context,
			String text, boolean largeEmoji) {
		if (text.startsWith("[") && text.endsWith("]")) {
			text += " ";
		}

		SpannableString spannableString = SpannableString.valueOf(text);
		Matcher matcher = EMOJI_PATTERN.matcher(spannableString);
		while (matcher.find()) {
			String key = matcher.group(0);
			int start = matcher.start();
			int end = matcher.end();
			// Matches of 8 or more characters are left as text: "[smile]" is 7 characters and can
			// become an image, while "[abcdef]" is 8 and is skipped.
			if (end - start >= 8) {
				continue;
			}
			if (AppContext.getInstance().getEmojiMap().containsKey(key)) {
				int resId = (Integer) AppContext.getInstance().getEmojiMap()
						.get(key);
				Bitmap bitmap = BitmapFactory.decodeResource(
						context.getResources(), resId);
				if (bitmap != null) {
					// Large emoji are scaled to 30 by 30 pixels whatever their source size; a 60
					// by 45 bitmap is scaled by 0.5 across and about 0.67 down.
					if (largeEmoji) {
					    int width = bitmap.getWidth();
						int height = bitmap.getHeight();
						Matrix matrix = new Matrix(); 
	                    matrix.postScale((float)30 /width, (float)30 /height); 
	                    bitmap = Bitmap.createBitmap(bitmap, 0, 0,width,height, matrix, true);
					}
					ImageSpan imageSpan = new ImageSpan(context, bitmap,
							ImageSpan.ALIGN_BASELINE);
					// Exclusive on both ends, so text typed next to the span does not join it.
					spannableString.setSpan(imageSpan, start, end,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
		}
		return spannableString;
	}

	public static String getFirstSegment(String string) {
		// Keeps the part before the first '/' in lower case: "Alice/phone" gives "alice".
		return string.split("/")[0].toLowerCase(Locale.CHINA);
	}


	
	public static void handleEditable(Editable s) throws ConnectionException {
		// An account is the name part of a jid, so it holds no '@'.
		if (s.toString().indexOf('@') >= 0)
			throw new ConnectionException();
	}
	
	
	public static String stripAtSuffix(String jid) {
		if (jid == null)
			jid = "";
		else {
			// Cuts at the last '@', so "a@b@c" gives "a@b". A string without '@' is returned as it
			// is, and null becomes an empty string.
			int pos = jid.lastIndexOf('@');
			if (pos >= 0)
				jid = jid.substring(0, pos);
		}
		return jid;
	}
	
	public static String translateGroupName(String groupName) {
	   
	    // Only the first matching prefix is replaced and the rest is kept: "teacher.group.3"
	    // becomes 教师组3. Other names come back unchanged, and a null name throws
	    // NullPointerException.
	    if(groupName.startsWith("teacher.group.")){
	        groupName="教师组"+groupName.substring("teacher.group.".length());
        }else if(groupName.startsWith("class.patriarch.")){
            groupName="家长组"+groupName.substring("class.patriarch.".length());
        }else if(groupName.startsWith("student.part.")){
            groupName="家长组"+groupName.substring("student.part.".length());
        }
        return groupName;
    }

}
