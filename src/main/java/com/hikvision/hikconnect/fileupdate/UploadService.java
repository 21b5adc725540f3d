/*
 * Runs uploads in a service that clients start and bind through startAndBind, and fans
 * UploadManager task callbacks out to per-device listeners. bindUploader registers a listener
 * under a device serial and subscribes the service to that id, and each callback then looks up the
 * listener by the task manager's deviceId. The service stops itself once no client is bound and
 * the task last passed to pauseTask is idle or finished. While alive it watches connectivity
 * broadcasts and calls listener.onWifiConnected when the detected connection type is 3.
 */
package com.hikvision.hikconnect.fileupdate;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import androidx.appcompat.app.AppCompatActivity;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.fileupdate.util.FtpServerInfo;
import com.hikvision.hikconnect.fileupdate.util.UploadFile;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.LogUtil;

import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.List;

import unnamed.UploadManager;
import unnamed.UploadTaskManager;
import unnamed.WifiConnectListener;

public class UploadService extends Service implements UploadTaskManager.UploadTaskListener {
    private String logTag = "UploadService";
    private int startMode = Service.START_NOT_STICKY;
    private IBinder binder = null;
    UploadManager uploadManager = null;
    /**
     * Incremented by onBind and onRebind, but reset to zero rather than decremented in onUnbind,
     * which runs only after the last client unbinds; onTaskFinish stops the service only at zero.
     */
    private int boundCount = 0;
    private NotificationManager notificationManager = null;
    /**
     * One listener per device serial; putting the same serial again replaces the earlier listener.
     */
    HashMap<String, UploadTaskManager.UploadTaskListener> uploaders = new
            HashMap<String, UploadTaskManager.UploadTaskListener>();
    /**
     * Set by pauseTask and compared in onTaskFinish and onUnbind to decide when to stop.
     */
    private String activeTaskId = "";
    boolean started = false;
    WifiConnectListener listener;
    /*
     * network
     */
    private BroadcastReceiver connectivityReceiver;

    /**
     * Returns null for an unregistered serial; every forwarding callback checks for that and then
     * drops the event.
     */
    private UploadTaskManager.UploadTaskListener findUploader(String devSerial) {
        if (uploaders.containsKey(devSerial))
            return uploaders.get(devSerial);
        else
            return null;
    }

    @Override
    public void onCreate() {
        // On API 26+ a service started with startForegroundService must call startForeground, with
        // a notification on a channel. The id comes from the clock and lies in 0..9999, e.g. a time
        // ending in 1234567 gives 4567.
        if (android.os.Build.VERSION.SDK_INT >= 26) {
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(
                    new NotificationChannel("upload", getString(R.string.upload_list), NotificationManager.IMPORTANCE_MIN));
            startForeground((int) (System.currentTimeMillis() % 10000), new Notification.Builder(this, "upload").build());
        }
        notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        binder = new LocalBinder();
        uploadManager = UploadManager.getInstance(this);
        // Registered below and unregistered in onDestroy; the filter admits only
        // connectivity-change broadcasts, which the action check confirms.
        connectivityReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals(android.net.ConnectivityManager.CONNECTIVITY_ACTION)) {
                    int type = ConnectionDetector.getConnectionType(context);

                    // only connection type 3 is forwarded to the listener
                    if (type == 3) {
                        if (listener != null)
                            listener.onWifiConnected();
                    }
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(android.net.ConnectivityManager.CONNECTIVITY_ACTION);
        filter.setPriority(1000);
        registerReceiver(connectivityReceiver, filter);

        LogUtil.info(logTag, "UploadService onCreate ... ");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtil.d(logTag, "uploadservice onStartCommand");

        // With START_NOT_STICKY, a service killed by the system isn't recreated unless new start
        // requests are pending.
        return startMode;
    }

    /**
     * Does nothing and returns false when connection is null. Otherwise it starts the service, as
     * a foreground service on API 26 and later to match the startForeground call in onCreate, then
     * binds with BIND_AUTO_CREATE and returns bindService's result. Being started as well as bound
     * keeps the service alive after clients unbind, until it calls stopSelf.
     */
    public static boolean startAndBind(AppCompatActivity context, ServiceConnection connection) {
        if (connection != null) {
            if (android.os.Build.VERSION.SDK_INT >= 26) {
                context.startForegroundService(new Intent(context, UploadService.class));
            } else {
                context.startService(new Intent(context, UploadService.class));
            }
            return context.bindService(new Intent().setClass(context, UploadService.class), connection, BIND_AUTO_CREATE);
        }
        return false;
    }

    /**
     * onBind hands out the single instance made in onCreate; bound clients reach the service through it.
     */
    public final class LocalBinder extends Binder {
        public UploadService getService() {
            return UploadService.this;
        }
    }

