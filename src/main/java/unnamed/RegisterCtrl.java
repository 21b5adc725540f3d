/*
 * Forwards feedback and user registration to the shared CloudFileClient, together with this
 * phone's hardware code and encoded model. The constructor reads those once from LocalInfo when
 * the lazily created instance is first requested. registUser maps a RegistInfo onto an
 * SDKRegistInfo and picks the area id by user type.
 */
package unnamed;

import com.videogo.register.RegistInfo;
import com.videogo.restful.SDKRegistInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.LogUtil;

public final class RegisterCtrl
{
	private static RegisterCtrl instance = null;
	private String mHardwareCode = null;
	private String mHardwareName = null;

	private RegisterCtrl()
	{
		restClient = CloudFileClient.getInstance();
		mHardwareCode = LocalInfo.getInstance().getHardwareCode();
		LogUtil.debugLog("mHardwareCode =", this.mHardwareCode);
		mHardwareName = LocalInfo.getInstance().getEncodedHardwareModel();
		LogUtil.debugLog("mHardwareName =", this.mHardwareName);
	}

	public static RegisterCtrl getInstance()
	{
		// Created on first use, so the hardware code and model reflect LocalInfo at that moment.
		if (instance == null)
		{
			instance = new RegisterCtrl();
		}

		return instance;
	}

	public CloudFileClient restClient = null;

	public final boolean submitRequest(String feedBackContent,
			String userName) throws VideoGoNetSDKException
	{
		// Returns true once the client call completes. A failure surfaces as the thrown
		// VideoGoNetSDKException rather than as false.
		restClient.submitRequest(feedBackContent, userName);

		return true;

	}

	public final boolean registUser(RegistInfo registInfo) throws VideoGoNetSDKException
	{
		// A null info is the only case that yields false. Every other failure comes through the
		// thrown exception.
		if (registInfo == null)
		{
			LogUtil.d("RegisterCtrl", "registUser->malloc param fail");
			return false;
		}
		String areaId = null;
		// User type 0 takes the family area id. Any other type takes the company one.
		if(registInfo.getUserType() == 0){
			areaId = registInfo.getFamilyAreaId();
		}else {
			areaId = registInfo.getCompanyareaId();
		}
		// The password is passed in both the second and the third argument positions.
		SDKRegistInfo sdkRegistInfo = new SDKRegistInfo(registInfo.getUserName(),
											  registInfo.getPassword(),
											  registInfo.getPassword(),
											  registInfo.getUserType(),
											  registInfo.getContact(),
											  areaId,
											  registInfo.getPhoneNum(),
											  registInfo.getVcode(),
											  registInfo.getCompanyAddress(),
											  registInfo.getmFixedPhone(),
											  registInfo.getEmail(),
											  mHardwareCode,
											  mHardwareName,
											  registInfo.getReferrals(),
											  registInfo.getmAreaId(),
											  registInfo.getRegType());
		restClient.registUser(sdkRegistInfo);

		return true;
	}
}
