package unnamed;

import com.videogo.restful.bean.resp.RemoteVersion;

/**
 * Result of a client version check: the result code (1 update available, 2 forced update, 0 or -1 no
 * update, 100 offline, 1000 check failed), the version found and whether an update package exists.
 */
public interface VersionCheckCallback {

    void onVersionCheckResult(int resultCode, RemoteVersion remoteVersion, boolean isNewUpdate);
}
