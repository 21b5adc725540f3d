/*
 * Uploads one local file either to an FTP server or, when the FTP settings are incomplete, to
 * cloud storage through a CAS session followed by a REST notification to the platform. upload()
 * picks the route, and both routes share the uploadState field, guarded by this object's monitor.
 * Each route re-checks that state at every step so that cancelUpload, which sets 5 from another
 * thread and flags the shared input stream, can stop the work. Every exit passes through
 * endUpload, which records the error code and state and then updates the UploadTaskManager's
 * lists, sizes and running count before it starts the next task. setFtpServerInfo must be called
 * before upload(), and the CAS route also needs the file's tag to hold a FileInfo.
 */
package com.hikvision.hikconnect.fileupdate.util;

import android.text.TextUtils;

import com.hc.CASClient.CASClient;
import com.hc.CASClient.CASClientCallback;
import com.hc.CASClient.ST_CLOUDFILE_INFO;
import com.hc.CASClient.ST_SERVER_INFO;
import com.hikvision.hikconnect.fileupdate.entity.FileInfo;
import com.videogo.device.DeviceInfoEx;
import com.videogo.restful.bean.req.UploadFilesToR1;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.other.UploadFilesToR1Req;
import com.videogo.restful.model.other.UploadFilesToR1Resp;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.LogUtil;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.SocketException;
import java.util.UUID;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;

import unnamed.AppManager;
import unnamed.CloudFileClient;
import unnamed.DeviceManager;
import unnamed.LocalInfo;
import unnamed.ProgressFileInputStream;
import unnamed.UploadTaskManager;

public class FtpUploadFile extends UploadFile {
    private static final String TAG = "FtpUploadFile";
    /* 没有错误 */
    public static final int NO_ERROR = 0;
    /* FTP 文件名注册*/
    public static final int ERROR_FILE_NAME_EXI = 1;
    /**
     * Has the same value, 11, as SKIP_FILE, so getErrorString gives the same text for both.
     */
    public static final int ERROR_FILE_NAME_EXI_SKIP = 11;
    /* 切换工作目录错误*/
    public static final int ERROR_CHANGE_WORKDIR_FAIL = 2;
    /* 创建工作目录失败 */
    public static final int ERROR_CREATE_WORKDIR_FAIL = 3;
    /* 如果文件名存在, 删除文件失败 */
    public static final int ERROR_DEELTE_EXIT_FILE_NAME_FAIL = 4;
    /* 源文件不存在 */
    public static final int ERROR_UPLOAD_FILE_NOT_EXIT = 5;
    /*socket 创建失败*/
    public static final int ERROR_SOCKET_CREATE_ERROR = 6;
    /* 网络错误 */
    public static final int ERROR_INTERNET_ERROR = 7;
    /* 服务器信息未通过*/
    public static final int ERROR_SERVER_INFO_CHECK_ERROR = 8;
    /* 服务器 拒绝登录 */
    public static final int ERROR_SERVER_REFUSE_CONNECT = 9;
    /**
     * Set when login() returns false after a successful connect, as opposed to
     * ERROR_FTP_LOGIN_FAILED, which is set when login() throws.
     */
    public static final int ERROR_SERVER_LOGIN_FAIL = 10;
    /* ftp 跳过上传文件 */
    public static final int SKIP_FILE = 11;
    public static final int ERROR_CAS_SERVICE_INFO = 12;
    /* ftp 登录失败 */
    public static final int ERROR_FTP_LOGIN_FAILED = 13;
    /* ftp 服务器连接失败 */
    public static final int ERROR_FTP_CONNECT_FAILED = 14;

    /**
     * 删除文件
     */
    public static final int METHOD_DEELTE_FILE = 0;

    /**
     * 保持文件
     */
    public static final int METHOD_KEEP_FILE = 1;

    /**
     * Decides the route in upload() and supplies the host, credentials and device serial; it has
     * to be set before upload() runs, because upload() reads serverInfo.port before any null
     * check.
     */
    private FtpServerInfo serverInfo = null;

    /**
     * Shared by the upload thread, the stall listener and cancelUpload, which sets its interrupted
     * flag; the upload code clears it to null once it is closed so that the finally block does not
     * close it twice.
     */
    private ProgressFileInputStream fis = null;

