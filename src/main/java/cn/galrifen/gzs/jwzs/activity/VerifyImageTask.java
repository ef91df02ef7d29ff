/*
 * Fetches a captcha image in the background while a spinner dialog covers the screen. When it
 * finishes, it either opens the activity's captcha input dialog or shows a retry toast. The
 * CaptchaResponse filled during the fetch is kept and exposed through getResponse, so the confirm
 * listener can send it to the service together with the typed code.
 */
package cn.galrifen.gzs.jwzs.activity;

import android.accounts.NetworkErrorException;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import cn.galrifen.gzs.jwzs.LoginHelper;
import cn.galrifen.gzs.jwzs.exception.ServiceException;
import cn.galrifen.gzs.jwzs.http.CaptchaResponse;
import cn.galrifen.gzs.jwzs.http.ToastUtil;

import java.io.IOException;
import java.io.InputStream;

class VerifyImageTask extends AsyncTask<Void, Void, Bitmap> {

	final DataFetchActivity activity;
	
	private String action;

	/**
	 * Created anew on each load and filled by LoginHelper.fetchCaptcha; VerifyDialogClickListener
	 * reads it after the task completes.
	 */
	private CaptchaResponse response;

	/**
	 * 加载验证码进度条
	 */
	protected ProgressDialog progressDialog;

	public VerifyImageTask(DataFetchActivity activity, String action) {
		this.activity = activity;
		this.action = action;
	}

	/**
	 * 显示进度条
	 */
	private void showProgressDialog() {
		// Built here and shown in onPreExecute; showVerifyImage dismisses it. Both steps run on
		// the main thread, in that order.
		progressDialog = new ProgressDialog(activity.context);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setTitle(null);
		progressDialog.setMessage("正努力获取最新数据...");
		progressDialog.setIcon(android.R.drawable.ic_dialog_map);
		progressDialog.setIndeterminate(true);
		// Not cancelable, so it stays on screen until the task finishes.
		progressDialog.setCancelable(false);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		showProgressDialog();
		progressDialog.show();

	}

	@Override
	protected Bitmap doInBackground(Void... params) {
		return loadVerifyImage(params);
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		showVerifyImage(result);

	}

	/**
	 * 加载验证码图片
	 */
	protected Bitmap loadVerifyImage(Void... params) {
		Bitmap bmImg = null;
		try {
			response = new CaptchaResponse();
			InputStream content = LoginHelper.fetchCaptcha(response).getInputStream();
			// A null stream leaves bmImg null, which leads to the failure toast. decodeStream also
			// returns null for data it cannot decode.
			if (content != null) {
				Bitmap decoded;
				try {
					decoded = BitmapFactory.decodeStream(content);
				} finally {
					// The finally block closes the stream even when decoding throws.
					content.close();
				}
				bmImg = decoded;
			}
		} catch (IOException e) {
			// Each failure is only logged; the null result makes showVerifyImage show the retry
			// toast.
			e.printStackTrace();
		} catch (ServiceException e) {
			e.printStackTrace();
		} catch (NetworkErrorException e) {
			e.printStackTrace();
		}
		return bmImg;
	}

	public CaptchaResponse getResponse() {
		return response;
	}

	/**
	 * 显示验证码图片
	 * 
	 * @param bmImg
	 *            验证码图片
	 */
	protected void showVerifyImage(Bitmap bmImg) {
		super.onPostExecute(bmImg);
		progressDialog.dismiss();

		if (bmImg == null) {
			ToastUtil.showToast(activity.context, "验证码获取失败,请重试");
		} else {
			activity.showVerifyDialog(bmImg, action);
		}

	}

}
