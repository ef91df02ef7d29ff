/*
 * Catches uncaught exceptions for the whole process: init stores a context, remembers the previous
 * default handler and installs this singleton in its place. On a crash it builds a plain-text
 * report and an Announcement with the same content, then hands both to a CrashReportSender thread.
 * That thread posts the Announcement, writes the text to external storage and shows an error
 * dialog. The sender reads this object's context, dateFormat, saveCrashFile and showErrorDialog,
 * so init must run before any crash for reports to be made.
 */
package cn.galrifen.gzs.jwzs.http;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.view.WindowManager;

import cn.galrifen.gzs.jwzs.R;
import cn.galrifen.gzs.jwzs.entity.Announcement;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * UncaughtException处理类,当程序发生Uncaught异常的时候,由该类来接管程序,并记录发送错误报告.
 * 
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    /**
     * Log tag, also used by CrashReportSender.
     */
    static final String TAG = CrashHandler.class.getName();
    // 系统默认的UncaughtException处理类
    private Thread.UncaughtExceptionHandler defaultHandler;
    Context context;// 程序的Context对象
    /**
     * Formats the report date that CrashReportSender sends.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss");
    private static CrashHandler instance;

    /**
     * 保证只有一个CrashHandler实例
     */
    private CrashHandler() {
    }

    /**
     * 获取CrashHandler实例 ,单例模式
     */
    public static CrashHandler getInstance() {

        // Created lazily on the first call; later calls return the same object.
        if (instance == null)
            instance = new CrashHandler();
        return instance;

    }

    /**
     * 初始化
     * 
     * @param context
     */
    public void init(Context context) {
        // Reports and the dialog are built from this context; until init runs, handleException
        // returns false.
        this.context = context;
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * 当UncaughtException发生时会转入该重写的方法来处理
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // The previous handler only runs when handleException declines, which happens just for a
        // null exception or a missing context; otherwise the rest of the work is left to the
        // sender thread.
        if (!handleException(ex) && defaultHandler != null) {
            // 如果自定义的没有处理则让系统默认的异常处理器来处理
            defaultHandler.uncaughtException(thread, ex);
        }
    }

    /**
     * 自定义错误处理,收集错误信息 发送错误报告等操作均在此完成.
     * 
     * @param ex
     * @return true:如果处理了该异常信息;否则返回false.
     */
    public boolean handleException(Throwable ex) {
        // Returns true as soon as the sender thread has started, before any report is sent or
        // saved.
        if (ex == null || context == null) {
            return false;
        }

        final String crashReport = buildCrashText(context, ex);

        final Announcement _crashReport = buildCrashReport(context, ex);

        new CrashReportSender(this, _crashReport, crashReport).start();
        return true;
    }

    final Dialog showErrorDialog(Context context, String crashReport2,
            final File crashFile) {
        // The dialog's title and message come from string resources; the submit and cancel buttons
        // get listeners that hold this handler.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setIcon(android.R.drawable.ic_dialog_info);
        builder.setTitle(R.string.app_error);
        builder.setMessage(R.string.app_error_message);
        builder.setPositiveButton(R.string.submit_report, new SubmitReportClickListener(this));
        builder.setNegativeButton(android.R.string.cancel, new CancelReportClickListener(this));

        Dialog dialog = builder.create();
        // A system alert window type lets the dialog show from the sender thread without an
        // activity window.
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        dialog.show();
        return dialog;
    }

    File saveCrashFile(String crashReport) {
        String fileName = "crash-" + System.currentTimeMillis() + ".txt";
        File crashFile = null;
        // Nothing is written unless external storage is mounted; the file then goes into a crash
        // folder at the storage root, named crash-<current millis>.txt.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {

            try {
                File crashDir = new File(Environment
                        .getExternalStorageDirectory().getAbsolutePath()
                        + File.separator + "crash");
                if (!crashDir.exists()) {
                    crashDir.mkdir();
                }
                crashFile = new File(crashDir, fileName);
                FileOutputStream trace = new FileOutputStream(crashFile);
                try {
                    trace.write(crashReport.toString().getBytes());
                } finally {
                    // The stream is closed even if writing fails; any exception falls through to
                    // the catch, and the method then returns null.
                    trace.close();
                }
                
                
                return crashFile;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    private String buildCrashText(Context context, Throwable ex) {
        PackageInfo pi = getPackageInfo(context);
        StringBuffer errorReport = new StringBuffer();
        // The text has one line each for the version, the Android release with device model, and
        // the exception message, followed by one line per stack frame; only the top throwable's
        // frames are listed.
        errorReport.append("Version: " + pi.versionName + "(" + pi.versionCode
                + ")\n");
        errorReport.append("Android: " + android.os.Build.VERSION.RELEASE
                + "(" + android.os.Build.MODEL + ")\n");
        errorReport.append("Exception: " + ex.getMessage() + "\n");
        StackTraceElement[] elements = ex.getStackTrace();
        for (int i = 0; i < elements.length; i++) {
            errorReport.append(elements[i].toString() + "\n");
        }
        return errorReport.toString();
    }

    private PackageInfo getPackageInfo(Context context) {
        // A failed lookup yields an empty PackageInfo, so the report then shows a null version
        // name and code 0.
        PackageInfo pi = null;
        try {
            PackageManager pm = context.getPackageManager();
            pi = pm.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace(System.err);
        }
        if (pi == null) {
            pi = new PackageInfo();
        }

        return pi;
    }

    private Announcement buildCrashReport(Context context, Throwable ex) {
        PackageInfo pi = getPackageInfo(context);
        // Maps the crash onto Announcement fields: author holds the Android release and model,
        // content the full text report, view count the version code and title the version name,
        // with the current time as publish date.
        Announcement _crashReport = new Announcement();
        _crashReport.setPublishDate(new Date());
        _crashReport.setAuthor("Android: " + android.os.Build.VERSION.RELEASE
                + "(" + android.os.Build.MODEL + ")");
        // Reads the stored context field rather than the parameter.
        _crashReport.setContent(buildCrashText(this.context, ex));
        _crashReport.setViewCount(pi.versionCode);
        _crashReport.setTitle(pi.versionName);
        return _crashReport;
    }
}
