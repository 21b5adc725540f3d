/*
 * Shows an update prompt built from version metadata passed in the launching Intent, then
 * downloads the new package to a fixed file in the external Downloads folder and hands it to the
 * system installer. onCreate fills the dialog text and picks its two buttons: download now or
 * install an already-present file, and exit the app or postpone. The download button checks
 * storage and starts DownloadTask, which streams to the file on a background thread, feeds the
 * dialog's progress bar, and on completion validates the file before launching the installer. The
 * volatile state field and the task's cancelled flag carry state between the UI-thread listeners
 * and the worker. The dialog field is cleared on dismissal, so code checks it for null before use.
 */
package com.hikvision.hikconnect.update;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.main.CustomApplication;
import com.videogo.common.HikAsyncTask;
import com.videogo.main.RootActivity;
import com.videogo.restful.bean.resp.RemoteVersion;
import com.videogo.util.LogUtil;
import com.videogo.util.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import unnamed.ActivityStack;
import androidx.appcompat.app.AlertDialog;
import com.videogo.util.MemoryUtil;
import unnamed.ExitAppTask;

public class UpdateActivity extends RootActivity {

    private static final String TAG = "UpdateActivity";

    /**
     * Download lifecycle values: IDLE before a download or after a cancel, RUNNING while bytes
     * stream, FINISH once the stream ends, ERROR after a connection or IO failure.
     */
    final static int STATE_IDLE = 3;
    final static int STATE_RUNNING = 4;
    final static int STATE_FINISH = 5;
    final static int STATE_ERROR = 6;
    private TextView contentView;
    private ProgressBar progressBar;
    private TextView ratioView;
    CustomApplication app;
    private boolean updateIsExist = false;
    private boolean forceUpdate = false;
    private long apkSize;
    /**
     * Volatile because DownloadTask writes it on the background thread while dialog listeners and
     * onPostExecute read it on the UI thread.
     */
    volatile int state = STATE_IDLE;
    AlertDialog dialog;
    DownloadTask downloadTask;

