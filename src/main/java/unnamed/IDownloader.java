package unnamed;

/**
 * A downloader of one cloud file: prepared with a task and a listener, then started; it can be
 * cancelled and released, and tells whether it runs or has finished.
 */
public interface IDownloader {
    void prepare(DownloadTask task, DownloadListener listener);

    boolean isRunning();

    boolean isFinished();

    void cancel();

    void release();
}
