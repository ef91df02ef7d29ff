package cn.galrifen.gzs.jwzs.view;

import android.app.Activity;
import android.app.Dialog;

/**
 * The dialog that DialogBuilder fills.
 */
public class CustomDialog extends Dialog {

	public CustomDialog(Activity activity, int theme) {
		super(activity, theme);
	}
}
