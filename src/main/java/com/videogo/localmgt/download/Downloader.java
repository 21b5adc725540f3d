/*
 * Downloads one cloud-stored video per pass on its own thread, while a CAS client session delivers
 * the data through callbacks. prepare assigns the task and listener. run then checks storage and
 * network, fetches the file record if it has no download path, saves a cover image, checks the
 * local path and free space, and calls startDownload. startDownload opens a session and polls
 * every 200 ms until a callback moves task.progress off 1 or release clears alive. Each pass then
 * closes the session, reports the result to the listener on a pool thread, and waits until cancel
 * or release wakes it.
 */
package com.videogo.localmgt.download;

import android.os.Environment;
import android.text.TextUtils;

import com.hc.CASClient.CASClient;
import com.hc.CASClient.CASClientCallback;
import com.hc.CASClient.ST_CLOUDREPLAY_INFO;
import com.hc.CASClient.ST_SERVER_INFO;
import com.videogo.remoteplayback.RemoteListUtil;
import com.videogo.restful.bean.req.CloudDetailInfo;
import com.videogo.restful.bean.resp.CloudFile;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.universalimageloader.core.DisplayImageOptions;
import com.videogo.universalimageloader.core.ImageLoader;
import com.videogo.util.BitmapUtils;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.DatabaseUtil;
import com.videogo.util.DateTimeUtil;
import com.videogo.util.LogUtil;
import com.videogo.util.MD5Util;
import com.videogo.util.MemoryUtil;
import com.videogo.util.ThreadManager;
import com.videogo.util.Utils;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.List;

import unnamed.CasClientManager;
import unnamed.CloudFileClient;
import unnamed.DownloadListener;
import unnamed.DownloadTask;
import unnamed.IDownloader;
import unnamed.LocalInfo;

public class Downloader extends Thread implements IDownloader {
    protected DownloadTask       task;
    /**
     * True between passes and reported by isFinished; prepare and run set it false, and the end of
     * every pass sets it true again.
     */
    private boolean                     isIdle;
    /**
     * Written by release from another thread and read by the run loop and by isPolling, so a
     * change ends both the poll and the loop.
     */
    protected volatile boolean                     alive;
    /**
     * Last whole percentage reported through onBytesUpdated; header data resets it to 0.
     */
    private int                         percent;
    /**
     * Cleared at the start of each pass; the step that fails stores its code, and stopSession
     * overwrites it only while it is 0 or 380000.
     */
    protected int                         errorCode;
    DownloadListener      listener;
    /**
     * -1 means no session is open; startDownload sets it and stopSession closes it and puts -1
     * back.
     */
    private int sessionId = -1;
    private CASClient casClient;
    private ImageLoader imageLoader = null;
    private DisplayImageOptions imageOptions = null;
    protected CasClientManager manager = null;
    /**
     * Passed to createSession in startDownload, so these methods run for that session on the
     * client's thread, not on this one.
     */
    private CASClientCallback casCallback = new CASClientCallback() {

        @Override
        public final void onMessageCallBack(int nSessionId, int nMsgType, int nMsgState, int nErrorCode, int nParam1,
                                            int nParam2) {
            // 如果服务出错则提示错误信息
            if (nMsgType == 30) {
                // Only message type 30 with error 101, 102 or 103 fails the download; for example
                // 102 becomes 381102 in onError, which sets progress 6 and so ends the poll.
                if (nErrorCode == 101 || nErrorCode == 103
                        || nErrorCode == 102) {
                    onError(nErrorCode + 381000);
                }
            }
        }

        @Override
        public final void onDataCallBack(int sessionId, int length, int type, byte[] data, int len) {
            // Types other than 1, 2, 100 and 200 are ignored.
            if (1 == type) { // 文件头数据
                onHeadData(data, len);
            } else if (2 == type) { // 文件体数据
                onBodyData(data, len);
            } else if (100 == type || 200 == type) { // 数据接收完毕
                onReceiveEnd();
            }
        }

        @Override
        public final void onP2PStatus(int sessionId, int nChannelStatus) {

        }
    };
    private   int        streamType;
    /**
     * Starts at -1, and resetConvertHandle puts it back to -1 after an end or error callback.
     */
    private   int        convertHandle = -1;


