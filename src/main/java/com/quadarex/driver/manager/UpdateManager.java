/*
 * Downloads a new APK on a background thread and opens the system installer when the download
 * ends. downloadApk creates the save directory and starts a Thread that runs this object's run(),
 * which streams the file from the VersionEntity URL into mSavePath/APK_NAME. The worker touches no
 * views: it posts message codes to mHandler, which shows and hides the wait and progress dialogs
 * and calls installApk on DOWNLOAD_FINISH. cancelUpdate is shared between the two sides.
 * Dismissing the progress dialog sets it, and the download loop stops at its next check.
 */
package com.quadarex.driver.manager;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;

import com.quadarex.driver.base.App;
import com.quadarex.driver.entity.VersionEntity;
import com.quadarex.driver.utils.ExceptionUtil;
import com.quadarex.driver.utils.Util;
import com.quadarex.driver.view.custom.ProgressDialogView;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 *  功能: 版本升级管理器
 */

public class UpdateManager implements Runnable{

    /**
     * Message codes for mHandler; they only need to be distinct from one another.
     */
    private static final int UPDATE_PROGRESS = 1;
    private static final int EXCEPTION_EXIT = 3;
    private static final int ALERT_HINT = 5;
    private static final int EXIT = 4;
    private static final int SHOW_PROGRESS_DIALOG = 106;
    private static final int DOWNLOAD_FINISH = 107;
    private static final int SHOW_WAIT_DIALOG = 108;
    private static final int DISMISS_WAIT_DIALOG = 109;

    //下载路径
    private String mSavePath;
    private Context mContext;
    /**
     * Percentage written by the download thread and read by the handler when UPDATE_PROGRESS
     * arrives.
     */
    private int progress;
    private String APK_NAME;

    private ProgressDialog progressDialog;
    private ProgressDialogView progressDialogView;
    private VersionEntity versionEntity;
    private boolean cancelUpdate = false;
    private Thread downLoadThread;

