/*
 * Turns numeric status messages about a download into UI updates on the shared UpdateManager, on
 * the thread of the looper the handler was created on. Progress redraws the bar and the size text,
 * completion closes the dialog and starts the install, and either failure closes the dialog and
 * shows a long toast.
 */
package cn.galrifen.gzs.jwzs;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class DownloadHandler extends Handler {
	final UpdateManager manager;

	DownloadHandler(UpdateManager updatemanager) {
		super();
		manager = updatemanager;
	}

	@Override
	public void handleMessage(Message message) {
		// Codes 0 and 3 are failures, 1 is progress and 2 is finished; other codes are ignored.
		switch (message.what) {
		case 1:
			manager.progressBar.setProgress(manager.progress);
			// Shows the size as downloaded/total, e.g. 2048/10240.
			manager.progressText.setText((new StringBuilder(
					String.valueOf(manager.downloadedSize))).append("/")
					.append(manager.apkFileSize).toString());
			break;

		case 2:
			manager.progressDialog.dismiss();
			manager.installApk();
			break;

		case 0:
			manager.progressDialog.dismiss();
			Toast.makeText(manager.context, "无法下载安装文件，请检查SD卡是否挂载", Toast.LENGTH_LONG).show();
			break;

		case 3:
			manager.progressDialog.dismiss();
			Toast.makeText(manager.context, "连接服务器失败！", Toast.LENGTH_LONG).show();
			break;

		default:
			break;
		}
	}

}