    RemoteVersion remoteVersion = null;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        app = (CustomApplication) getApplication();
        // Registers this activity under its local class name so the shared ActivityStack can find
        // it by name.
        ActivityStack.getInstance().putNamedActivity(this.getLocalClassName(), this);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            this.remoteVersion = extras.getParcelable("client_version_info");
            this.updateIsExist = extras.getBoolean("update_is_exist");
            this.forceUpdate = extras.getBoolean("update_force");
        }

        // Touches outside the dialog are ignored, so it closes only through its buttons, or Back
        // outside a running download.
        dialog = new AlertDialog.Builder(this).create();
        View view = LayoutInflater.from(this).inflate(R.layout.update_notify, null);
        dialog.setTitle(getString(R.string.update_dialog_title));
        dialog.setView(view);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                // Consuming Back while a download runs keeps the dialog and its progress bar on
                // screen; in every other state Back falls through to default handling.
                if (state == STATE_RUNNING && keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
        // DismissListener nulls the dialog field, so the null checks later in this class skip a
        // dialog that is already gone.
        dialog.setOnDismissListener(new DismissListener(this));

        contentView = (TextView) view.findViewById(R.id.content);
        progressBar = (ProgressBar) view.findViewById(R.id.progress);
        ratioView = (TextView) view.findViewById(R.id.ratio);

        // Progress views stay hidden until DownloadTask publishes its first progress value.
        ratioView.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);

        // The advertised size is both shown to the user and used as the denominator for the
        // progress percentage.
        apkSize = remoteVersion.getApkSize();

        String changeLog = remoteVersion.getChangLog();
        // The changelog may hold the two-character sequence backslash-n; it becomes a real line
        // break, so "Fix A\nFix B" shows on two lines.
        changeLog = changeLog.replace("\\n", "\n");
        contentView.setText(getString(R.string.update_content_version) + remoteVersion.getLatestVersionName() + "\n"
                + getString(R.string.update_packagesize) + Utils.formatSize(apkSize) + "\n"
                + getString(R.string.update_changelog) + "\n" + changeLog);

        // The negative slot means download when no package file is present yet, otherwise install
        // the file already in Downloads.
        if (!updateIsExist) {
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getText(R.string.update_download_now),
                    new DownloadClickListener(this));
        } else {
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getText(R.string.update_intstall_now),
                    new InstallClickListener(this));
        }

        // A forced update offers only Exit as the alternative; otherwise the user may postpone
        // with Next time.
        if (forceUpdate) {
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, getText(R.string.update_exit),
                    new ExitClickListener(this));
        } else {
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, getText(R.string.update_next_time),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                // 通过反射修改 mShowing，控制按钮点击后对话框是否关闭
                                Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
                                field.setAccessible(true);
                                field.set(dialog, true);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            LogUtil.infoLog(TAG, "cacel update");

                            // Postponing during a download also stops the worker, and state
                            // returns to IDLE before the activity closes.
                            if (state == STATE_RUNNING) {
                                cancelDownload();
                                state = STATE_IDLE;
                            }
                            if (!isFinishing()) {
                                if (dialog != null)
                                    dialog.dismiss();
                            }
                            finish();
                        }
                    });
        }
        dialog.show();
    }

    final class DownloadTask extends HikAsyncTask {
        volatile boolean cancelled = false;

        @Override
        public final Object doInBackground(Object[] pParams) {
            File f = null;
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                // Also set by DownloadClickListener before execute; setting it here again marks
                // the work as running from the worker's own thread.
                state = STATE_RUNNING;

                URL url = new URL(remoteVersion.getApkUrl());
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.connect();

                is = conn.getInputStream();

                // Same fixed path that deleteOldApk and InstallClickListener use, so a newer
                // download overwrites the old file and Install finds it.
                String filePath = Environment.getExternalStorageDirectory() + "/"
                        + Environment.DIRECTORY_DOWNLOADS + "/Ezviz.apk";
                f = new File(filePath);
                fos = new FileOutputStream(f);
                long totalLength = 0L;
                int len = 0;
                byte[] buffer = new byte[1024];
                long previous = System.currentTimeMillis();
                while (true) {
                    len = is.read(buffer);
                    // read returns -1 at end of stream; clamping at zero keeps that from reducing
                    // the byte count.
                    totalLength += Math.max(len, 0);
                    long current = System.currentTimeMillis();

                    // Throttles UI updates to at most one every 200 ms; a 1 MB transfer in
                    // 1024-byte chunks would otherwise post about a thousand updates.
                    if (current - previous > 200) {
                        publishProgress(new Long[]{totalLength});
                        previous = current;
                    }
                    // End of stream: state moves to FINISH and one last update is always
                    // published, so the bar shows the final count even inside the 200 ms window.
                    if (len <= 0) {
                        state = STATE_FINISH;
                        publishProgress(new Long[]{totalLength});
                        break;
                    }
                    fos.write(buffer, 0, len);
                    // Cancellation is checked only after each chunk is written, and the loop exits
                    // with state not set to FINISH, so onPostExecute treats the file as incomplete
                    // and deletes it.
                    if (cancelled)
                        break;
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
                state = STATE_ERROR;
            } catch (IOException e) {
                e.printStackTrace();
                state = STATE_ERROR;

            } finally {
                try {
                    if (is != null)
                        is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    if (fos != null)
                        fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // Returns the file even after an error or cancel; onPostExecute uses state, not this
            // value alone, to judge success.
            return f;
        }

        @Override
        public final void onPostExecute(Object f) {
            // Any result other than an existing file with state FINISH removes the partial file;
            // only ERROR also shows a toast and closes, while a cancel leaves closing to the
            // cancelling listener.
            if (f == null || !((File) f).exists() || state != STATE_FINISH) {
                deleteOldApk();
                if (state == STATE_ERROR) {
                    Utils.showToast(UpdateActivity.this,
                            R.string.download_error);
                    if (!isFinishing()) {
                        if (dialog != null)
                            dialog.dismiss();
                    }
                    finish();
                }
            } else {
                if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    Utils.showToast(UpdateActivity.this, R.string.images_manager_no_SDCard);
                } else if (!isOwnPackage((File) f)) {
                    deleteOldApk();
                    Utils.showToast(UpdateActivity.this, R.string.download_error);
                } else {
                    Intent intent = new Intent();
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setAction("android.intent.action.VIEW");
                    intent.setDataAndType(Uri.fromFile((File) f), "application/vnd.android.package-archive");
                    startActivity(intent);
                }
                // Whichever branch was taken, a finished download ends the prompt.
                if (!isFinishing()) {
                    if (dialog != null)
                        dialog.dismiss();
                }
                finish();
            }
        }

        @Override
        public final void onProgressUpdate(Object[] val) {
            Long[] values = (Long[]) val;
            // Updates are skipped once the dialog has been dismissed and its field nulled.
            if (dialog != null) {
                ratioView.setVisibility(View.VISIBLE);
                if (progressBar.getVisibility() != View.VISIBLE)
                    progressBar.setVisibility(View.VISIBLE);
                Long currentSize = values[0];
                String pro = Utils.formatProgress(currentSize, apkSize);
                // A zero advertised size would divide by zero, so the bar is then shown but never
                // advanced. Example: 500000 of 2000000 bytes gives 50000000 / 2000000 = 50; more
                // bytes than advertised clamps to 100 and "100%".
                if (apkSize != 0) {
                    int progress = (int) ((currentSize * 100) / apkSize);
                    if (progress > 100) {
                        progressBar.setProgress(100);
                        ratioView.setText("100%");
                    } else {
                        progressBar.setProgress(progress);
                        ratioView.setText(pro);
                    }
                }
            }
        }
    }

    /**
     * Only raises the flag; the worker stops after its current chunk, and callers reset state
     * themselves.
     */
    public final void cancelDownload() {
        Utils.showToast(UpdateActivity.this, R.string.download_canceled);
        downloadTask.cancelled = true;
    }

    /**
     * False for a file that is another app's package. The installer itself refuses this app's
     * package signed with another key, and a file that is no package.
     */
    private boolean isOwnPackage(File apk) {
        // Flag 0 requests no extra details; only the package name of the parsed archive is
        // compared.
        PackageInfo archive = getPackageManager().getPackageArchiveInfo(apk.getAbsolutePath(), 0);
        return archive == null || getPackageName().equals(archive.packageName);
    }

    /**
     * Static so the click listeners can clear the file before a new download; a failed delete is
     * only logged.
     */
    static void deleteOldApk() {
        File file = null;
        file = new File(Environment.getExternalStorageDirectory() + "/"
                + Environment.DIRECTORY_DOWNLOADS + "/" + "Ezviz.apk");
        if (file.exists()) {
            if (!file.delete()) {
                LogUtil.d(TAG, "delete failed");
            }
        }
    }

    @Override
    public void finish() {
        // Each call to finish reports RESULT_OK to the caller, whether the user installed,
        // postponed, or the download failed.
        setResult(RESULT_OK);
        super.finish();
    }

    static final class DismissListener implements DialogInterface.OnDismissListener {
        final UpdateActivity updateActivity;

        DismissListener(UpdateActivity updateactivity) {
            updateActivity = updateactivity;
        }

        public final void onDismiss(DialogInterface dialog) {
            LogUtil.infoLog("UpdateActivity", "onDismiss");
            // Clearing the reference lets the other listeners and the progress updater tell that
            // the dialog no longer exists.
            updateActivity.dialog = null;
        }
    }

    static final class DownloadClickListener implements DialogInterface.OnClickListener {
        final UpdateActivity updateActivity;

        DownloadClickListener(UpdateActivity updateactivity) {
            updateActivity = updateactivity;
        }

        public final void onClick(DialogInterface dialog, int which) {
            try {
                // 通过反射修改 mShowing，控制按钮点击后对话框是否关闭
                Field field = updateActivity.dialog.getClass().getSuperclass()
                        .getDeclaredField("mShowing");
                field.setAccessible(true);
                // Set to false so the dialog stays visible after this click and can show download
                // progress.
                field.set(updateActivity.dialog, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            String downloadUrl = updateActivity.remoteVersion.getApkUrl();

            // 先清除原来的文件
            UpdateActivity.deleteOldApk();

            File dirF = Environment
                    .getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);

            // mkdirs also returns false when the folder already exists, so this log does not by
            // itself mean failure.
            if (!dirF.mkdirs()) {
                LogUtil.d("UpdateActivity", "DIRECTORY_DOWNLOADS not created");
            }
            // 检测sdcard是否可用状态
            if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                Utils.showToast(updateActivity, R.string.images_manager_no_SDCard);
                if (!updateActivity.isFinishing()) {
                    if (updateActivity.dialog != null)
                        updateActivity.dialog.dismiss();
                }
                updateActivity.finish();
            } else if (MemoryUtil.getAvailableSdCardSize() < 100 * 1024 * 1024) {

                if (!updateActivity.isFinishing()) {
                    if (updateActivity.dialog != null)
                        updateActivity.dialog.dismiss();
                }
                updateActivity.finish();
            } else {
                // State is set before execute so the Back-key guard and the cancel paths see
                // RUNNING from the moment of the click.
                updateActivity.state = UpdateActivity.STATE_RUNNING;
                updateActivity.downloadTask = updateActivity.new DownloadTask();
                updateActivity.downloadTask.execute(new String[0]);
            }
            // Disabling the download button keeps a second click from starting another task on the
            // same file.
            updateActivity.dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setEnabled(false);
        }
    }

    static final class InstallClickListener implements DialogInterface.OnClickListener {
        final UpdateActivity updateActivity;

        InstallClickListener(UpdateActivity updateactivity) {
            updateActivity = updateactivity;
        }

        public final void onClick(DialogInterface dialog, int which) {
            try {
                // 通过反射修改 mShowing，控制按钮点击后对话框是否关闭
                Field field = updateActivity.dialog.getClass().getSuperclass()
                        .getDeclaredField("mShowing");
                field.setAccessible(true);
                field.set(updateActivity.dialog, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            UpdateActivity updateactivity = updateActivity;
            // Points at the same fixed file the download writes, as a file URI string for the
            // installer intent.
            String url = "file://" + Environment.getExternalStorageDirectory() + "/"
                    + Environment.DIRECTORY_DOWNLOADS + "/Ezviz.apk";
            if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                Utils.showToast(updateactivity,
                        R.string.images_manager_no_SDCard);
            } else {
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction("android.intent.action.VIEW");
                intent.setDataAndType(Uri.parse(url),
                        "application/vnd.android.package-archive");
                updateactivity.startActivity(intent);
            }
            // The prompt closes after this click whether or not the installer was launched.
            if (!updateActivity.isFinishing()) {
                if (updateActivity.dialog != null)
                    updateActivity.dialog.dismiss();
            }
            updateActivity.finish();
        }
    }

    static final class ExitClickListener implements DialogInterface.OnClickListener {
        final UpdateActivity updateActivity;

        ExitClickListener(UpdateActivity updateactivity) {
            updateActivity = updateactivity;
        }

        public final void onClick(DialogInterface dialog, int which) {
            try {
                // 通过反射修改 mShowing，控制按钮点击后对话框是否关闭
                Field field = updateActivity.dialog.getClass().getSuperclass()
                        .getDeclaredField("mShowing");
                field.setAccessible(true);
                // Set to true so the dialog can close normally once the app begins exiting.
                field.set(updateActivity.dialog, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (updateActivity.state == UpdateActivity.STATE_RUNNING) {
                updateActivity.cancelDownload();
                updateActivity.state = UpdateActivity.STATE_IDLE;
            }
            LogUtil.infoLog("update", "exit");
            if (!updateActivity.isFinishing()) {
                if (updateActivity.dialog != null)
                    updateActivity.dialog.dismiss();
            }
            // Exit goes through ExitAppTask with the application and this activity rather than
            // through this activity's own finish.
            new ExitAppTask(updateActivity.app, updateActivity).execute(new Void[0]);
        }
    }
}