    /**
     * A Handler built with no Looper binds to the constructing thread's looper, so UpdateManager
     * must be created on a thread that has one, normally the main thread.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_PROGRESS:
                    progressDialog.setProgress(progress);
                    break;
                // Dismissing here also runs the dismiss listener, but the download loop has
                // already exited by then.
                case DOWNLOAD_FINISH:
                    progressDialog.dismiss();
                    installApk();
                    break;
                case EXCEPTION_EXIT:
                    ExceptionUtil.showDialog("更新失败");
                    mHandler.sendEmptyMessageDelayed(EXIT , 500);
                    break;
                case SHOW_PROGRESS_DIALOG:
                    progressDialog.show();
                    break;
                case ALERT_HINT:
                    progressDialog.dismiss();
                    cancelUpdate = false;
                    ExceptionUtil.showDialog("更新失败");
                    break;
                case SHOW_WAIT_DIALOG:
                    progressDialogView.show();
                    break;
                case DISMISS_WAIT_DIALOG:
                    progressDialogView.dismiss();
                    break;
            }
        }
    };

    private UpdateManager() {
    }
    /**
     * Builds both dialogs up front. APK_NAME embeds the version name, so each version gets its own
     * file; for example, a version name of "2.1" gives "zjDriver2.1.apk".
     */
    public UpdateManager(Context context , VersionEntity entity) {
        this.mContext = context;
        this.versionEntity = entity;
        APK_NAME = "zjDriver" + entity.getVersionName() + ".apk";
        progressDialogView = new ProgressDialogView(mContext);
        progressDialog = new ProgressDialog(mContext);
        progressDialog.setTitle("更新提示");
        progressDialog.setMessage("请稍后...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMax(100);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

        // Back presses and outside touches cannot close the dialog, so it is closed through the
        // handler, and any dismissal sets cancelUpdate, which ends the download loop.
        progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                cancelUpdate = true;
            }
        });
    }

    public void downloadApk() {
        try {
            mSavePath = App.DOWNLOAD_APP_PATH;
            File destDir = new File(mSavePath);
            if (!destDir.exists()) {
                // mkdir creates only the last directory, so the parent of DOWNLOAD_APP_PATH has to
                // exist already.
                destDir.mkdir();
            }

            boolean connect = Util.isNetworkConnected(mContext);
            // When offline no thread is started and the user only sees the failure dialog.
            if (connect) {
                downLoadThread = new Thread(this);
                downLoadThread.start();
            } else {
                ExceptionUtil.showDialog("更新失败,请检查网络!");
            }
        } catch (Exception e) {
            ExceptionUtil.showDialog("更新异常");
        }
    }

    private void installApk() {
        File apkFile = new File(mSavePath, APK_NAME);
        // If the download left no file, this returns without telling the user.
        if (!apkFile.exists()) {
            return;
        }

        Intent i = new Intent();
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.setAction(Intent.ACTION_VIEW);
        if(Build.VERSION.SDK_INT >= 24){
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            i.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            chmod("777", mSavePath);
            Uri apkUri = FileProvider.getUriForFile(mContext, "com.quadarex.driver.fileprovider", apkFile);
            i.setDataAndType(apkUri, "application/vnd.android.package-archive");
        }else {
            i.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        }
        mContext.startActivity(i);
    }

    //修改文件权限
    public void chmod(String permission, String path){
        try{
            // The command runs as a separate process through Runtime.exec and is not waited for;
            // an IOException is only printed.
            String command = "chmod " + permission + " " + path;
            Runtime runtime = Runtime.getRuntime();
            runtime.exec(command);
        }catch(IOException e){
            e.printStackTrace();
        }
    }

    @Override
    public void run() {
        HttpURLConnection conn = null;
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            // A malformed URL throws here, before any dialog is shown, and lands in the catch
            // block.
            URL url = new URL(versionEntity.getUrl());
            // The wait dialog covers only the connection phase and is hidden once connect()
            // returns.
            mHandler.sendEmptyMessage(SHOW_WAIT_DIALOG);
            conn = (HttpURLConnection) url.openConnection();
            // The connect and read timeouts are 5000 ms each; exceeding either throws into the
            // catch.
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            conn.connect();
            mHandler.sendEmptyMessage(DISMISS_WAIT_DIALOG);

            int length = conn.getContentLength();
            is = conn.getInputStream();

            File apkFile = new File(mSavePath, APK_NAME);
            fos = new FileOutputStream(apkFile);
            int count = 0;
            byte buf[] = new byte[1024];

            mHandler.sendEmptyMessage(SHOW_PROGRESS_DIALOG);

            do {
                int numread = is.read(buf);
                count += numread;
                // For example, with length 2,048,000 and count 1,024,000 this gives 0.5 × 100 =
                // 50.
                progress = (int) (((float) count / length) * 100);
                mHandler.sendEmptyMessage(UPDATE_PROGRESS);
                // A read of -1 or 0 ends the loop: DOWNLOAD_FINISH is posted and nothing further
                // is written.
                if (numread <= 0) {
                    mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
                    break;
                }
                fos.write(buf, 0, numread);
            } while (!cancelUpdate);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including a bad URL, a timeout or a write error, resets the flag and
            // posts the dismiss-wait and failure-dialog messages in that order.
            cancelUpdate=false ;
            mHandler.sendEmptyMessage(DISMISS_WAIT_DIALOG);
            mHandler.sendEmptyMessage(ALERT_HINT);
        } finally {
            // Runs after a finish, a cancel or a failure alike, closing the file before the
            // network stream and then dropping the connection.
            closeQuietly(fos);
            closeQuietly(is);
            if (conn != null) {
                conn.disconnect();
            }
        }

    }

    /**
     * Accepts null so the finally block can pass streams that were never opened; close errors are
     * printed and otherwise ignored.
     */
    private void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