    /**
     * The path goes straight to the superclass, which can throw FileNotFoundException, so
     * construction can fail before any server info is set.
     */
    public FtpUploadFile(String path) throws FileNotFoundException {
        super(path);
    }

    /**
     * Stores the reference only; no check is made here, and the fields are only inspected when
     * upload() runs.
     */
    public void setFtpServerInfo(FtpServerInfo info) {
        serverInfo = info;
    }

    /**
     * Falls back to CAS when the port is negative or when any of host, user name or password is
     * empty; only a fully filled record takes the FTP route. For example, port 21 with an empty
     * password still goes to casUpload.
     */
    @Override
    public void upload() {
        if (serverInfo.port < 0 || TextUtils.isEmpty(serverInfo.host) || TextUtils.isEmpty(serverInfo.userName) || TextUtils.isEmpty(serverInfo.password)) {
            LogUtil.debugLog(TAG, "文件cas上传..." + getPath());
            casUpload();
        } else {
            LogUtil.debugLog(TAG, "文件ftp上传..." + getPath());
            ftpUpload();
        }
    }

    /**
     * 检查ftp是否可用
     */
    private boolean isFtpAvaileble(){
        int networkType = ConnectionDetector.getConnectionType(LocalInfo.getInstance().appContext);
        boolean availeble = false;
        if(networkType == 3){
            DeviceInfoEx deviceInfoSerial = DeviceManager.getInstance().getDeviceBySerial(serverInfo.deviceSerial);
            if(deviceInfoSerial != null) {
                if (DeviceManager.getInstance().isLanReachable(deviceInfoSerial)) {
                    availeble = true;
                }
            }
        }
        return availeble;

    }

