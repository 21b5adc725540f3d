/*
 * Mutable record of one cloud-file download: source device and file, remote URL, local path, size,
 * progress and status.
 */
package unnamed;

import com.videogo.device.DeviceInfoEx;
import com.videogo.restful.bean.resp.CloudFile;

public final class DownloadTask {
    public DeviceInfoEx deviceInfo;
    public CloudFile cloudFile;
    public long totalBytes;
    public String remoteUrl;
    public String localPath;

    public int progress;
    public int status;
}
