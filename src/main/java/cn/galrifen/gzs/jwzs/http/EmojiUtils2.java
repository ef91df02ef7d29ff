/*
 * Turns bracketed codes such as [哈哈] into inline image spans taken from the app's emoji resource
 * map, and offers two helpers that hide or show the soft keyboard.
 */
package cn.galrifen.gzs.jwzs.http;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import cn.galrifen.gzs.jwzs.app.AppContext;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmojiUtils2 {

	/**
	 * Matches a '[', then one or more non-whitespace characters taken lazily, then the first
	 * following ']'; group 0 keeps the brackets, and that bracketed form is the map key.
	 */
	private static final Pattern EMOTION_PATTERN = Pattern.compile("\\[(\\S+?)\\]");

	/**
	 * 将输入的字符串转换为带表情的字符串。表情为以'['开头，以']'结尾的字符串，如[哈哈]。
	 * 表情字符串长度必须小于8，否则将不会从map里取对应的表情。
	 * 表情存储在AppContext.getInstance().getEmojiMap()中。
	 * 
	 * @param inputstr
	 *            输入的字符串
	 * @param isMessage
	 *            是否将表情图片缩放为30像素
	 * @return CharSequence
	 */
	public static CharSequence toEmojiSpannable(Context context, String inputstr, boolean isMessage) {
		// 表情替换
		if (inputstr.startsWith("[") && inputstr.endsWith("]")) {
			// When the whole input both starts with '[' and ends with ']', a space is appended, so
			// in that case the returned text is one character longer than the input.
			inputstr += " ";
		}
		SpannableString sp = SpannableString.valueOf(inputstr);
		Matcher matcher = EMOTION_PATTERN.matcher(sp);
		while (matcher.find()) {
			String emojiCode = matcher.group(0);
			int startPotion = matcher.start();
			int endPotion = matcher.end();
			// The match length counts both brackets, so only codes with at most five characters
			// inside are looked up: [哈哈] has length 4, while [abcdef] has length 8 and stays plain
			// text.
			if (endPotion - startPotion < 8) {
				if (AppContext.getInstance().getEmojiMap().containsKey(emojiCode)) {
					Integer res = (Integer) AppContext.getInstance().getEmojiMap().get(emojiCode);
					Bitmap bm = BitmapFactory.decodeResource(context.getResources(), res);
					if (bm != null) {
						if (isMessage) {
							int height = bm.getHeight();
							int width = bm.getWidth();
							int newWidth = 30;
							int newHeight = 30;
							// Each axis is scaled on its own, so every emoji ends up 30 by 30
							// pixels and its aspect ratio is not kept; for example, a 60x45 bitmap
							// gets factors 0.5 and about 0.667.
							float scaleWidht = ((float) newWidth) / width;
							float scaleHeight = ((float) newHeight) / height;
							Matrix matrix = new Matrix();
							matrix.postScale(scaleWidht, scaleHeight);
							bm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
						}
						ImageSpan span = new ImageSpan(context, bm, DynamicDrawableSpan.ALIGN_BASELINE);
						// With SPAN_EXCLUSIVE_EXCLUSIVE, text typed at either edge of the code is
						// not drawn into the image span.
						sp.setSpan(span, startPotion, endPotion, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
				}
			}
		}
		return sp;
	}
	
	/**
	 * The keyboard can only be hidden if some view in the activity has focus, because that view
	 * supplies the window token.
	 */
	public static void hideKeyboard(Activity context) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		View v = context.getCurrentFocus();
		if (v != null) {
			imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	public static void showKeyboard(Activity activity, EditText editText) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Flag 0 is a plain request, with neither the implicit nor the forced flag set.
		imm.showSoftInput(editText, 0);
	}
}
