/*
 * Download engine contract: prepare binds a task and listener; start, cancel and release drive it.
 */
package unnamed;

public interface Downloader {

    void prepare(DownloadTask task, DownloadListener listener);

    boolean isRunning();

    void cancel();

    void release();

    boolean isFinished();

    void start();
}
