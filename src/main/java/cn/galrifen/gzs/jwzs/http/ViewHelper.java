/*
 * Static helpers that fill and wire standard views by id in an activity or inflated view: title
 * text, left back or finish controls, right image or text actions, progress indicators, a shared
 * loading dialog, an image browser launch, and image-loader display options. Many setters catch
 * and print any exception, so a missing view leaves the screen unchanged. setBackButtonResult,
 * setRightImage, setClickListener and showViewWithClick do not catch, and they throw when the view
 * is absent.
 */
package cn.galrifen.gzs.jwzs.http;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.galrifen.gzs.jwzs.R;
import cn.galrifen.gzs.jwzs.activity.ImageBrowseActivity;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

public class ViewHelper {

	/**
	 * Holds the dialog from the latest showProgress(true) call; showProgress(false) dismisses only
	 * that one.
	 */
	private static Dialog progressDialog;

	public static void openImageBrowser(Context context, List list) {
		// A null or empty list opens nothing.
		if (list == null || list.isEmpty()) {
			return;
		}

		// The list is copied into an ArrayList and sent as a string list extra, so its elements
		// are expected to be strings.
		ArrayList al = new ArrayList(list);

		Intent intent = new Intent(context, ImageBrowseActivity.class);
		intent.putStringArrayListExtra("extra_images", al);

		context.startActivity(intent);
	}

	/**
	 * 设置标题，如果没有找到title_content就到ivTitleName找
	 * 
	 * @param activity
	 * @param title
	 */
	public static void setTitle(Activity activity, String title) {
		try {
			// Falls back to ivTitleName when title_content is absent; if neither exists, the
			// NullPointerException is caught and printed.
			TextView tv = (TextView) activity.findViewById(R.id.title_content);
			if (tv == null) {
				tv = (TextView) activity.findViewById(R.id.ivTitleName);
			}
			tv.setText(title);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void setTitle(Activity activity, int titleResId) {
		setTitle(activity, activity.getString(titleResId));
	}

	public static void setTitle(View parentView, String title) {
		try {
			TextView title_content = (TextView) parentView
					.findViewById(R.id.title_content);
			if (title_content == null) {
				title_content = (TextView) parentView
						.findViewById(R.id.ivTitleName);
			}
			title_content.setText(title);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void setTextById(View parentView, int id, CharSequence text) {
		TextView tv = (TextView) parentView.findViewById(id);
		try {
			tv.setText(text);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void setTextById(Activity activity, int id, CharSequence text) {
		TextView tv = (TextView) activity.findViewById(id);
		try {
			tv.setText(text);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void setTextArray(Activity activity, int[] ids,
			final CharSequence[] contents) {
		// A length mismatch throws before any view is changed. Otherwise each id i gets
		// contents[i], and a missing view is skipped after its exception is printed.
		if (ids.length != contents.length) {
			throw new IllegalArgumentException(ViewHelper.class.getName()
					+ "setTvContent: 数组长度不一致");
		}
		for (int i = 0; i < ids.length; i++) {
			TextView tv = (TextView) activity.findViewById(ids[i]);
			try {
				tv.setText(contents[i]);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static void setBackButtonResult(Activity activity, int result) {
		Button bt = (Button) activity.findViewById(R.id.titlebar_left_btn);
		bt.setVisibility(View.VISIBLE);
		// Clicking the now visible left button sets the result and finishes the activity.
		bt.setOnClickListener(new SetResultClickListener(activity, result));
	}

	public static void setBackButton(Activity activity) {
		// The plain back button reports RESULT_CANCELED.
		setBackButtonResult(activity, Activity.RESULT_CANCELED);
	}

	public static void setRightImage(Activity activity, int res,
			View.OnClickListener l) {
		ImageView iv = (ImageView) activity.findViewById(R.id.show_right_fragment_iv);
		iv.setImageResource(res);
		iv.setOnClickListener(l);
		iv.setVisibility(View.VISIBLE);
	}

	public static void setRightTextClick(View parentView, int id,
			View.OnClickListener l) {
		// Here id is a string resource for the text, not a view id; the view is always
		// right_text_tv.
		setTextWithClick(
				(TextView) parentView.findViewById(R.id.right_text_tv), id, l);
	}

	private static void setTextWithClick(TextView tv, int id,
			View.OnClickListener l) {
		try {
			tv.setText(id);// 设置内容
			tv.setVisibility(View.VISIBLE);
			tv.setOnClickListener(l);// 设置点击事件
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void setClickListener(View parentView, int id,
			View.OnClickListener l) {
		parentView.findViewById(id).setOnClickListener(l);
	}

	public static void showViewWithClick(Activity activity, int id,
			View.OnClickListener l) {
		View view = activity.findViewById(id);
		view.setVisibility(View.VISIBLE);
		view.setOnClickListener(l);
	}

	public static void setTitleLeftText(final Activity activity, int id) {
		try {
			TextView tv = ((TextView) activity
					.findViewById(R.id.ivTitleBtnLeftText));
			tv.setText(id);// 设置内容
			tv.setVisibility(View.VISIBLE);
			// Unlike the back button, this finishes the activity without setting a result.
			tv.setOnClickListener(new FinishClickListener(activity));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void setProgressVisible(Activity activity, boolean flag) {
		View progress = activity.findViewById(R.id.leftProgressBar);
		// Hidden means GONE, so the bar takes no layout space.
		int visible = flag ? View.VISIBLE : View.GONE;
		try {
			progress.setVisibility(visible);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void setProgressVisible(View parent, boolean flag) {
		View progress = parent.findViewById(R.id.leftProgressBar);
		int visible = flag ? View.VISIBLE : View.GONE;
		try {
			progress.setVisibility(visible);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void showProgress(Activity activity, boolean flag) {
		if (flag) {
			// Each true call creates a new dialog and replaces the stored one, so a false call
			// must follow a true one. Before any true call the field is null, and dismiss throws
			// NullPointerException.
			progressDialog = DialogHelper.createLoadingDialog(activity);
			progressDialog.show();
		} else {
			progressDialog.dismiss();
		}
	}

	public static DisplayImageOptions createImageOptions() {
		// Uses the thumbnail while loading and the default user icon on failure or an empty URI,
		// and caches in memory and on disc.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.pic_thumb)
				.showImageOnFail(R.drawable.default_user_ic)
				.showImageForEmptyUri(R.drawable.default_user_ic)
				.cacheInMemory(true).cacheOnDisc(true)
				.build();

		return options;
	}

	public static DisplayImageOptions createImageOptions(boolean cacheOnDisc) {

		// Uses the thumbnail for loading, failure and an empty URI; images are always cached in
		// memory, and on disc only when asked.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.pic_thumb)
				.showImageOnFail(R.drawable.pic_thumb)
				.showImageForEmptyUri(R.drawable.pic_thumb).cacheInMemory(true)
				.cacheOnDisc(cacheOnDisc).build();
		return options;

	}

	public static DisplayImageOptions createImageOptions(boolean cacheOnMem,
			boolean cacheOnDisc) {

		// Same placeholders as the one-flag version, with both cache levels chosen by the caller.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.pic_thumb)
				.showImageOnFail(R.drawable.pic_thumb)
				.showImageForEmptyUri(R.drawable.pic_thumb)
				.cacheInMemory(cacheOnMem).cacheOnDisc(cacheOnDisc).build();
		return options;

	}

}
