/*
 * Background thread that finishes crash handling for CrashHandler. It first posts the report as
 * form fields to a crash-report endpoint and logs the parsed reply, then saves the text to a file
 * and shows the error dialog. Network and parse failures are printed and do not stop the file and
 * dialog steps.
 */
package cn.galrifen.gzs.jwzs.http;

import android.accounts.NetworkErrorException;
import android.os.Looper;

import org.apache.http.message.BasicNameValuePair;

import cn.galrifen.gzs.jwzs.entity.Announcement;
import cn.galrifen.gzs.jwzs.entity.Result;

import java.io.File;

import org.xml.sax.SAXException;

class CrashReportSender extends Thread {

	private final Announcement report;
	final CrashHandler owner;
	private final String content;

	CrashReportSender(CrashHandler ch, Announcement _crashReport, String crashReport) {
		super();
		owner = ch;
		report = _crashReport;
		content = crashReport;
	}

	private void sendReport(Announcement rept) throws NetworkErrorException {

		HttpRequest request = new HttpRequest();
		request.setMethod("post");
		request.setUri("http://crash-reports.example:9001/ZhuShou/zhushou/appManage_saveReport.action");
		// Each Announcement field goes to its own crashReport parameter. The date is formatted
		// with the owner's shared dateFormat, or sent as null when missing, and the version code
		// is sent as text.
		request.addParam(new BasicNameValuePair("crashReport.env", rept.getAuthor())).addParam(
				new BasicNameValuePair("crashReport.exception", rept.getContent())).addParam(
				new BasicNameValuePair("crashReport.versionName", rept.getTitle())).addParam(
				new BasicNameValuePair("crashReport.date",
						rept.getPublishDate() == null ? null : owner.dateFormat
								.format(rept.getPublishDate()))).addParam(
				new BasicNameValuePair("crashReport.versionCode", String.valueOf(rept.getViewCount())));
		HttpResponse response = new HttpResponse();

		// The client call fills in the response object, which is read right after.
		CustomHttpClient.getInstance().executeRequest(request, response);
		try {
			Result result = Result.parse(response.getContent());

			Logger.debug(CrashHandler.TAG, result.toString());
		} catch (SAXException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void run() {
		try {
			Logger.debug(CrashHandler.TAG, "提交崩溃报告");
			sendReport(report);
		} catch (NetworkErrorException e) {
			e.printStackTrace();
		}

		// The dialog is created on this worker thread, so the thread needs a Looper; loop then
		// blocks the thread to deliver the dialog's events and does not return while the looper
		// runs.
		Looper.prepare();
        File crashFile = owner.saveCrashFile(content);
        owner.showErrorDialog(owner.context, content, crashFile);
        Looper.loop();
	}
}
