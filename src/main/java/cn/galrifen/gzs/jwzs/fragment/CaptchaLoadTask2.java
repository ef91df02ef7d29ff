/*
 * Background task that downloads a captcha image for a BaseDataFragment and hands it to the
 * fragment's captcha dialog. onPreExecute shows a non-cancelable spinner, and doInBackground
 * fetches and decodes the image. onPostExecute then dismisses the spinner and shows either the
 * dialog or a failure toast. The CaptchaResponse filled during the fetch is kept so the confirm
 * listener can send it with the typed code.
 */
package cn.galrifen.gzs.jwzs.fragment;

import android.accounts.NetworkErrorException;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;

import cn.galrifen.gzs.jwzs.LoginHelper;
import cn.galrifen.gzs.jwzs.exception.ServiceException;
import cn.galrifen.gzs.jwzs.http.CaptchaResponse;
import cn.galrifen.gzs.jwzs.http.ToastUtil;

class CaptchaLoadTask2 extends AsyncTask<Void, Void, Bitmap> {

    private String action;
    final BaseDataFragment owner;
    protected ProgressDialog progressDialog;
    /**
     * Created anew on each download and filled by LoginHelper.fetchCaptcha; it stays null until
     * the background step runs.
     */
    private CaptchaResponse captchaResponse;

    public CaptchaLoadTask2(BaseDataFragment fragment, String action) {
        this.owner = fragment;
        this.action = action;
    }

    private void showProgressDialog() {
        progressDialog = new ProgressDialog(owner.context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setTitle(null);
        progressDialog.setMessage("正努力获取最新数据...");
        progressDialog.setIcon(android.R.drawable.ic_dialog_map);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
    }

    /**
     * 下载验证码
     */
    protected Bitmap downloadCaptcha(Void... params) {
        Bitmap bitmap = null;
        try {
            captchaResponse = new CaptchaResponse();
            InputStream in = LoginHelper.fetchCaptcha(captchaResponse)
                    .getInputStream();
            if (in != null) {
                Bitmap decoded;
                try {
                    // decodeStream returns null when the data is not a decodable image, which
                    // leads to the failure toast.
                    decoded = BitmapFactory.decodeStream(in);
                } finally {
                    // Closed in finally so the stream is released even when decoding throws.
                    in.close();
                }
                bitmap = decoded;
            }
        } catch (IOException e) {
            // Each caught failure is only printed and leaves bitmap null, so onPostExecute reports
            // a failure instead of the task crashing.
            e.printStackTrace();
        } catch (ServiceException e) {
            e.printStackTrace();
        } catch (NetworkErrorException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public CaptchaResponse getResponse(){
        return captchaResponse;
    }

    protected void onCaptchaLoaded(Bitmap bitmap) {
        super.onPostExecute(bitmap);
        // The spinner was built in onPreExecute, which runs before this on the UI thread.
        progressDialog.dismiss();
        if (bitmap == null) {
            ToastUtil.showToast(owner.context, "验证码获取失败,请重试");
        } else {
            owner.showCaptchaDialog(bitmap, action);
        }
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        return downloadCaptcha(params);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        onCaptchaLoaded(bitmap);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        showProgressDialog();
        progressDialog.show();
    }
}
