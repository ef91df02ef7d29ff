/*
 * Shows toasts through one Toast kept in a static field, so a new message replaces the text of the
 * one on screen instead of queuing another. The first showToast or showLongToast call creates it
 * with that call's context and duration; later calls only change the text and show it again.
 * showCenteredToast instead builds a fresh toast from a custom layout each time and does not touch
 * the shared one.
 */
package cn.galrifen.gzs.jwzs.http;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import cn.galrifen.gzs.jwzs.R;

public class ToastUtil {

	/**
	 * Null until the first show call; from then on, its duration stays whatever that first call
	 * chose.
	 */
	private static Toast currentToast;

	public static void showToast(Context context, int resId) {
		if (currentToast == null)
			currentToast = Toast.makeText(context, resId, Toast.LENGTH_SHORT);
		else
			currentToast.setText(resId);

		currentToast.show();
	}

	public static void showToast(Context context, CharSequence text) {
		if (currentToast == null)
			currentToast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
		else
			currentToast.setText(text);

		currentToast.show();
	}

	public static void showToast(Context context, CharSequence text,
			int duration) {
		if (currentToast == null)
			currentToast = Toast.makeText(context, text, duration);
		else
			currentToast.setText(text);

		currentToast.show();
	}

	private static Toast createToast(Context context, CharSequence text,
			int duration) {
		Toast toast = new Toast(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		View layout = inflater.inflate(R.layout.toast_layout, null);

		TextView tv = (TextView) layout.findViewById(R.id.toast_tv);
		tv.setText(text);

		DisplayMetrics metrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(metrics);

		int width = metrics.widthPixels;
		int height = metrics.heightPixels;

		// Sizes follow the screen: on a 1080 by 1920 display the toast is at least 1026 wide and
		// 153 high, with a y offset of -672.
		int minWidth = (int) (width * .95);
		Logger.debug("minWidth:"+minWidth);
		layout.setMinimumHeight((int) (height * .08));
		layout.setMinimumWidth(minWidth);
		toast.setView(layout);
		toast.setDuration(duration);
		toast.setGravity(Gravity.CENTER_HORIZONTAL, 0,
				-(int) (height * 0.35));

		return toast;
	}

	public static void showLongToast(Context context, CharSequence text) {
		if (currentToast == null)
			currentToast = Toast.makeText(context, text, Toast.LENGTH_LONG);
		else
			currentToast.setText(text);

		currentToast.show();
	}

	public static void showCenteredToast(Context context, CharSequence text) {
		// The toast built here is not stored, so repeated calls can queue several.
		createToast(context, text, Toast.LENGTH_SHORT).show();
	}

}
