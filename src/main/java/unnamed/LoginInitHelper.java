/*
 * Runs once after a successful login. It hands one task to the shared default thread pool, which
 * fetches the user info, logs the cloud user and session ids into the log client, and starts push
 * when the messagePush setting is on.
 */
package unnamed;

import android.content.Context;

import com.ezviz.ezvizlog.EzvizLog;
import com.videogo.accountmgt.UserInfo;
import com.videogo.androidpn.AndroidpnUtils;
import com.videogo.util.LogUtil;
import com.videogo.util.ThreadManager;

/**
 * 登录成功后的初始化: 获取个人信息, 登记日志账号, 按设置启动推送
 */
public final class LoginInitHelper {
    private static final String TAG = "LoginInitHelper";

    private LoginInitHelper() {
    }

    public static void init(final Context context) {
        // Only the flag is read later, on the pool thread, so its value at run time decides
        // whether push starts.
        final LocalInfo localInfo = LocalInfo.getInstance();
        ThreadManager.getDefaultPool().execute(new Runnable() {
            @Override
            public void run() {
                UserInfo userInfo = UserInfoManager.getInstance().fetchUserInfo();
                // A null result is only logged; the later steps still run.
                LogUtil.debugLog(TAG, "fetchUserInfo:" + (userInfo != null));
                EzvizLog.login(CloudFileClient.getInstance().getUserId(), CloudFileClient.getInstance().getSessionId());
                if (localInfo.messagePush) {
                    AndroidpnUtils.startPush(context);
                }
            }
        });
    }
}
