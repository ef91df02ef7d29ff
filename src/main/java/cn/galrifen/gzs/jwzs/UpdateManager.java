/*
 * Checks a server for a newer app version and guides the user through updating. checkUpdate
 * records the context and the installed versionCode, can show a cancelable wait dialog, and starts
 * VersionCheckThread, which reports to UpdateCheckHandler. fetchVersion fetches and parses the
 * version data. showUpdateDialog shows updateNotes with buttons handled by UpdateConfirmListener
 * and UpdateDismissListener. showDownloadDialog opens the progress dialog and runs
 * UpdateDownloadTask on a new thread, with DownloadHandler on the calling thread. installApk hands
 * apkFilePath to the package installer. The helpers and this class share state through its fields,
 * on one lazily created instance.
 */
package cn.galrifen.gzs.jwzs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.galrifen.gzs.jwzs.app.AppContext;
import cn.galrifen.gzs.jwzs.entity.Option;
import cn.galrifen.gzs.jwzs.http.CustomHttpClient;
import cn.galrifen.gzs.jwzs.http.HttpRequest;
import cn.galrifen.gzs.jwzs.http.HttpResponse;
import cn.galrifen.gzs.jwzs.parser.AppUpdateParser;

import java.io.File;

/**
 * 检查更新：读取服务器上的版本信息，有新版本时提示下载并安装
 */
public class UpdateManager {

	/** 版本信息地址 */
	static final String VERSION_URL = "http://app-server.example:9001/ZhuShou/zhushou/appManage_checkVersion.action";

	/**
	 * Created by getInstance on first use, so every caller reads and writes the same fields.
	 */
	private static UpdateManager instance;

	/**
	 * Replaced on each checkUpdate call. The dialogs and the install intent use the context of the
	 * most recent check.
	 */
	Context context;
	/** 当前版本号 */
	int currentVersion;
	/** 检查更新时的等待框 */
	ProgressDialog checkDialog;
	/** 服务器端的版本信息 */
	Option versionInfo;
	String downloadUrl;
	/**
	 * Used as the message of the update dialog.
	 */
	String updateNotes;

	/** 下载进度框 */
	Dialog progressDialog;
	ProgressBar progressBar;
	TextView progressText;
	Handler progressHandler;
	int progress;
	String downloadedSize;
	String apkFileSize;
	String savePath;
	String apkFilePath;
	String tmpFilePath;
	/**
	 * Reset to false each time the download dialog opens, so a cancel from an earlier download
	 * does not carry over.
	 */
	boolean downloadCancelled;

	public static UpdateManager getInstance() {
		if (instance == null) {
			instance = new UpdateManager();
		}
		return instance;
	}

	/**
	 * 检查更新
	 * 
	 * @param showMessage
	 *            是否显示检查中的等待框，以及已是最新版本或检查失败的提示
	 */
	public void checkUpdate(Context context, boolean showMessage) {
		this.context = context;
		try {
			// A failed package lookup is only logged. currentVersion then keeps its earlier value,
			// which is 0 on a fresh instance.
			currentVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Cleared first so a quiet check (showMessage false) does not keep a reference to an older
		// wait dialog.
		checkDialog = null;
		if (showMessage) {
			// Indeterminate and cancelable; cancelling goes to UpdateCancelListener.
			checkDialog = ProgressDialog.show(context, null, "正在检测，请稍后...", true, true,
					new UpdateCancelListener(this));
		}
		// The network work runs off the calling thread. The handler is given showMessage so it
		// knows whether to report an up-to-date or failed result.
		new VersionCheckThread(this, new UpdateCheckHandler(this, showMessage)).start();
	}

	/**
	 * Blocking call that sends a GET to VERSION_URL through the shared HTTP client and parses the
	 * response stream into an Option. Network and parse errors propagate to the caller.
	 */
	static Option fetchVersion(UpdateManager owner, AppContext appContext) throws Exception {
		HttpRequest request = new HttpRequest();
		request.setUrl(VERSION_URL);
		request.setMethod("get");
		HttpResponse response = new HttpResponse();
		CustomHttpClient.getInstance().executeRequest(request, response);
		return AppUpdateParser.parse(response.getInputStream());
	}

	/**
	 * @param type
	 *            0 已是最新版本，1 检查失败
	 */
	static void showUpdateMessage(UpdateManager owner, int type) {
		// Only type 0 gets the up-to-date text; any other value shows the failure text.
		new AlertDialog.Builder(owner.context).setTitle("系统提示")
				.setMessage(type == 0 ? "您当前已经是最新版本" : "无法获取版本更新信息")
				.setPositiveButton("确定", null).create().show();
	}

	void showUpdateDialog() {
		new AlertDialog.Builder(context).setTitle("软件版本更新")
				.setMessage(updateNotes)
				.setPositiveButton("立即更新", new UpdateConfirmListener(this))
				.setNegativeButton("以后再说", new UpdateDismissListener(this)).create().show();
	}

	void showDownloadDialog() {
		View view = LayoutInflater.from(context).inflate(R.layout.update_progress, null);
		progressBar = (ProgressBar) view.findViewById(R.id.update_progress);
		progressText = (TextView) view.findViewById(R.id.update_progress_text);
		// The Cancel button and a back-press cancel have separate listeners. Touching outside is
		// turned off below, so the dialog cannot be dismissed that way.
		progressDialog = new AlertDialog.Builder(context).setTitle("正在下载新版本").setView(view)
				.setNegativeButton("取消", new UpdateCancelButtonListener(this))
				.setOnCancelListener(new UpdateDialogCancelListener(this)).create();
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
		downloadCancelled = false;
		// Created on the calling thread's looper, so the download thread can post its progress
		// back to that thread.
		progressHandler = new DownloadHandler(this);
		new Thread(new UpdateDownloadTask(this)).start();
	}

	/**
	 * 安装下载好的APK
	 */
	void installApk() {
		File apkFile = new File(apkFilePath);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The package-archive MIME type routes the file URI to the system installer.
		intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
		// Needed because context need not be an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
