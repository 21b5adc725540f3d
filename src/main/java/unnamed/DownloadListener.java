/*
 * Callbacks through which a download reports its lifecycle: start, progress and byte counts, then
 * success, failure or cancel.
 */
package unnamed;

public interface DownloadListener {

    void onStart(DownloadTask task);

    void onProgress(DownloadTask task, int progress);

    void onBytesUpdated(DownloadTask task, long downloadedBytes, long totalBytes);

    void onSuccess(DownloadTask task);

    void onFailure(DownloadTask task);

    void onCancel(DownloadTask task);
}
