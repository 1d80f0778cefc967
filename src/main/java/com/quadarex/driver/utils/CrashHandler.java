/*
 * Records uncaught exceptions; creating an instance is enough to install it. On a crash it builds
 * a text report with time, app version, device and thread followed by the stack trace, then writes
 * it to a timestamped file under the log directory and to the debug log. After that it passes the
 * exception to the handler that was installed before it, so the normal crash behaviour still
 * follows.
 */
package com.quadarex.driver.utils;

import android.content.Context;
import android.os.Build;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 未捕获异常记录：把异常和设备信息写进日志目录，再交给原来的处理器。
 * 构造时即安装为默认处理器。
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private final Context mContext;
    private final String mLogDir;
    private final Thread.UncaughtExceptionHandler mDefaultHandler;

    /**
     * The application context is kept because this handler lives for the whole process and must
     * not hold on to an activity.
     */
    public CrashHandler(Context context, String logDir) {
        mContext = context.getApplicationContext();
        mLogDir = logDir;
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        // 重复创建时不叠加，同一个异常只记一次
        mDefaultHandler = previous instanceof CrashHandler
                ? ((CrashHandler) previous).mDefaultHandler : previous;
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // The report is saved before delegating because the previous handler may end the process.
        saveCrashLog(thread, ex);
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }

    private void saveCrashLog(Thread thread, Throwable ex) {
        try {
            Date now = new Date();
            StringWriter writer = new StringWriter();
            PrintWriter printWriter = new PrintWriter(writer);
            printWriter.println("time: " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(now));
            printWriter.println("app: " + Util.getAppVersionName(mContext) + " (" + Util.getAppVersionCode(mContext) + ")");
            printWriter.println("device: " + Build.BRAND + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE
                    + " (" + Build.VERSION.SDK_INT + ")");
            printWriter.println("thread: " + thread.getName());
            printWriter.println();
            ex.printStackTrace(printWriter);
            printWriter.flush();

            // Names have one-second resolution, so two crashes in the same second share a file;
            // saveFile truncates, so the later report replaces the earlier one.
            String fileName = "crash-" + new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.CHINA).format(now) + ".log";
            FileUtil.saveFile(mLogDir + File.separator + fileName, writer.toString());
            LogUtil.show("CrashHandler", writer.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
