/*
 * Keeps one UploadTaskManager per device id, created on first use and held for the life of the
 * process, and forwards listener, start, stop, add and query calls to it. All managers share one
 * UploadLogHelper opened on the uploadlog table. A device's manager must be started before
 * addUploadFile, because its enqueue drops files while no worker queue exists.
 */
package unnamed;

import android.content.Context;

import com.hikvision.hikconnect.fileupdate.util.FtpServerInfo;
import com.hikvision.hikconnect.fileupdate.util.UploadFile;

import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.List;

public final class UploadManager {
    private UploadLogHelper dbHelper = null;
    private HashMap<String, UploadTaskManager> managers = new HashMap<String, UploadTaskManager>();
    private static UploadManager instance;

    /**
     * Any id, including one never seen before, yields a manager; the map lock keeps two threads
     * from creating two managers for the same id.
     */
    public final UploadTaskManager getManager(String deviceId) {
        synchronized (this.managers) {
            UploadTaskManager mgr;
            if (!this.managers.containsKey(deviceId)) {
                mgr = new UploadTaskManager(deviceId, this.dbHelper);
                this.managers.put(deviceId, mgr);
            } else {
                mgr = this.managers.get(deviceId);
            }
            return mgr;
        }
    }

    private UploadManager(Context context) {
        this.dbHelper = new UploadLogHelper(context, "uploadlog");
    }

    public static synchronized UploadManager getInstance(Context context) {
        if (instance == null) {
            instance = new UploadManager(context);
        }
        return instance;
    }

    public final void addListener(String deviceId, UploadTaskManager.UploadTaskListener listener) {
        this.getManager(deviceId).setListener(listener);
    }

    public final void startUpload(String deviceId) {
        this.getManager(deviceId).start();
    }

    public final void stopUpload(String deviceId) {
        this.getManager(deviceId).stop();
    }

    public final UploadFile addUploadFile(String deviceId, String uploadPath, FtpServerInfo ftpServerInfo, Object tag)
            throws FileNotFoundException {
        return this.getManager(deviceId).addFtpFile(uploadPath, ftpServerInfo, tag);
    }

    public final List<UploadFile> getFiles(String deviceId) {
        // The manager's live Vector is returned, so its contents change as uploads are added and
        // removed.
        return this.getManager(deviceId).uploadFiles;
    }

    public final int getFileCount(String deviceId) {
        // Returns the manager's last reported percent, 0 to 100, not a count of files.
        return this.getManager(deviceId).lastPercent;
    }

    public final boolean isIdle(String deviceId) {
        return this.getManager(deviceId).isIdle();
    }

    public final List<UploadFile> getAllFiles(String deviceId) {
        return this.getManager(deviceId).getAllFiles();
    }
}
