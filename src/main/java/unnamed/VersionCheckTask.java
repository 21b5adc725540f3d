package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Environment;

import com.videogo.common.HikAsyncTask;
import com.videogo.restful.bean.resp.RemoteVersion;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.other.CheckVersionResp;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.LogUtil;
import com.videogo.util.Utils;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks the server for the latest client version and hands the result to the callback: 100 offline,
 * 1000 check failed, otherwise the version's update type (0 none, 1 update, 2 forced update), and
 * whether that version's apk is downloaded already.
 */
public class VersionCheckTask extends HikAsyncTask<Void, Void, Integer> {

    private static final String TAG = "VersionCheckTask";

    private final Context context;
    private final VersionCheckCallback callback;
    private RemoteVersion remoteVersion;

    public VersionCheckTask(Context context) {
        this.context = context;
        this.callback = context instanceof VersionCheckCallback ? (VersionCheckCallback) context : null;
    }

    @Override
    protected Integer doInBackground(Void... params) {
        if (!ConnectionDetector.isNetworkAvailable(context)) {
            return 100;
        }
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("clientType", "3"));
        list.add(new BasicNameValuePair("clientVersion", Utils.getVersionName(context)));
        try {
            remoteVersion = (RemoteVersion) RestfulUtils.getInstance().postData(list, "/api/other/version/check",
                    new CheckVersionResp());
        } catch (VideoGoNetSDKException e) {
            LogUtil.d(TAG, "version check failed", e);
            return 1000;
        }
        if (remoteVersion == null) {
            return 0;
        }
        return remoteVersion.getUpdateType();
    }

    @Override
    protected void onPostExecute(Integer result) {
        if (callback != null) {
            // the update screen offers to install when the apk of this version is downloaded already
            PackageInfo apk = context.getPackageManager().getPackageArchiveInfo(Environment.getExternalStorageDirectory()
                    + "/" + Environment.DIRECTORY_DOWNLOADS + "/Ezviz.apk", 0);
            boolean isNewUpdate = remoteVersion != null && apk != null && apk.versionName != null
                    && apk.versionName.equals(remoteVersion.getLatestVersionName());
            callback.onVersionCheckResult(result, remoteVersion, isNewUpdate);
        }
    }
}
