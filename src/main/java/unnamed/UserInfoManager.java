/*
 * Holds the user's profile in one shared instance. The profile is loaded from the server through
 * fetchUserInfo, or from AppConfig.userInfoStore through getUserInfo. Every accepted value is
 * written back to that store by setUserInfo.
 */
package unnamed;

import com.videogo.accountmgt.UserInfo;
import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.resp.UserConfig;
import com.videogo.restful.bean.resp.UserDto;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.accountmgr.GetUserInfoReq;
import com.videogo.restful.model.accountmgr.GetUserInfoResp;

/**
 * 
 * 个人中心信息管理
 *
 */
public final class UserInfoManager {

	/**
	 * 本类实例对象
	 */
	private static UserInfoManager instance;

	public UserInfo userInfo = null;
	public UserConfig userConfig = null;
	private String sessionToken = null;
	public CloudFileClient userRepository = null; // 访问后台对象
	private LocalInfo settingsRepository = null; // 本地信息管理对象

	private UserInfoManager() {
		userRepository = CloudFileClient.getInstance();
		settingsRepository = LocalInfo.getInstance();
		userConfig = new UserConfig();
	}

	public static synchronized UserInfoManager getInstance() {

		if (instance == null) {
			instance = new UserInfoManager();
		}

		return instance;
	}

	/**
	 * 获取个人信息. <br>
	 * 会执行向服务端请求个人信息操作，最多尝试3次
	 */
	public final UserInfo fetchUserInfo() {
        // Up to three requests are made, pausing one second after each failure except the last. An
        // interrupt during the pause restores the flag and stops retrying. If every attempt fails,
        // the previously held userInfo, possibly null, is returned unchanged.
        boolean queryResult = false;
        int tries = 0;
        com.videogo.accountmgt.UserInfo userInfo = null;
        while (!queryResult && tries < 3) {
            ++tries;
            try {
                userInfo = CloudFileClient.toUserInfo((UserDto) this.userRepository.restClient.request(
                        new GetUserInfoReq().buidParams(new BaseInfo()), "/api/user/get", new GetUserInfoResp()));
                queryResult = true;
            } catch (VideoGoNetSDKException e) {
                e.printStackTrace();
            }
            if (!queryResult && tries < 3) {
                try {
                    Thread.sleep(1000L);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    break;
                }
            }
        }
        if (queryResult) {
            this.setUserInfo(userInfo);
        }
        // Returns the field rather than the local, because setUserInfo may have copied the fetched
        // values into an already held object.
        return this.userInfo;
    }

    public final UserInfo getUserInfo() {
        if (this.userInfo == null) {
            this.userInfo = AppConfig.userInfoStore.get();
        }
        return this.userInfo;
    }

    /**
     * A null argument is ignored. The first value is adopted as is, and later ones are copied into
     * the held object so references handed out earlier see current data.
     */
    public final void setUserInfo(UserInfo userInfo) {
        if (userInfo != null) {
            if (this.userInfo == null) {
                this.userInfo = userInfo;
            } else {
                this.userInfo.copy(userInfo);
            }
            AppConfig.userInfoStore.set(this.userInfo);
        }
    }

	/**
	 * 修改设置用户信息.
	 */
	public final void updateUserInfo(UserInfo userInfo)
			throws VideoGoNetSDKException {

		// This check runs before any server call. Local state changes only after
		// userRepository.updateUserInfo returns without throwing.
		if (userInfo == null) {
			throw new VideoGoNetSDKException("input param error", 100001);
		}
		userRepository.updateUserInfo(userInfo);
		setUserInfo(userInfo);
	}

}