    /**
     * ftp文件上传
     */
    private void ftpUpload() {
        // Start gate: a state of 5 means cancelUpload ran before the upload began, so it ends at
        // once; a fresh file (0) moves to 1 and is reported to the manager only on this first
        // pass.
        synchronized (this) {
            if (uploadState == 5) {
                endUpload(errorNum, 5);
                return;
            }
            if (uploadState == 0) {
                uploadState = 1;
                if (manager != null)
                    manager.notifyFileAdded(this);
            }
        }
        if (serverInfo != null) {
            FTPClient ftpClient = new FTPClient();
            try {
                try {
                    try {
                        // The two exception types map to different codes: SocketException gives
                        // ERROR_SERVER_REFUSE_CONNECT and any other IOException gives
                        // ERROR_FTP_CONNECT_FAILED, and in both cases loginFtpFailed also marks
                        // the server as failed.
                        ftpClient.connect(serverInfo.host, serverInfo.port);
                    } catch (SocketException socketException) {
                        loginFtpFailed(ERROR_SERVER_REFUSE_CONNECT, socketException);
                        return;
                    } catch (IOException ioException) {
                        loginFtpFailed(ERROR_FTP_CONNECT_FAILED, ioException);
                        return;
                    }
                    // After connection attempt, you should check the reply code to verify success.
                    if (FTPReply.isPositiveCompletion(ftpClient.getReplyCode())) {
                        boolean success;
                        try {
                            // A thrown exception counts as ERROR_FTP_LOGIN_FAILED and marks the
                            // server failed, whereas a false result falls through to the else
                            // branch with ERROR_SERVER_LOGIN_FAIL and leaves the server unmarked.
                            success = ftpClient.login(serverInfo.userName, serverInfo.password);
                        } catch (IOException ioException) {
                            loginFtpFailed(ERROR_FTP_LOGIN_FAILED, ioException);
                            return;
                        }
                        if (success) {
                            // commons-net takes this timeout in milliseconds; binary type stops
                            // the server from translating line endings in media files.
                            ftpClient.setControlKeepAliveReplyTimeout(300);
                            ftpClient.setBufferSize(1024);
                            ftpClient.enterLocalPassiveMode();
                            ftpClient.setFileType(FTP.BINARY_FILE_TYPE);
                            ftpClient.enterLocalActiveMode();
                            // The result of makeDirectory only matters when changeWorkingDirectory
                            // also fails, so a directory that already exists (makeDirectory
                            // returns false) still lets the upload go ahead.
                            String workDir = FtpServerInfo.generateDirName();
                            boolean makeDir = ftpClient.makeDirectory(workDir);
                            boolean toDir = ftpClient.changeWorkingDirectory(workDir);
                            fis = null;

                            if (toDir) {
                                // Renames the local upload name before storing, so that an
                                // existing remote file with the same name is not overwritten.
                                changeToUniqueName(ftpClient.listNames());
                                try {
                                    // Connect and login can take a while, so the state is checked
                                    // again under the lock; only a file still in state 1 moves to
                                    // 2, and any other state ends it with that state kept.
                                    synchronized (this) {
                                        if (uploadState != 1) {
                                            if (uploadState == 5) {
                                                endUpload(errorNum, 5);
                                                return;
                                            }
                                            endUpload(errorNum, uploadState);
                                            return;
                                        }
                                        uploadState = 2;
                                    }

                                    // The stream starts reading at skipSize, while totalLength is
                                    // set to the whole file size so that progress is reported
                                    // against the full file.
                                    fis = new ProgressFileInputStream(getPath(), skipSize);
                                    fis.totalLength = getFileSize();
                                    // Fires when the stream stops making progress; it acts only in
                                    // state 2, and closing the stream makes the blocked storeFile
                                    // fail, while endUpload records state 4 straight away.
                                    ProgressFileInputStream.StallListener stallListener = new ProgressFileInputStream.StallListener() {
                                        @Override
                                        public void onStall() {
                                            synchronized (FtpUploadFile.this) {
                                                if (uploadState != 2) {
                                                    return;
                                                }
                                                System.out.println("overtime....");
                                                if (fis != null) {
                                                    fis.interrupted = true;
                                                    try {
                                                        fis.close();
                                                    } catch (IOException e) {
                                                        LogUtil.printErrStackTrace(TAG, "", e);
                                                    }
                                                }
                                                fis = null;
                                                endUpload(errorNum, 4);
                                            }
                                        }
                                    };
                                    // arm the stall timer when the stream has one
                                    if (fis.watchdog != null) {
                                        ProgressFileInputStream.StallMonitor.setListener(fis.watchdog, stallListener);
                                    }
                                    // Last cancel check before the blocking transfer; after this,
                                    // a cancel can only act through the stream's interrupted flag.
                                    synchronized (this) {
                                        if (uploadState == 5) {
                                            if (fis != null) {
                                                fis.interrupted = true;
                                            }
                                            endUpload(errorNum, 5);
                                            return;
                                        }
                                    }
                                    fis.progressListener = this;
                                    // Blocks until the stream is exhausted or breaks; the boolean
                                    // result alone decides between state 3 and 4, and errorNum
                                    // keeps whatever value it already had.
                                    boolean sendSuccess = ftpClient.storeFile(getFileName(), fis);
                                    synchronized (this) {
                                        if (sendSuccess) {
                                            uploadState = 3;
                                        } else {
                                            uploadState = 4;
                                        }
                                    }
                                    endUpload(errorNum, uploadState);
                                    return;
                                } catch (FileNotFoundException e) {
                                    endUpload(ERROR_UPLOAD_FILE_NOT_EXIT, 4);
                                    return;
                                }
                            }

                            // If both directory calls fail, the change-directory code wins,
                            // because it is assigned last.
                            if (!makeDir) {
                                errorNum = ERROR_CREATE_WORKDIR_FAIL;
                            }

                            if (!toDir) {
                                errorNum = ERROR_CHANGE_WORKDIR_FAIL;
                            }
                            endUpload(errorNum, 4);
                            return;

                        } else {
                            LogUtil.errorLog(TAG, "ftp 登录失败。" + "serverInfo.userName = " + serverInfo.userName);
                            endUpload(ERROR_SERVER_LOGIN_FAIL, 4);
                            return;
                        }

                    } else {
                        LogUtil.errorLog(TAG, "ftp 拒绝登录 ");
                        serverInfo.markFailed();
                        endUpload(ERROR_SERVER_REFUSE_CONNECT, 4);
                        return;
                    }
                } catch (SocketException e) {
                    LogUtil.errorLog(TAG, "出现错误停止上传,socket创建失败");
                    endUpload(ERROR_SOCKET_CREATE_ERROR, 4);
                } catch (IOException e) {
                    LogUtil.printErrStackTrace(TAG, "", e);
                    // An I/O failure during the session tries to delete the remote file under the
                    // current, possibly renamed, name so that a partial copy is not left behind; a
                    // failed delete is only logged.
                    try {
                        if (!ftpClient.deleteFile(getFileName())) {
                            LogUtil.errorLog("UploadFilesActivity ", "cancel upload delete file fail : " + getFile().getPath());
                        }
                    } catch (IOException deleteException) {
                        LogUtil.errorLog(TAG, "cancel upload delete file fail IOException: " + getFile().getPath());
                    }
                    endUpload(ERROR_INTERNET_ERROR, 4);
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.printErrStackTrace(TAG, "Exception::", e);
                    endUpload(ERROR_INTERNET_ERROR, 4);
                }
            } finally {

                try {
                    if (fis != null) {
                        fis.close();
                        fis = null;
                    }
                    ftpClient.logout();
                } catch (Exception e) {
                    fis = null;
                    LogUtil.printErrStackTrace(TAG, "关闭ftp或流失败....", e);
                } finally {
                    try {
                        ftpClient.disconnect();
                    } catch (Exception e) {
                        LogUtil.printErrStackTrace(TAG, "关闭ftp或流失败....", e);
                    }
                }
            }

        } else {
            // Without server info the file ends with error 8 and state 4, and no connection is
            // attempted.
            synchronized (this) {
                LogUtil.errorLog(TAG, "出现错误停止上传,服务器信息检查未通过");
                endUpload(ERROR_SERVER_INFO_CHECK_ERROR, 4);
            }
        }
    }

