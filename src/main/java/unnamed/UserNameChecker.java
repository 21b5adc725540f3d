/*
 * Eagerly created single instance that returns the boolean result of the shared CloudFileClient's
 * checkUserName for a name. Its constructor also reads the hardware code and encoded model from
 * LocalInfo and logs them.
 */
package unnamed;

import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.LogUtil;

public final class UserNameChecker
{
	private static UserNameChecker instance = new UserNameChecker();
	public CloudFileClient restClient = null;
	private String mHardwareCode = null;
	private String mHardwareName = null;

	private UserNameChecker()
	{
		restClient = CloudFileClient.getInstance();
		mHardwareCode = LocalInfo.getInstance().getHardwareCode();
		LogUtil.debugLog("mHardwareCode =", this.mHardwareCode);
		mHardwareName = LocalInfo.getInstance().getEncodedHardwareModel();
		LogUtil.debugLog("mHardwareName =", this.mHardwareName);
	}

	public static UserNameChecker getInstance()
	{
		return instance;
	}

	public final boolean checkUserName(String userName)
			throws VideoGoNetSDKException
	{
		return restClient.checkUserName(userName);
	}
}
