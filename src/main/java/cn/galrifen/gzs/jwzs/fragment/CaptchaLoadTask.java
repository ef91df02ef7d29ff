/*
 * Fetches a login captcha image off the UI thread and shows it in the owning login fragment's
 * dialog. onPreExecute shows a spinner the user cannot cancel. doInBackground creates a fresh
 * CaptchaResponse, downloads the image and decodes it. onPostExecute dismisses the spinner and
 * shows either the captcha with the stored action or a failure toast. getResponse exposes the
 * CaptchaResponse so a later step can send it along with the typed code.
 */
package cn.galrifen.gzs.jwzs.fragment;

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

class CaptchaLoadTask extends AsyncTask<Void, Void, Bitmap> {
	final LoginFragment owner;
	private String action;
	/**
	 * Created anew in each background run and read later from the UI thread through getResponse.
	 * It is null before doInBackground starts.
	 */
	private CaptchaResponse captcha;
	
	public CaptchaLoadTask(LoginFragment owner, String action) {
		this.owner = owner;
		this.action = action;
	}
	
	protected ProgressDialog progressDialog;

	private void initProgressDialog() {
		progressDialog = new ProgressDialog(owner.activity);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setTitle(null);
		progressDialog.setMessage("正努力获取最新数据...");
		progressDialog.setIcon(android.R.drawable.ic_dialog_map);
		progressDialog.setIndeterminate(true);
		// Not cancelable, so the back key cannot dismiss it; only showCaptcha does.
		progressDialog.setCancelable(false);
	}

	protected Bitmap loadCaptcha(Void... params) {
		Bitmap bmp = null;
		try {
			captcha = new CaptchaResponse();
			// The same CaptchaResponse passed to LoginHelper.fetchCaptcha is the one getResponse
			// returns. The returned object's content stream is what gets decoded.
			InputStream stream = LoginHelper.fetchCaptcha(captcha).getContent();
			if (stream != null) {
				try {
					bmp = BitmapFactory.decodeStream(stream);
				} finally {
					// Closed in finally so the stream is released even when decoding throws.
					stream.close();
				}
			}
		} catch (IOException e) {
			// Each of the three caught failures is only printed. bmp stays null, so the UI side
			// shows the retry toast; decodeStream also yields null for bytes it cannot decode.
			e.printStackTrace();
		} catch (ServiceException e) {
			e.printStackTrace();
		} catch (NetworkErrorException e) {
			e.printStackTrace();
		}
		return bmp;
	}
	
	public CaptchaResponse getResponse() {
		return captcha;
	}

	protected void showCaptcha(Bitmap result) {
		super.onPostExecute(result);
		progressDialog.dismiss();
		// A null bitmap means the download or the decode failed.
		if (result == null) {
			ToastUtil.showToast(owner.activity, "验证码获取失败,请重试");
		} else {
			owner.showCaptchaDialog(result, action);
		}
	}

	@Override
	protected Bitmap doInBackground(Void... params) {
		return loadCaptcha(params);
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		showCaptcha(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		initProgressDialog();
		progressDialog.show();
	}
}