    /**
     * Shared by the connect and login exception paths: the file is ended first and the server is
     * marked failed afterwards.
     */
    private void loginFtpFailed(int reason, IOException ioException) {
        LogUtil.printErrStackTrace(TAG, "", ioException);
        endUpload(reason, 4);
        serverInfo.markFailed();
    }

    /**
     * Retries until no remote name matches. For example, with remote names "a.mp4" and "a(1).mp4",
     * the first pass renames to "a(1).mp4" and the second to "a(2).mp4", and the third pass finds
     * no match. Each new name is built again from getFile().getName(), so suffixes replace one
     * another rather than pile up; the extension split uses the last dot, and a name without a dot
     * gets the suffix at the end.
     */
    private void changeToUniqueName(String[] names) {
        int times = 1;
        while (true) {
            boolean hasSame = false;
            for (String n : names) {
                // Remote names pass through CommonUtil.convertToUtf8 before they are compared with
                // the real file name.
                String name = CommonUtil.convertToUtf8(n);
                if (name.equals(getFileRealName())) {
                    hasSame = true;
                    //重命名
                    String preName;
                    String end;
                    int dotIndex = getFile().getName().lastIndexOf('.');
                    if (dotIndex >= 0) {
                        preName = getFile().getName().substring(0, dotIndex);
                        end = getFile().getName().substring(dotIndex);
                    } else {
                        preName = getFile().getName();
                        end = "";
                    }
                    setFileName(preName + "(" + times + ")" + end);
                    break;
                }
            }
            if (!hasSame) {
                break;
            }
            ++times;
        }
    }


    /**
     * Taken lazily from AppManager on the first CAS upload and then reused; each upload opens and
     * destroys its own session on it.
     */
    private CASClient mCASClient;

