package unnamed;

import com.videogo.localmgt.download.Downloader;

import java.util.LinkedList;

/**
 * Downloads cloud files one at a time on a Downloader thread: started tasks wait in line, and the
 * listener set here hears of every task.
 */
public final class DownloadManager {
    private static DownloadManager instance;

    public DownloadListener downloadListener;

    private final LinkedList<DownloadTask> queue = new LinkedList<DownloadTask>();
    private Downloader downloader;
    private DownloadTask current;

    private final DownloadListener relay = new DownloadListener() {
        @Override
        public void onStart(DownloadTask task) {
            DownloadListener listener = downloadListener;
            if (listener != null) {
                listener.onStart(task);
            }
        }

        @Override
        public void onProgress(DownloadTask task, int progress) {
            DownloadListener listener = downloadListener;
            if (listener != null) {
                listener.onProgress(task, progress);
            }
            finished(task);
        }

        @Override
        public void onBytesUpdated(DownloadTask task, long downloadedBytes, long totalBytes) {
            DownloadListener listener = downloadListener;
            if (listener != null) {
                listener.onBytesUpdated(task, downloadedBytes, totalBytes);
            }
        }

        @Override
        public void onSuccess(DownloadTask task) {
            DownloadListener listener = downloadListener;
            if (listener != null) {
                listener.onSuccess(task);
            }
        }

        @Override
        public void onFailure(DownloadTask task) {
            DownloadListener listener = downloadListener;
            if (listener != null) {
                listener.onFailure(task);
            }
            finished(task);
        }

        @Override
        public void onCancel(DownloadTask task) {
            DownloadListener listener = downloadListener;
            if (listener != null) {
                listener.onCancel(task);
            }
            finished(task);
        }
    };

    private DownloadManager() {
    }

    public static synchronized DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    /** Downloads the task now, or after those started before it. */
    public synchronized void start(DownloadTask task) {
        if (task == current || queue.contains(task)) {
            return;
        }
        queue.add(task);
        next();
    }

    /** The running or waiting task that downloads to localPath, or null. */
    public synchronized DownloadTask findTask(String localPath) {
        if (current != null && localPath != null && localPath.equals(current.localPath)) {
            return current;
        }
        for (DownloadTask task : queue) {
            if (localPath != null && localPath.equals(task.localPath)) {
                return task;
            }
        }
        return null;
    }

    /** Stops the task when it is running, or takes it out of the line. */
    public synchronized void cancel(DownloadTask task) {
        if (queue.remove(task)) {
            DownloadListener listener = downloadListener;
            if (listener != null) {
                listener.onCancel(task);
            }
        } else if (task == current && downloader != null) {
            // The thread ends and reports the task as cancelled; the next one gets a new thread.
            downloader.release();
            downloader = null;
        }
    }

    private synchronized void finished(DownloadTask task) {
        if (task == current) {
            current = null;
            next();
        }
    }

    private void next() {
        if (current != null || queue.isEmpty()) {
            return;
        }
        current = queue.removeFirst();
        if (downloader == null || !downloader.isRunning()) {
            downloader = new Downloader();
            downloader.prepare(current, relay);
            downloader.start();
        } else {
            // The waiting thread takes up the prepared task when it is woken.
            downloader.prepare(current, relay);
            downloader.cancel();
        }
    }
}