    public Downloader() {
        isIdle = true;
        alive = true;
        errorCode = 0;
        sessionId = -1;

        manager = CasClientManager.getInstance();
        casClient = manager.casClient;
        // Value 4 selects the key-matching branch in saveStream.
        streamType = 4;
        imageLoader = ImageLoader.getInstance();
        imageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true).needDecrypt(false).considerExifParams(true).method(false).build();
    }

    @Override
    public final boolean isRunning() {
        return alive;
    }

    @Override
    public final void prepare(DownloadTask task, DownloadListener listener) {
        // run reads task and listener straight away, so prepare has to be called before the thread
        // is started.
        this.task = task;
        this.listener = listener;
        this.isIdle = false;

        LogUtil.debugLog("Downloader",  task.cloudFile.getFileId() + " assignTask");

    }

    @Override
    public final void cancel() {
        LogUtil.debugLog("Downloader",task.cloudFile.getFileId() + " recovery");
        // Resets progress to 1 and wakes the waiting thread, so the loop runs another full pass
        // with whatever task is assigned at that moment; calling prepare first makes that pass run
        // a new task.
        task.progress = 1;

        synchronized (this) {
            notify();
        }
    }

    @Override
    public final void release() {
        LogUtil.debugLog("Downloader",task != null? task.cloudFile.getFileId() : " kill");

        // The notify wakes run from wait, and run then finds alive false and leaves its loop;
        // during a download, isPolling also sees false, so startDownload returns.
        synchronized (this) {
            // 设置alive为false，要放前面
            alive = false;
            notify();
        }
    }

    @Override
    public final boolean isFinished() {
        return isIdle;
    }

    @Override
    public void start() {
        LogUtil.debugLog("Downloader", task != null? task.cloudFile.getFileId() : " start");
        super.start();
    }

    @Override
    public void run() {
        isIdle = false;
        LogUtil.debugLog("Downloader",task.cloudFile.getFileId() + " isIdle: " + isIdle);
        // errorCode is cleared here and again at the start of each loop pass.
        errorCode = 0;

        // Each pass runs the assigned task from checks to result, then blocks in wait until cancel
        // or release calls notify.
        while (alive) {
            LogUtil.debugLog("Downloader", "Downloader : Thread start!");

            try {
                // Progress 1 marks a running download; both the start check in startDownload and
                // isPolling require it.
                task.progress = 1;
                errorCode = 0;
                this.listener.onStart(task);

                // 检测内存是否可用
                if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    errorCode = 10002;
                    throw new IOException("无内存卡 或内存卡未加载 " + errorCode + "");
                }

                // 网络是否可用
                if (!ConnectionDetector.isNetworkAvailable(LocalInfo.getInstance().appContext)) {
                    errorCode = 10004;
                    throw new IOException("当前无可用网络.." + errorCode + "");
                }

                //1、判断downloadUrl是否存在；并获取downloadUrl
                String downloadUrl = task.cloudFile.getDownLoadPath();
                if(TextUtils.isEmpty(downloadUrl)) {

                    // With no download path, the record is fetched by file id and device serial,
                    // and only the first returned entry is used.
                    CloudDetailInfo cloudDetailInfo = new CloudDetailInfo();
                    cloudDetailInfo.setFileIds(task.cloudFile.getFileId());
                    cloudDetailInfo.setDeviceSerial(task.deviceInfo.getDeviceSerial());
                    List<CloudFile> cloudFiles = null;
                    try {
                        cloudFiles = CloudFileClient.getInstance().getCloudFiles(cloudDetailInfo);
                    } catch (VideoGoNetSDKException e) {
                        errorCode = e.getErrorCode();
                        LogUtil.debugLog("Downloader", "获得云存储信息失败...");
                        throw e;
                    }

                    if(cloudFiles == null || cloudFiles.size() <= 0) {
                        errorCode = 10003;
                        throw new IOException("云存储文件不存在..." + errorCode + "");
                    } else {
                        CloudFile cloudFile = cloudFiles.get(0);
                        if (task.cloudFile != null && cloudFile != null) {
                            // copy is called on the old object with the fetched one, and then the
                            // fetched object replaces the task's reference.
                            task.cloudFile.copy(cloudFile);
                        }
                        task.cloudFile = cloudFile;
                    }
                }

                //2、下载图片封面
                if (!TextUtils.isEmpty(task.cloudFile.getCoverPic())) {
                    boolean coverDownload;
                    String coverUrl = null;
                    String encryptPassword = RemoteListUtil.findDeviceKey(task.deviceInfo,task.cloudFile.getKeyChecksum());
                    String coverPic = task.cloudFile.getCoverPic(), keyCheckSum = task.cloudFile.getKeyChecksum();
                    // A cover URL is built only when a cover exists and either the file has no
                    // checksum or findDeviceKey returned a key; otherwise coverUrl stays null and
                    // the cover is skipped.
                    boolean hasEncrypted = !TextUtils.isEmpty(coverPic) && (TextUtils.isEmpty(keyCheckSum) || !TextUtils.isEmpty(encryptPassword));
                    if(hasEncrypted) {
                        coverUrl = RemoteListUtil.getEncryptedPicUrl(task.cloudFile.getCoverPic(), task.cloudFile.getKeyChecksum(),encryptPassword);
                    }

                    if(!TextUtils.isEmpty(coverUrl)) {
                        // task.remoteUrl is where the cover JPEG is written; a failed cover is
                        // only logged and does not stop the download.
                        String path = task.remoteUrl;
                        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(coverUrl)) {
                            LogUtil.debugLog("Downloader","coverDownload .. failed.path or url 为空");
                            coverDownload = false;
                        } else {
                            LogUtil.debugLog("Downloader","coverDownload.path：" + path);
                            LogUtil.debugLog("Downloader","coverDownload.coverUrl：" + coverUrl);
                            coverDownload = BitmapUtils.saveJpeg(imageLoader.loadImageSync(coverUrl, imageOptions), path);
                        }

                        if(coverDownload) {
                            LogUtil.debugLog("Downloader","图片封面下载成功...");
                        }else{
                            LogUtil.debugLog("Downloader","图片封面下载失败...");
                        }

                    }
                }else{
                    LogUtil.debugLog("Downloader","该视频无封面图片..." + task.cloudFile.getFileName());
                }

                //3、创建本地文件
                if (TextUtils.isEmpty(task.localPath)) {
                    errorCode = 10001;
                    throw new IOException("本地文件创建失败..." + errorCode + "");
                }

                // The test is <=, so free space must be strictly larger than the file size; equal
                // sizes also fail with 10002.
                if (MemoryUtil.getAvailableSdCardSize() <= task.cloudFile.getFileSize()) {
                    errorCode = 10002;
                    throw new IOException("内存卡未加载或者内存空间不足 " + errorCode + "");
                }

                File file = new File(task.localPath);
                File parentFile = new File(file.getParent());
                if (!parentFile.exists()) {
                    // Creates the missing directories above localPath before any data arrives.
                    parentFile.mkdirs();
                }
                // onSuccess fires once every precheck has passed, before the session is opened.
                this.listener.onSuccess(task);

                startDownload(downloadUrl);

                // 线程被终止时标记为取消
                if (!alive && task.progress == 1) {
                    task.progress = 4;
                }

            } catch (IOException e) {
                // Both handled failures mark progress 6; errorCode already holds the code set by
                // the failing step or by the exception.
                task.progress = 6;
                LogUtil.d("Downloader", e.toString());
            } catch (VideoGoNetSDKException e) {
                e.printStackTrace();
                errorCode = e.getErrorCode();
                task.progress = 6;
                LogUtil.d("Downloader", e.toString());
            }

            // Runs after every pass, success or failure, so an open session never outlives the
            // pass that created it.
            stopSession();
            isIdle = true;
            LogUtil.debugLog("Downloader",task.cloudFile.getFileId() + " isIdle: " + isIdle);
            // The result goes to the listener on a pool thread and is read when that thread runs:
            // progress 3 goes to onFailure, 4 to onCancel, and any other value to onProgress with
            // errorCode.
            ThreadManager.getLongPool().execute(new Runnable() {
                @Override
                public final void run() {

                    if (listener == null || task == null)
                        return;

                    LogUtil.debugLog("Downloader",task.cloudFile.getFileId() + " downloadEnd: " + task.progress);

                    if (task.progress == 3) {
                        listener.onFailure(task);
                    } else if (task.progress == 4) {
                        listener.onCancel(task);
                    } else {
                        listener.onProgress(task, errorCode);
                        LogUtil.debugLog("Downloader","下载错误 " + errorCode);
                    }
                }
            });

            LogUtil.debugLog("Downloader", "wait isAlive:" + alive);

            // A released thread skips the wait and leaves the loop at once.
            if(alive) {
                synchronized (this) {
                    try {
                        wait();
                    } catch (InterruptedException e) {
                        LogUtil.d("Downloader", e.toString());

                    }
                }
            }
        }

        LogUtil.debugLog("Downloader", "Downloader : Thread exist!");
    }

    /**
     * Opens a session, builds the server and replay structures from task.cloudFile, starts the
     * download and blocks until polling ends; downloadUrl is used only for logging.
     */
    protected void startDownload(String downloadUrl) throws IOException {

        LogUtil.debugLog("Downloader",task.cloudFile.getFileId() + " startDownload:" + downloadUrl);

        /*
         * 启动云存储下载回放的流程是：
         *  1、调用cas的createSession()步骤创建下载任务的session；
         *  2、调用接口cloudDownloadStart启动下载；
         *  3、调用清理接口删除缓存和关闭连接释放资源
         */
        sessionId = casClient.createSession(casCallback);
        // -1 means createSession failed; the client's last error is offset by 380000, so error 5
        // becomes 380005.
        if (-1 == sessionId) {
            errorCode = casClient.getLastError() + 380000;
            throw new IOException("mCASClient.createSession(mCASClientCallback)  失败..." + errorCode + "");
        }

        // 解析服务器地址和端口
        String casAddr = task.cloudFile.getDownLoadPath();
        ST_SERVER_INFO stServer = null;
        if (casAddr != null && !casAddr.equals("")) {
            // Exactly one colon is expected, as in "name:8000"; a value with no colon or with two
            // colons leaves stServer null and fails with 389996.
            String[] parts = casAddr.split(":");
            if (parts.length == 2) {
                stServer = new ST_SERVER_INFO();
                // When Utils.isIpAddress rejects parts[0], the host goes through resolveHost; a null result
                // also ends at the 389996 check.
                if (!Utils.isIpAddress(parts[0])) {
                    // A null host from resolveHost is caught by the check below.
                    stServer.szServerIP = CasClientManager.resolveHost(parts[0]);
                } else {
                    stServer.szServerIP = parts[0];
                }
                // If Utils.isNumeric rejects parts[1], the port is left unset.
                if (Utils.isNumeric(parts[1])) {
                    // A non-numeric port leaves nServerPort at its default.
                    stServer.nServerPort = Integer.parseInt(parts[1]);
                }
            }
        }

        if (stServer == null || stServer.szServerIP == null) {
            errorCode = 389996;
            throw new IOException("cas 服务器信息为空" + errorCode + "");
        }

        LogUtil.debugLog("Downloader",stServer.szServerIP + ":" + stServer.nServerPort);

        // 文件的开始结束时间
        Calendar startTime = DateTimeUtil.parseTime(task.cloudFile.getStartTime());
        Calendar endTime = DateTimeUtil.parseTime(task.cloudFile.getStopTime());

        //结构体ST_CLOUDREPLAY_INFO
        ST_CLOUDREPLAY_INFO stCloudPlayInfo = new ST_CLOUDREPLAY_INFO();
        stCloudPlayInfo.iFileType = 1;
        stCloudPlayInfo.iStreamType = 0;
        stCloudPlayInfo.iPlayType = 1;

        stCloudPlayInfo.szAuthorization = "";

        stCloudPlayInfo.szFileID = task.cloudFile.getFileId();     // 回放的时候设置的文件id

        stCloudPlayInfo.szOffsetTime = "";

        stCloudPlayInfo.iFrontType = 2;

        stCloudPlayInfo.szBeginTime = RemoteListUtil.formatStreamTime(startTime);                // 备份文件开始时间
        stCloudPlayInfo.szEndTime = RemoteListUtil.formatStreamTime(endTime);                    // 备份文件结束时间
        // The camera field is the device serial, an underscore, then task.status.
        stCloudPlayInfo.szCamera = task.deviceInfo.getDeviceSerial() + "_" + task.status;

        stCloudPlayInfo.szClientSession = "hik$shipin7#1#USK#" + CloudFileClient.getInstance().getSessionKey();

        stCloudPlayInfo.szTicketToken = "";

        LogUtil.debugLog("Downloader",stCloudPlayInfo.szBeginTime + "  " + stCloudPlayInfo.szEndTime + "  " + stCloudPlayInfo.szCamera);

        // If release or cancel changed the state before this point, the download is not started
        // and run handles the outcome.
        if (alive && task.progress == 1) {
            // 启动云存储下载
            if (!casClient.cloudDownloadStart(sessionId, stServer, stCloudPlayInfo)) {
                errorCode = casClient.getLastError() + 380000;
                throw new IOException("启动云存储下载失败..." + errorCode + "");
            }

            // Blocks the download thread in 200 ms steps until a callback moves progress off 1 or
            // alive turns false; an interrupt is only logged and polling continues.
            while (isPolling()) {
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    LogUtil.d("Downloader", e.toString());
                }
            }
        }
    }

    /**
     * Stops the download and then destroys the session, trying both even if the first fails; a
     * failure replaces errorCode only while it is 0 or 380000, so a code such as 381102 from
     * onError is kept.
     */
    protected void stopSession() {
        if (sessionId != -1) {
            if (!casClient.cloudDownloadStop(sessionId)) {
                if (errorCode == 380000 || errorCode == 0) {
                    errorCode = casClient.getLastError() + 380000;
                }
                LogUtil.debugLog("Downloader","mCASClient.cloudDownloadStop 失败... " + errorCode);
            } else {
                LogUtil.debugLog("Downloader", "mCASClient.cloudDownloadStop 成功..");
            }
            if (!casClient.destroySession(sessionId)) {
                if (errorCode == 380000 || errorCode == 0) {
                    errorCode = casClient.getLastError() + 380000;
                }
                LogUtil.debugLog("Downloader","mCASClient.destroySession 失败... " + errorCode);
            } else {
                LogUtil.debugLog("Downloader", "mCASClient.destroySession 成功... ");
            }

            // Reset so that a second call finds no session and does nothing.
            sessionId = -1;
        }
    }

    /**
     * A header starts a new stream: percent goes back to 0, and the header bytes count toward
     * totalBytes and progress.
     */
    protected final void onHeadData(byte[] data, int len) {
        LogUtil.debugLog("Downloader",task.cloudFile.getFileId() + " data head");
        percent = 0;
        byte[] actualData = Utils.copyBytes(data);
        saveStream(actualData, len);
        task.totalBytes += len;

        // Reports only when at least one more whole percent is reached; with a 1000-byte file, 15
        // bytes gives 1.5 - 0 >= 1, so percent becomes 1, and 20 bytes gives 2.0 - 1 >= 1, so
        // percent becomes 2.
        if (task.totalBytes * 1F * 100 / task.cloudFile.getFileSize() - percent >= 1) {
            percent = (int) (task.totalBytes * 1F * 100 / task.cloudFile.getFileSize());
            this.listener.onBytesUpdated(task, task.totalBytes, task.cloudFile.getFileSize());

            LogUtil.debugLog("Downloader",task.cloudFile.getFileId() + " percent:" + percent + "%");

        }

    }

    protected final void onBodyData(byte[] data, int len) {
        saveStream(data, len);
        task.totalBytes += len;

        // Same rule as for header data, so over a whole download the listener sees about one
        // update per percent.
        if (task.totalBytes * 1F * 100 / task.cloudFile.getFileSize() - percent >= 1)
        {
            percent = (int) (task.totalBytes * 1F * 100 / task.cloudFile.getFileSize());
            this.listener.onBytesUpdated(task, task.totalBytes, task.cloudFile.getFileSize());

            LogUtil.debugLog("Downloader",task.cloudFile.getFileId() + " percent:" + percent + "%,complete " + task.totalBytes + "/" + task.cloudFile.getFileSize() );


        }
    }

    protected final void onReceiveEnd() {
        LogUtil.debugLog("Downloader",task.cloudFile.getFileId() + " receiveEnd ..");
        // The end counts as complete only above 10 percent of the file size; with 1000 bytes, 101
        // received gives 10.1 and progress 3, while 100 gives exactly 10 and progress 6.
        if (task.totalBytes * 1F * 100 / task.cloudFile.getFileSize() > 10) {
            LogUtil.debugLog("Downloader","update .." + DatabaseUtil.setDownloadComplete(LocalInfo.getInstance().appContext, task.localPath));
            synchronized (this) {
                task.progress = 3;
            }
        } else {
            LogUtil.debugLog("Downloader", "云文件下载完成，但是数据长度不对 CompleteSize " + task.totalBytes + ",toatal " + task.cloudFile.getFileSize());
            // The failure code comes from the client's last error offset by 380000, as in
            // startDownload.
            errorCode = casClient.getLastError() + 380000;
            synchronized (this) {
                task.progress = 6;
            }
        }

        resetConvertHandle();
    }

    /**
     * Synchronized like the progress writes in the callbacks, so the download thread sees the
     * value that a callback set.
     */
    private synchronized boolean isPolling() {
        return alive && task.progress == 1;
    }

    /**
     * Stores the already offset code, marks the task 6 under the same lock that isPolling uses,
     * and so ends the wait in startDownload.
     */
    protected final void onError(int code) {
        errorCode = code;
        synchronized (this) {
            task.progress = 6;
        }
        LogUtil.d("Downloader", task.cloudFile.getFileId() + " onMessageCallBack 云存储下载出错.. " + code);
        resetConvertHandle();
    }

    // 校验接收的码流数据及解密密钥
    private boolean saveStream(byte[] hikHeader, int headerLen) {

        // A null or zero-length chunk is rejected before any handle or key check.
        if (hikHeader == null || headerLen == 0) {
            LogUtil.debugLog("Downloader", "startSave, hikHeader is null or headerLen is " + headerLen);
            return false;
        }

        if (-1 == convertHandle) {
            if (-1 == convertHandle) {
                LogUtil.debugLog("Downloader", "StreamConvert Create failed!");
                return false;
            }

            if(streamType == 4) {
                String fileCheckSum = task.cloudFile.getKeyChecksum();

                if (task.cloudFile.getCrypt() != 0 && !TextUtils.isEmpty(fileCheckSum)) {
                    // 加密文件，匹配密钥
                    String deviceKey = task.deviceInfo.getDeviceKey();
                    String deviceKeyMD5 = MD5Util.md5(deviceKey);
                    deviceKeyMD5 = MD5Util.md5(deviceKeyMD5);

                    String tmpKey = task.deviceInfo.cachedKey;
                    String tmpKeyMD5 = MD5Util.md5(tmpKey);
                    tmpKeyMD5 = MD5Util.md5(tmpKeyMD5);

                    if (!TextUtils.isEmpty(deviceKey) && deviceKeyMD5.equalsIgnoreCase(fileCheckSum)) {
                        deviceKey.getBytes(); // 设备密码
                    } else if (!TextUtils.isEmpty(tmpKey) && tmpKeyMD5.equalsIgnoreCase(fileCheckSum)) {
                        tmpKey.getBytes(); // 临时密钥
                    } else {
                        LogUtil.debugLog("Downloader", task.cloudFile.getFileId() + " 下载云存储 startSave 错误...");
                    }
                }
            }
        }

        return true;
    }

    /**
     * Always returns true, and leaves convertHandle at -1 whatever value it had.
     */
    private boolean resetConvertHandle() {
        if (convertHandle >= 0) {
            convertHandle = -1;
        }

        return true;
    }
}
