/*
 * Collects a title, message or custom view, and two button texts with their listeners through
 * chained setters, then builds one dialog from the custom_dialog layout in create(). Each setter
 * only stores a value and returns the builder, so nothing is inflated until create() runs. Setters
 * called after create() do not change the text or visibility of a dialog already built. Button
 * clicks are routed through PositiveButtonListener and NegativeButtonListener, which read this
 * builder's listener fields at click time and then dismiss the dialog.
 */
package cn.galrifen.gzs.jwzs.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface.OnClickListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galrifen.gzs.jwzs.R;
import cn.galrifen.gzs.jwzs.http.DialogHelper;

public class DialogBuilder {

	private Activity activity;
	private String title;
	private String message;
	private String positiveText;
	private String negativeText;
	private View contentView;
	/**
	 * Package-visible so PositiveButtonListener, in the same package, can read it when the right
	 * button is tapped.
	 */
	OnClickListener positiveListener;
	OnClickListener negativeListener;

	public DialogBuilder(Activity activity) {
		this.activity = activity;
	}

	public CustomDialog create() {
		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final CustomDialog dialog = new CustomDialog(activity, R.style.DialogStyle);
		View layout = inflater.inflate(R.layout.custom_dialog, null);
		dialog.addContentView(layout, new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		((TextView) layout.findViewById(R.id.dialogTitle)).setText(title);
		// set the confirm button
		if (positiveText != null) {
			((TextView) layout.findViewById(R.id.dialogRightBtn))
					.setText(positiveText);
			// A button with text but no listener stays visible with no click handler, so tapping
			// it neither calls back nor dismisses the dialog.
			if (positiveListener != null) {
				((TextView) layout.findViewById(R.id.dialogRightBtn))
						.setOnClickListener(new PositiveButtonListener(
								this, dialog));
			}
		} else {
			// if no confirm button just set the visibility to GONE
			layout.findViewById(R.id.dialogRightBtn).setVisibility(
					View.GONE);
		}
		// set the cancel button
		if (negativeText != null) {
			((TextView) layout.findViewById(R.id.dialogLeftBtn))
					.setText(negativeText);
			if (negativeListener != null) {
				((TextView) layout.findViewById(R.id.dialogLeftBtn))
						.setOnClickListener(new NegativeButtonListener(
								this, dialog));
			}
		} else {
			// if no cancel button just set the visibility to GONE
			layout.findViewById(R.id.dialogLeftBtn).setVisibility(
					View.GONE);
		}
		// set the content message
		if (message != null) {
			((TextView) layout.findViewById(R.id.dialogText)).setText(message);
		} else if (contentView != null) {
			// The message wins when both are set: the custom view is used only when message is
			// null. The default text view is hidden and the content root is emptied before the
			// view is added.
			layout.findViewById(R.id.dialogText).setVisibility(View.GONE);
			((LinearLayout) layout.findViewById(R.id.content_view_root))
					.removeAllViews();
			((LinearLayout) layout.findViewById(R.id.content_view_root))
					.addView(contentView, new LayoutParams(
							LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT));
		}
		dialog.setContentView(layout);
		int screenWidth = DialogHelper.getScreenWidth(activity);
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		// Width is 85% of the screen width, truncated by the int cast; a 1080 px wide screen gives
		// 918 px.
		params.width = (int) (screenWidth * 0.85);
		return dialog;
	}

	public DialogBuilder setTitle(int titleId) {
		// The cast needs the resource to come back as a plain String; a styled string resource is
		// returned as a Spanned and fails the cast.
		this.title = (String) activity.getText(titleId);
		return this;
	}

	public DialogBuilder setPositiveButton(int okItxt,
			OnClickListener okl) {
		this.positiveText = (String) activity
				.getText(okItxt);
		this.positiveListener = okl;
		return this;
	}

	public DialogBuilder setCustomView(View alongView) {
		this.contentView = alongView;
		return this;
	}

	public DialogBuilder setMessage(String contentText) {
		this.message = contentText;
		return this;
	}

	public DialogBuilder setNegativeButton(int cancelItxt,
			OnClickListener cancell) {
		this.negativeText = (String) activity
				.getText(cancelItxt);
		this.negativeListener = cancell;
		return this;
	}

	public DialogBuilder setTitle(String titleText) {
		this.title = titleText;
		return this;
	}

}
