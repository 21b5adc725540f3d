/*
 * Tracks the files one device uploads over FTP: it counts pending files and bytes, feeds the files
 * to a named WorkerFactory queue, and turns byte reports and file ends into UploadTaskListener
 * callbacks. On its first call, start creates the queue "ftpupload_" plus the device id and
 * submits the held files; addFtpFile holds a file only once that queue exists. readSize adds byte
 * progress, removeRunningFile, addFinishedFile and startNext record a file's end, and removeFile
 * or stop take files out. When uploadCount reaches zero, checkAllDone fires onTaskFinish. Past
 * uploads are read from and written to the uploadlog table.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.hikvision.hikconnect.fileupdate.util.FtpServerInfo;
import com.hikvision.hikconnect.fileupdate.util.FtpUploadFile;
import com.hikvision.hikconnect.fileupdate.util.UploadFile;
import com.videogo.util.LogUtil;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public final class UploadTaskManager implements ProgressListener, UploadCallback {
    /**
     * Pending files: raised by enqueue, lowered by addFinishedFile and by removeFile for files not
     * in state 3; zero or less counts as idle.
     */
    public int uploadCount = 0;
    public long totalSize = 0L;
    public long uploadedSize = 0L;
    public Vector<UploadFile> uploadFiles = new Vector();
    /**
     * Static, so start, stop, enqueue and removeFile in every device's manager serialize on this
     * one lock.
     */
    private static final Object lock = new Object();
    /**
     * 0 until start runs, 1 after that, and back to 0 on stop; enqueue and removeFile touch the
     * worker queue only while it is 1.
     */
    private int started = 0;
    public String deviceId = "";
    /**
     * Null until the first start; stop leaves it set, so enqueue keeps holding files after a stop.
     */
    private WorkerFactory ftpQueue = null;
    public UploadTaskManager.UploadTaskListener listener = null;
    private UploadLogHelper dbHelper = null;
    public int lastPercent = 0;
    /** Files queued and not yet ended. */
    public int runningCount = 0;
    /** Files whose end was counted, so that each end is counted once. */
    private final java.util.Set<UploadFile> endedFiles = new java.util.HashSet<UploadFile>();

    private synchronized int getProgress() {
        // Percent of bytes done, truncated: 250 of 1000 bytes gives 25, 999 of 1000 gives 99, and
        // no queued bytes gives 0.
        return this.totalSize != 0L ? (int) (this.uploadedSize * 100L / this.totalSize) : 0;
    }

    public final void checkAllDone() {
        // Runs after each removal and from startNext; uploadCount is reset to 0 so that a count
        // below zero does not carry over.
        if (this.isIdle()) {
            if (this.listener != null) {
                this.listener.onTaskFinish(this);
            }

            this.uploadCount = 0;
            this.notifyProgress();
        }
    }

    @Override
    public final void readSize(int type, long totalSize, long readSize) {
        synchronized (this.uploadFiles) {
            this.uploadedSize += readSize;
        }
        this.notifyProgress();
    }

    public final void notifyProgress() {
        if (this.listener != null) {
            int percent = this.getProgress();
            // Only a change of whole percent calls onProgress: 25 to 25 is silent, 25 to 26 fires.
            // With no listener, lastPercent is not updated.
            if (Math.abs(this.lastPercent - percent) > 0) {
                this.listener.onProgress(this);
                this.lastPercent = percent;
            }
        }
    }

    public final void notifyFileAdded(UploadFile file) {
        if (this.listener != null) {
            this.listener.onFileAdded(this, file);
        }
    }

    public final void notifyFileFinished(UploadFile file) {
        if (this.listener != null) {
            this.listener.onFileFinished(this, file);
        }
    }

    public final void start() {
        synchronized (lock) {
            if (this.started == 0) {
                // Workers are started once per manager; a start after stop reuses the same queue.
                if (this.ftpQueue == null) {
                    this.ftpQueue = WorkerFactory.getInstance();
                    this.ftpQueue.getQueue("ftpupload_" + this.deviceId).startWorkers();
                }

                synchronized (this.uploadFiles) {
                    Iterator iterator = this.uploadFiles.iterator();

                    while (iterator.hasNext()) {
                        UploadFile file = (UploadFile) iterator.next();
                        synchronized (file) {
                            // Only held files in state 7 are submitted; files in other states stay
                            // held but start does not run them.
                            if (file.uploadState == 7) {
                                this.ftpQueue.addTaskListener("ftpupload_" + this.deviceId, file);
                            }
                        }
                    }
                }
            }

            this.started = 1;
        }
    }

    public final void stop() {
        synchronized (lock) {
            // Cancels and drops every file, and resets uploadCount, totalSize and uploadedSize.
            if (this.started != 0 && this.ftpQueue != null) {
                // Drops the tasks still waiting in the worker queue before the files are
                // cancelled; a task a worker has already taken is not affected by this.
                this.ftpQueue.clearQueue("ftpupload_" + this.deviceId);
            }

            synchronized (this.uploadFiles) {
                // A copy: cancelUpload removes the file from uploadFiles through removeFile.
                Iterator iterator = new ArrayList<UploadFile>(this.uploadFiles).iterator();

                while (iterator.hasNext()) {
                    UploadFile file = (UploadFile) iterator.next();
                    // cancelUpload reaches removeFile on this thread, which re-enters the lock and
                    // uploadFiles monitors already held here, so it does not block.
                    file.cancelUpload(0);
                }

                this.uploadFiles.clear();
                this.uploadCount = 0;
                this.runningCount = 0;
                this.totalSize = 0L;
                this.uploadedSize = 0L;
                this.endedFiles.clear();
            }

            this.started = 0;
        }
    }

    public final void setListener(UploadTaskManager.UploadTaskListener listener) {
        this.listener = listener;
        LogUtil.d("setUploadManagerTaskLisenter", this.deviceId);
    }

    public final boolean isIdle() {
        LogUtil.debugLog("UploadTaskManager", "uploadFilesCount = " + this.uploadCount);
        return this.uploadCount <= 0;
    }

    public UploadTaskManager(String deviceId, UploadLogHelper dbHelper) {
        this.deviceId = deviceId;
        this.dbHelper = dbHelper;
    }

    /**
     * A null path returns null and holds nothing. Before the first start, the FtpUploadFile is
     * still built and returned, but enqueue does not hold it.
     */
    public final UploadFile addFtpFile(String uploadPath, FtpServerInfo ftpServerInfo, Object tag)
            throws FileNotFoundException {
        UploadFile uploadFile = null;
        if (uploadPath != null) {
            FtpUploadFile ftpFile = new FtpUploadFile(uploadPath);
            ftpFile.setDeviceID(this.deviceId);
            ftpFile.setFtpServerInfo(ftpServerInfo);
            ftpFile.setUploadManager(this);
            ftpFile.tag = tag;
            this.enqueue(ftpFile);
            uploadFile = ftpFile;
        }

        return uploadFile;
    }

    private boolean enqueue(UploadFile file) {
        if (this.ftpQueue == null) {
            return false;
        } else {
            LogUtil.debugLog("UploadTaskManager",
                    "addFtpUploadPath 当前上传队列里面有" + this.uploadCount + "个数据");
            synchronized (this.uploadFiles) {
                file.setUploadLisenter(this);
                // The newest file goes first in uploadFiles, so a later start submits the held
                // files newest first.
                this.uploadFiles.add(0, file);
                this.uploadCount++;
                this.runningCount++;
                this.totalSize += file.getFileSize();
                this.notifyProgress();
            }

            synchronized (lock) {
                // Before start the file is only held; start will submit it if it is in state 7.
                if (this.started != 0) {
                    this.ftpQueue.addTaskListener("ftpupload_" + this.deviceId, file);
                }

                return false;
            }
        }
    }

    public final boolean removeFile(UploadFile file) {
        synchronized (lock) {
            if (this.started != 0 && this.ftpQueue != null) {
                // Pulls the file from the waiting queue if no worker has taken it yet; the result
                // is not checked.
                this.ftpQueue.removeTaskListener("ftpupload_" + this.deviceId, file);
            }

            synchronized (this.uploadFiles) {
                if (this.uploadFiles.remove(file)) {
                    // A file in state 3 (done) leaves uploadCount alone, since addFinishedFile
                    // counts a finished file's end. Its size and uploaded bytes still come off
                    // both totals, so the percent is recomputed over the files that are left.
                    if (file.uploadState != 3) {
                        --this.uploadCount;
                    }

                    this.totalSize -= file.getFileSize();
                    this.uploadedSize -= file.getUploadSize();
                    this.notifyProgress();
                }
            }
        }

        // Called outside both locks, so onTaskFinish runs without holding them.
        this.checkAllDone();
        return false;
    }

    private List<UploadFile> loadPersistedFiles() {
        ArrayList files = new ArrayList();
        Cursor cursor = null;
        if (this.dbHelper != null) {
            // Every logged row for this device; without a dbHelper the list stays empty.
            String sql = "select * from uploadlog where deviceId=?;";
            SQLiteDatabase db = this.dbHelper.openHelper.getReadableDatabase();
            cursor = db.rawQuery(sql, new String[]{String.valueOf(this.deviceId)});
        }

        if (cursor != null) {
            while (cursor.moveToNext()) {
                int pathCol = cursor.getColumnIndex("path");
                // If the result has no path column, no rows are added; status becomes the file's
                // uploadState.
                if (pathCol != -1) {
                    String path = cursor.getString(pathCol);
                    UploadFile uf = new UploadFile();
                    uf.setUploadPath(path);
                    uf.uploadState = cursor.getInt(cursor.getColumnIndex("status"));
                    files.add(uf);
                }
            }

            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return files;
    }

    public final void persistFile(UploadFile file) {
        if (file.getPath() != null) {
            ContentValues values = new ContentValues();
            values.put("deviceId", this.deviceId);
            values.put("path", file.getPath());
            values.put("status", file.uploadState);
            this.dbHelper.insert("uploadlog", values);
        }
    }

    public final List<UploadFile> getAllFiles() {
        ArrayList result = new ArrayList();
        // Logged rows come first, then the live files in uploadFiles order, newest first.
        List persisted = this.loadPersistedFiles();
        result.addAll(persisted);
        result.addAll(this.uploadFiles);
        return result;
    }

    /** True the first time a file the manager holds ends. */
    public final boolean removeRunningFile(UploadFile file) {
        synchronized (this.uploadFiles) {
            // contains runs first, so only held files enter endedFiles; Set.add returns false for
            // a second end of the same file.
            return this.uploadFiles.contains(file) && this.endedFiles.add(file);
        }
    }

    /** A file that ended uploaded no longer counts as pending. */
    public final void addFinishedFile(UploadFile file) {
        synchronized (this.uploadFiles) {
            --this.uploadCount;
        }
        this.notifyProgress();
    }

    /** The queue's workers take the next file themselves; when none is pending, the task is done. */
    public final void startNext() {
        this.checkAllDone();
    }

    public final boolean containsFile(UploadFile file) {
        boolean flag;
        synchronized (this.uploadFiles) {
            flag = this.uploadFiles.contains(file);
        }

        return flag;
    }

    public interface UploadTaskListener {
        void onProgress(UploadTaskManager manager);

        void onTaskFinish(UploadTaskManager manager);

        void onTaskStart(UploadTaskManager manager);

        void onFileFinished(UploadTaskManager manager, UploadFile file);

        void onFileAdded(UploadTaskManager manager, UploadFile file);

        void onFileRemoved(UploadTaskManager manager, UploadFile file);

        /** A file's upload ended (state 3 done, 4 failed, 5 cancelled). */
        default void onUploadFileEnd(UploadTaskManager manager, UploadFile file) {
            // By default a file's end only reports progress; implementers override this to react
            // to the end itself.
            onProgress(manager);
        }
    }
}