    private void casUpload() {
        // Cleared at the start so that a file being uploaded again does not carry the error code
        // from an earlier attempt.
        errorNum = NO_ERROR;
        synchronized (this) {
            if (uploadState == 5) {
                endUpload(errorNum, 5);
                return;
            }
            if (uploadState == 0) {
                uploadState = 1;
                if (manager != null) {
                    manager.notifyFileAdded(this);
                }
            }
        }
        if (serverInfo != null) {
            // Same 1-to-2 step as in the FTP route: only a file still in state 1 goes on; a
            // cancelled file ends with 5 and any other state ends as it is.
            synchronized (this) {
                if (uploadState != 1) {
                    if (uploadState == 5) {
                        endUpload(errorNum, 5);
                        return;
                    }
                    endUpload(errorNum, uploadState);
                    return;
                }
                uploadState = 2;
            }

            if (mCASClient == null){
                mCASClient = AppManager.getInstance().casClient;
            }
            long startTime;
            startTime = System.currentTimeMillis();
            // The session handle is used by every later CAS call, and every exit below that
            // reaches the CAS client destroys it.
            int sessionHandle = mCASClient.createSession(mCASClientCallback);
            startTime = System.currentTimeMillis() - startTime;

            // startTime is reset several times; the value logged at the end is the duration of
            // cloudUploadStart alone, measured from the reset just before the log line.
            startTime = System.currentTimeMillis();
            ST_SERVER_INFO cloudServer = AppManager.getInstance().getUploadServerInfo();
            final ST_CLOUDFILE_INFO uploadFile = new ST_CLOUDFILE_INFO();
            uploadFile.szAuthorization = "";
            // The client session string is a fixed prefix joined with the cloud user ID.
            uploadFile.szClientSession = "hik$shipin7#1#USK#" + CloudFileClient.getInstance().getUserId();
            uploadFile.iFrontType = 2;
            // Maps the FileInfo type for the cloud record: 2 becomes 7, 1 and 3 become 6, and any
            // other value is passed on unchanged; the same mapping is repeated for the platform
            // notice below.
            int tagFileType = ((FileInfo)tag).getType();
            if(tagFileType == 2){
                tagFileType = 7;
            }else if(tagFileType == 3 || tagFileType == 1){
                tagFileType = 6;
            }
            uploadFile.iFileType = tagFileType;
            uploadFile.szTimestamp = "";
            // The random UUID is kept because the platform notice sends it as the file ID, which
            // links the stored cloud file to that record.
            final String uuid =  UUID.randomUUID().toString();
            uploadFile.szFileID = uuid;
            // Names longer than 50 characters keep only their first and last 20 characters. For
            // example, a 60-character name becomes serial + "_1_" + 40 characters, which drops the
            // middle 20.
            if (getFileRealName().length() > 50) {
                uploadFile.szFileName = serverInfo.deviceSerial + "_1_" + getFileRealName().substring(0, 20) + getFileRealName().substring(getFileRealName().length() - 20);
            } else {
                uploadFile.szFileName = serverInfo.deviceSerial + "_1_" + getFileRealName();
            }
            startTime = System.currentTimeMillis();
            LogUtil.debugLog(TAG,"cas cloudUploadStart pramer : sessionHandle = "+sessionHandle+",cloudServer: ip:"+cloudServer.szServerIP+",port:"+cloudServer.nServerPort+",uploadFile :"+uploadFile.szFileName);
            // A cancel that arrives before the cloud upload starts only needs the session
            // destroyed, because nothing has been sent yet.
            synchronized (this) {
                if (uploadState == 5) {
                    mCASClient.destroySession(sessionHandle);
                    endUpload(errorNum, 5);
                    return;
                }
            }
            boolean result = mCASClient.cloudUploadStart(sessionHandle, cloudServer, uploadFile);
            startTime = System.currentTimeMillis() - startTime;
            LogUtil.debugLog(TAG, "cas mCASClient.cloudUploadStart cost time = " + startTime + "ms");
            if (uploadState == 5) {
                startTime = System.currentTimeMillis();
                mCASClient.cloudUploadStop(sessionHandle);
                mCASClient.destroySession(sessionHandle);
                startTime = System.currentTimeMillis() - startTime;
                LogUtil.debugLog(TAG, "cas mCASClient.cloudUploadStop and mCASClient.destroySession cost time = " + startTime + "ms");
                return;
            }
            fis = null;
            boolean success = false;
            long uploadTime = System.currentTimeMillis();
            long upLoadCost = 0;
            // Sends the file in 4096-byte chunks: a read of zero or fewer bytes ends the loop with
            // success, a failed cloudInputData leaves the loop with success still false, and any
            // exception also leaves success false.
            if (result) {
                try {
                    fis = new ProgressFileInputStream(getPath(), skipSize);
                    synchronized (this) {
                        if (uploadState == 5) {
                            endUpload(errorNum, 5);
                            if (fis != null) {
                                fis.interrupted = true;
                            }
                            mCASClient.cloudUploadStop(sessionHandle);
                            mCASClient.destroySession(sessionHandle);
                            return;
                        }
                    }
                    fis.progressListener = this;
                    byte[] buf = new byte[4096];
                    do {
                        int n = fis.read(buf, 0, buf.length);
                        if (n <= 0) {
                            success = true;
                            break;
                        } else {
                            result = mCASClient.cloudInputData(sessionHandle, buf, n);
                            if (!result) {
                                // The CAS error code is logged with a constant offset added; it is
                                // not stored in errorNum.
                                int errorCode = mCASClient.getLastError() + 380000;
                                LogUtil.errorLog(TAG, "R1 上传文件失败了 写入云存储失败 errorCode" + errorCode);
                            }
                        }
                    } while (result);
                } catch (FileNotFoundException e) {
                    LogUtil.printErrStackTrace(TAG, "打开文件失败...", e);
                } catch (IOException e) {
                    LogUtil.printErrStackTrace(TAG, "写入云存储失败...", e);
                } catch (Exception e) {
                    LogUtil.printErrStackTrace(TAG, "cas...", e);
                } finally {
                    if (fis != null) {
                        try {
                            fis.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                upLoadCost = System.currentTimeMillis() - uploadTime;
                LogUtil.debugLog(TAG, "cas " + "文件：" + getFileName() + "(" + getFileSize() / 1024 + "K)" + " 文件上传所用时间 cost time = " + (System.currentTimeMillis() - uploadTime) + "ms");
            } else {
                int errorCode = mCASClient.getLastError();
                LogUtil.errorLog(TAG, "cas 启动云存储失败... cloudUploadStart...erro code =380000" + errorCode + "cas cloudUploadStart pramer : sessionHandle = " + sessionHandle + ",cloudServer: ip:" + cloudServer.szServerIP + ",port:" + cloudServer.nServerPort);
            }
            // From here on the session is stopped and destroyed whether the start call, the data
            // transfer or neither failed.
            setCancelAble(false);
            long stopStartTime = System.currentTimeMillis();
            result = mCASClient.cloudUploadStop(sessionHandle);
            LogUtil.debugLog(TAG, "mCASClient.cloudUploadStop " + "结果："+ result + ",错误码：" + mCASClient.getLastError());
            mCASClient.destroySession(sessionHandle);
            long casDestroyCost = System.currentTimeMillis() - stopStartTime;
            LogUtil.debugLog(TAG, "cas mdestroySession cost time = " + casDestroyCost + "ms\n");
            manager.notifyFileFinished(this);
            // A complete transfer is only final once the platform has been told: state 3 needs the
            // REST notice to succeed, while a failed notice gives 4 unless the file was cancelled
            // in the meantime.
            if (success) {


                long platformTime = System.currentTimeMillis();
                UploadFilesToR1 entity = new UploadFilesToR1();
                entity.setDeviceSerial(serverInfo.deviceSerial);
                entity.setFileId(uuid);
                int fileType = ((FileInfo)tag).getType();
                if(fileType == 2){
                    fileType = 7;
                }else if(fileType == 3 || fileType == 1){
                    fileType = 6;
                }
                entity.setFileType( fileType);
                entity.setFileName(getFileRealName());
                // The create time comes from the FileInfo's last-modified value, and the length is
                // the local file size, not the number of bytes actually sent.
                entity.setCreateTime(CommonUtil.formatTime(((FileInfo)tag).getLastModify()));
                entity.setLength(getFileSize());
                entity.setSenderType("4");
                boolean notifiServerSuccess = true;
                try {
                    UploadFilesToR1Req req = new UploadFilesToR1Req();
                    CloudFileClient.getInstance().restClient.postRequest(req.buidParams(entity),
                            "/api/message/sharedFile/notify", new UploadFilesToR1Resp());
                } catch (VideoGoNetSDKException e) {
                    notifiServerSuccess = false;
                    LogUtil.errorLog(TAG, "cas 文件上传成功  DAS透传失败" + e.toString());
                }

                synchronized (this) {
                    if (notifiServerSuccess) {
                        uploadState = 3;
                    } else {
                        if (uploadState != 5) {
                            uploadState = 4;
                        }
                    }
                }
                platformTime = System.currentTimeMillis() - platformTime;
                LogUtil.debugLog(TAG, "启动云存储时间：" + startTime + "ms, " + "文件上传花费时间:" + upLoadCost + "ms,cas destroy settion cost " + casDestroyCost + "ms,报告平台 cost= " + platformTime + "ms,(" + getFileSize() * 1f / 1024 + "k)" + getFileName());
            } else {
                synchronized (this) {
                    if (uploadState != 5) {
                        uploadState = 4;
                    }
                }
            }
            synchronized (this) {
                if (uploadState == 5) {
                    endUpload(errorNum, 5);
                }
            }
            LogUtil.debugLog(TAG, "..\n");
            endUpload(errorNum, uploadState);
        } else {
            synchronized (this) {
                LogUtil.errorLog(TAG, "出现错误停止上传,服务器信息检查未通过");
                endUpload(ERROR_SERVER_INFO_CHECK_ERROR, 4);
            }
        }

    }

    /**
     * Every callback is empty, so the upload depends only on the return values of the synchronous
     * CAS calls and on getLastError.
     */
    private CASClientCallback mCASClientCallback = new CASClientCallback() {

        @Override
        public void onP2PStatus(int sessionHandle, int status) {

        }

        @Override
        public void onMessageCallBack(int sessionHandle, int messageCallBackType,int param0, int param1, int param2, int param3) {

        }

        @Override
        public void onDataCallBack(int sessionHandle, int dataCallBackType,int nDataSeq, byte[] pDataBuffer, int nDataLength) {


        }
    };

    /**
     * The state is written under the lock first. The manager bookkeeping runs only when
     * removeRunningFile(this) reports true. Any end other than 3 also removes the file from
     * the manager's uploadFiles and subtracts its sizes from the totals. startNext runs after the listener.
     */
    private void endUpload(int error, int state) {
        synchronized (this) {
            errorNum = error;
            uploadState = state;
        }
        if (manager != null) {
            UploadTaskManager taskManager = manager;
            if (taskManager.removeRunningFile(this)) {
                taskManager.runningCount--;
                if (uploadState == 3) {
                    taskManager.addFinishedFile(this);
                } else {
                    synchronized (taskManager.uploadFiles) {
                        if (taskManager.uploadFiles.remove(this)) {
                            taskManager.totalSize -= getFileSize();
                            taskManager.uploadedSize -= getUploadSize();
                        }
                    }
                }
                if (taskManager.listener != null) {
                    taskManager.listener.onUploadFileEnd(taskManager, this);
                }
                taskManager.startNext();
                LogUtil.debugLog("UploadTaskManager", "uploadFileEnd....fileName = " + getFileRealName() + ",status = " + uploadState);
            }
        }
    }


    /**
     * Wakes one thread waiting on this object's monitor; it does not change uploadState.
     */
    @Override
    public void continueUpload() {
        synchronized (this) {
            notify();
        }
    }

    @Override
    public void suspendUpload() {
        // not use
    }

    /**
     * Has no effect once the upload has reached state 3. Otherwise it sets 5, which the gates in
     * both routes check, removes the file from the manager, and flags the open stream so that the
     * transfer stops at its next read; it assumes manager is set.
     */
    @Override
    public void cancelUpload(int reason) {
        synchronized (this) {
            if (uploadState == 3) return;
            uploadState = 5;
            LogUtil.debugLog(TAG, "cancel ftp filename = " + getFileRealName());
            manager.removeFile(this);
            if (fis != null) {
                fis.interrupted = true;
                notify();
            }
        }
    }

    /**
     * Turns errorNum into a short message; NO_ERROR and any code not listed fall to "no_error",
     * and value 11 gives the skip text whichever of its two constants set it.
     */
    @Override
    public String getErrorString() {
        switch (errorNum) {
            case ERROR_CHANGE_WORKDIR_FAIL:
                return "change workdir fail";
            case ERROR_CREATE_WORKDIR_FAIL:
                return "make workdir fail";
            case ERROR_FILE_NAME_EXI:
                return "file name exit";
            case ERROR_DEELTE_EXIT_FILE_NAME_FAIL:
                return "delete file fail";
            case ERROR_UPLOAD_FILE_NOT_EXIT:
                return "srcfile not exit";
            case ERROR_SOCKET_CREATE_ERROR:
                return "socket create error";
            case ERROR_INTERNET_ERROR:
                return "internet error";
            case ERROR_SERVER_INFO_CHECK_ERROR:
                return "server info invalid ";
            case ERROR_SERVER_REFUSE_CONNECT:
                return "server refuse connect";
            case ERROR_SERVER_LOGIN_FAIL:
                return "server login fail";
            case SKIP_FILE:
                return "file name exit skip";
            case ERROR_CAS_SERVICE_INFO:
                return "cas ip and port is emperty ";
            case ERROR_FTP_CONNECT_FAILED:
                return "ftp connect failed";
            case ERROR_FTP_LOGIN_FAILED:
                return "ftp login failed.";
            default:
                return "no_error";
        }
    }
}
