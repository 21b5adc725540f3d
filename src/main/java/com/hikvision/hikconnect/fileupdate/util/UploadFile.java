/*
 * Represents one local file in an upload queue: the File, its name and upload path, bytes sent and
 * percent, a state code from the constants below, and the UploadTaskManager it reports to. As a
 * worker task it calls back into that manager: taskBegin resets the manager's percent and
 * announces the start, taskOn runs upload, and taskEnd asks the manager to check whether all files
 * are done. Progress comes in through readSize and is passed on to the manager. Without a manager
 * set, readSize, taskBegin and taskEnd change nothing.
 */
package com.hikvision.hikconnect.fileupdate.util;

import com.videogo.util.LogUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;

import unnamed.ProgressListener;
import unnamed.UploadCallback;
import unnamed.UploadTaskManager;
import unnamed.WorkerFactory;

/**
 * 待上传文件对象
 */
public class UploadFile implements Serializable, ProgressListener, WorkerFactory.TaskListener {

    /**
     * Fixed so serialized objects stay readable when the class changes compatibly.
     */
    private static final long serialVersionUID = -5219663161232566369L;
    private String path = null;// 文件上传路径
    private String finalName = null;// 文件的真实名字
    private String deviceID = "";// 设备ID
    private File file = null;// 本地文件对象
    private String internalName = null;// 本地文件对象名字
    private long uploadSize = 0;// 文件已上传大小
    /**
     * Last computed percent; kept unchanged while the file size is 0.
     */
    private int percent = 0;
    public long fileType = 99;
    public int uploadState = 0;
    public long skipSize = 0;
    public String formatDate = "";
    public int errorNum = 0;
    public Object tag = null;
    /**
     * The percent last reported to the manager; readSize compares against it.
     */
    public int oldPercent = 0;
    protected UploadTaskManager manager = null;
    private boolean cleared = false;
    private boolean cancelAble = true;

    /**
     * State codes for uploadState; getStateString gives their text.
     */
    public static final int UPLOAD_WAITTING_UPLOAD = 0;
    public static final int UPLOAD_UPLOAD_PREPARE = 1;
    public static final int UPLOAD_UPLOADING = 2;
    public static final int UPLOAD_SUCCESS = 3;
    public static final int UPLOAD_FAILURE = 4;
    public static final int UPLOAD_CANCEL = 5;
    public static final int UPLOAD_SUSPEND = 6;
    public static final int UPLOAD_WAIT_COMMAND = 7;

    public UploadFile() {
    }

    // 初始化本地文件
    public UploadFile(String filePath) throws FileNotFoundException {
        // Throws FileNotFoundException when the path doesn't exist, leaving file null. Otherwise
        // it sets path to filePath and the name to the last path segment, e.g. "/sdcard/a/b.jpg"
        // gives "b.jpg".
        setFile(new File(filePath));
        if (!getFile().exists()) {
            setFile(null);
            throw new FileNotFoundException(filePath + " not exit");
        }
        setPath(filePath);
        setFileName(getFile().getName());
    }

    public void setUploadManager(UploadTaskManager manager) {
        this.manager = manager;
        LogUtil.d("setUploadManager", getDeviceID());
    }

    /**
     * File.length, or 0 when no file is set.
     */
    public long getFileSize() {
        if (getFile() != null) {
            return getFile().length();
        }
        return 0;
    }

    public void setUploadPath(String uploadPath) {
        setPath(uploadPath);
    }

    @Override
    public void readSize(int type, long totalSize, long uploadSize) {
        if (manager != null) {
            manager.readSize(type, totalSize, uploadSize);
            setUploadSize(totalSize);
        }
        if (manager != null
                && (Math.abs(oldPercent - getUploadPercent())) > 0) {
            manager.notifyFileFinished(this);
            oldPercent = percent;
        }
    }

    public void cancelUpload(int uploadState) {

    }

    public void continueUpload() {

    }

    public String getErrorString() {
        return "no_error";
    }

    /**
     * Unknown codes give an empty string.
     */
    public String getStateString(int uploadState) {
        switch (uploadState) {
            case UPLOAD_WAITTING_UPLOAD:
                return "wait upload";
            case UPLOAD_UPLOAD_PREPARE:
                return "upload prepare";
            case UPLOAD_UPLOADING:
                return "uploading";
            case UPLOAD_SUCCESS:
                return "upload success";
            case UPLOAD_FAILURE:
                return "upload fail";
            case UPLOAD_CANCEL:
                return "upload cancel";
            case UPLOAD_SUSPEND:
                return "upload suspend";
            case UPLOAD_WAIT_COMMAND:
                return "upload wait command";
            default:
                return "";
        }
    }

    @Override
    public void taskBegin(WorkerFactory.TaskQueue worker, WorkerFactory.TaskListener listen) {
        // Sets the manager's lastPercent to 0, then notifies progress and the manager's listener
        // that the task started.
        if (manager != null) {
            manager.lastPercent = 0;
            manager.notifyProgress();
            if (manager.listener != null)
                manager.listener.onTaskStart(manager);
        }
    }

    @Override
    public void taskOn(WorkerFactory.TaskQueue worker, WorkerFactory.TaskListener listen) {
        upload();
    }

    @Override
    public void taskEnd(WorkerFactory.TaskQueue worker, WorkerFactory.TaskListener listen) {
        if (manager != null)
            manager.checkAllDone();
    }

    protected void upload() {
    }

    /**
     * Integer percent of uploaded bytes over file length, computed in long and truncated: 512 of
     * 2048 gives 25, and 2047 of 2048 gives 99.
     */
    public int getUploadPercent() {
        if (getUploadSize() >= 0 && getFileSize() > 0) {
            percent = (int) (getUploadSize() * 100 / getFileSize());
        }
        return percent;
    }

    /**
     * Encodes the name as UTF-8 and decodes the bytes as ISO-8859-1, the reverse of
     * CommonUtil.convertToUtf8. ASCII names are unchanged, other names yield one char per byte,
     * and a null name throws.
     */
    public String getFileName() {
        try {
            return new String(finalName.getBytes("UTF-8"), "iso-8859-1");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * The stored name without conversion.
     */
    public String getFileRealName() {
        return finalName;
    }

    public void setFileName(String fileName) {
        this.finalName = fileName;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public String getInternalName() {
        return internalName;
    }

    public void setInternalName(String internalName) {
        this.internalName = internalName;
    }

    public long getUploadSize() {
        return uploadSize;
    }

    public void setUploadSize(long uploadSize) {
        this.uploadSize = uploadSize;
    }

    public boolean isCleared() {
        return cleared;
    }

    public void setCleared(boolean cleared) {
        this.cleared = cleared;
    }

    public boolean isCancelAble() {
        return cancelAble;
    }

    public void setCancelAble(boolean cancelAble) {
        this.cancelAble = cancelAble;
    }

    public void setUploadLisenter(UploadCallback uploadBack) {

    }

    public void suspendUpload() {

    }

    public boolean setUploadOffsetSize(long offSize) {
        return false;
    }

}
