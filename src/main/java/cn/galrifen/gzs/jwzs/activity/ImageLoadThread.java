/*
 * Background thread that gets a bitmap for ImageZoomDialog and hands it to a Handler as a Message.
 * It tries three sources in order: a bundled placeholder when the URL is null, empty or
 * "nopicture", then the file cache keyed by the URL, then an HTTP GET whose decoded image is
 * cached and scaled. The success path sends what 1 with the bitmap, which is null if decoding
 * failed. An IO or network error sends what -1 with the exception.
 */
package cn.galrifen.gzs.jwzs.activity;

import android.accounts.NetworkErrorException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import cn.galrifen.gzs.jwzs.R;
import cn.galrifen.gzs.jwzs.http.CustomHttpClient;
import cn.galrifen.gzs.jwzs.http.DateUtils2;
import cn.galrifen.gzs.jwzs.http.FileCache;
import cn.galrifen.gzs.jwzs.http.HttpRequest;
import cn.galrifen.gzs.jwzs.http.HttpResponse;
import cn.galrifen.gzs.jwzs.http.ImageFileUtil;

import java.io.File;
import java.io.IOException;
import java.net.URL;

class ImageLoadThread extends Thread {

	private final Handler handler;
	private final String imageUrl;
	final ImageZoomDialog dialog;

	ImageLoadThread(ImageZoomDialog imageZoomDialog, String url, Handler handler){
		this.dialog = imageZoomDialog;
		this.imageUrl = url;
		this.handler = handler;
	}
	
	@Override
	public void run() {
		Bitmap bitmap = null;
		final Message message = new Message();
		final FileCache fileCache = new FileCache(dialog.getApplicationContext());
		try {
			if(imageUrl == null || imageUrl.equalsIgnoreCase("nopicture") || TextUtils.isEmpty(imageUrl)){
				bitmap = BitmapFactory.decodeResource(dialog.imageView.getResources(), R.drawable.nopic);
			}
			
			if(bitmap == null){
				// The cache is checked before the network, so a URL that was downloaded once is
				// read from disk after that.
				final File file = new File(fileCache.getCachePath(imageUrl));
				if(file.exists()){
					bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
				}
			}
			
			if (bitmap == null && !TextUtils.isEmpty(imageUrl)) {
				final URL url = new URL(imageUrl);
				Log.i(dialog.TAG, "当前的URL:" + url.toString());
				final HttpResponse response = new HttpResponse();
				final HttpRequest request = new HttpRequest(imageUrl, null, null, "get");
				CustomHttpClient.getInstance().executeRequest(request, response);
				bitmap = BitmapFactory.decodeStream(response.getContent());
				if(bitmap != null){
					try {
						// The unscaled download is what gets written to the cache; only the copy
						// sent to the dialog is scaled.
						ImageFileUtil.saveBitmap(fileCache.getCachePath(imageUrl), bitmap);
					} catch (IOException e) {
						// A failed cache write is only logged, and the downloaded image is still
						// shown.
						e.printStackTrace();
					}
					bitmap = ImageFileUtil.scaleBitmap(dialog, bitmap);
				}
			}
			
			message.what = 1;
			message.obj = bitmap;
		} catch (IOException e) {
			e.printStackTrace();
			message.what = -1;
			message.obj = e;
		} catch (NetworkErrorException e) {
			e.printStackTrace();
			e.printStackTrace();
			message.what = -1;
			message.obj = e;
		}
		// Sent after both the success branch and the error branches, so the handler gets a reply
		// either way.
		handler.sendMessage(message);
	}

}