    /**
     * This and the callbacks below forward to the listener registered for taskManager.deviceId,
     * looking it up twice, and do nothing when none is registered.
     */
    @Override
    public final void onProgress(UploadTaskManager taskManager) {
        if (findUploader(taskManager.deviceId) != null)
            findUploader(taskManager.deviceId).onProgress(taskManager);
    }

    @Override
    public final void onFileAdded(UploadTaskManager taskManager, UploadFile file) {
        if (findUploader(taskManager.deviceId) != null)
            findUploader(taskManager.deviceId).onFileAdded(taskManager, file);
    }

    @Override
    public final void onFileFinished(UploadTaskManager taskManager, UploadFile file) {
        if (findUploader(taskManager.deviceId) != null)
            findUploader(taskManager.deviceId).onFileFinished(taskManager, file);
    }

    @Override
    public final void onFileRemoved(UploadTaskManager taskManager, UploadFile file) {
        if (findUploader(taskManager.deviceId) != null)
            findUploader(taskManager.deviceId).onFileRemoved(taskManager, file);
    }

    @Override
    public final void onUploadFileEnd(UploadTaskManager taskManager, UploadFile file) {
        if (findUploader(taskManager.deviceId) != null)
            findUploader(taskManager.deviceId).onUploadFileEnd(taskManager, file);
    }

    @Override
    public final void onTaskStart(UploadTaskManager taskManager) {
        if (findUploader(taskManager.deviceId) != null)
            findUploader(taskManager.deviceId).onTaskStart(taskManager);
    }

    @Override
    public final void onTaskFinish(UploadTaskManager taskManager) {
        if (findUploader(taskManager.deviceId) != null)
            findUploader(taskManager.deviceId).onTaskFinish(taskManager);
        // Stops only when no client is bound and the finished task is the one last passed to
        // pauseTask; while clients are bound the service keeps running.
        String taskId = taskManager.deviceId;
        if (boundCount == 0 && taskId.equals(activeTaskId))
            stopSelf();
    }

    /**
     * Only records the listener; unlike bindUploader it doesn't call uploadManager.addListener for
     * this serial.
     */
    public final void addUploader(String serial, UploadTaskManager.UploadTaskListener liter) {
        uploaders.put(serial, liter);
    }

    @Override
    public IBinder onBind(Intent intent) {
        boundCount++;
        LogUtil.info(logTag, "UploadService onBind + bindedCount = " + boundCount);
        // Returns the same LocalBinder each time; it is null after onDestroy.
        return binder;
    }

    @Override
    public void onRebind(Intent intent) {
        boundCount++;
        LogUtil.info(logTag, "UploadService onRebind + bindedCount = " + boundCount);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // The system calls onUnbind once, after the last client unbinds, so the count drops
        // straight to zero.
        boundCount = 0;
        boolean idle = uploadManager.isIdle(activeTaskId);

        // If the active task still runs, onTaskFinish stops the service later instead.
        if (idle)
            stopSelf();

        LogUtil.info(logTag, "UploadService onUnbind + bindedCount = " + boundCount);
        // Returning true makes the system call onRebind rather than onBind for the next client,
        // and onRebind raises the count again.
        return true;
    }

    public final boolean isTaskActive(String taskId) {
        return uploadManager.isIdle(taskId);
    }

    public final UploadFile createUploadFile(String taskId,
                                             String filePath, FtpServerInfo ftpServer,
                                             Object file) throws FileNotFoundException {
        return uploadManager
                .addUploadFile(taskId, filePath, ftpServer, file);
    }

    public final List<UploadFile> getTaskFiles(String taskId) {
        return uploadManager.getAllFiles(taskId);
    }

    public final List<UploadFile> getFinishedFiles(String taskId) {
        return uploadManager.getFiles(taskId);
    }

    /**
     * Records taskId as the active task before handing it to the manager; onTaskFinish and
     * onUnbind compare against it when deciding to stop.
     */
    public final void pauseTask(String taskId) {
        activeTaskId = taskId;
        if (uploadManager != null)
            uploadManager.startUpload(taskId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate; the next step also cancels the
        // notification with fixed id 3.
        if (connectivityReceiver != null)
            unregisterReceiver(connectivityReceiver);

        if (notificationManager != null)
            notificationManager.cancel(3);

        binder = null;
        notificationManager = null;
        LogUtil.info(logTag, "UploadService onDestroy()");
    }

    public final void resumeTask(String taskId) {
        if (uploadManager != null)
            uploadManager.stopUpload(taskId);
    }

    public final void removeUploader(String id) {
        uploaders.remove(id);
    }

    /**
     * Registers the listener under id and subscribes this service to the manager's callbacks for
     * that id, which it then forwards to the listener.
     */
    public final void bindUploader(String id, UploadTaskManager.UploadTaskListener liter) {
        uploaders.put(id, liter);
        uploadManager.addListener(id, this);
    }

    public final int getUploadState(String taskId) {
        return uploadManager.getFileCount(taskId);
    }
}
