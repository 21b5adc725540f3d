package unnamed;

import com.videogo.restful.bean.resp.RemoteVersion;

/**
 * Keeps the client version last reported by the server's version check.
 */
public final class VersionManager {

    private static VersionManager instance;

    public RemoteVersion remoteVersion;

    private VersionManager() {
    }

    public static synchronized VersionManager getInstance() {
        if (instance == null) {
            instance = new VersionManager();
        }
        return instance;
    }

    public void setRemoteVersion(RemoteVersion remoteVersion) {
        this.remoteVersion = remoteVersion;
    }
}
