/*
 * Collects the days of a month that have recordings for a device channel, as sets of day-of-month
 * integers. getCloudVideoDays asks the cloud service over HTTP, and getLocalVideoDays uses the CAS
 * client's month search. The local path may redirect the query to a linked device and chooses the
 * server address from the device's forwarding settings. It gets credentials through
 * fillOperationInfo, which caches them on the DeviceInfoEx so that later calls reuse them. A first
 * local search that fails with 380042 or 380003 clears that cache and retries once.
 */
package unnamed;

import android.text.TextUtils;

import com.hc.CASClient.CASClient;
import com.hc.CASClient.ST_DEV_INFO;
import com.hc.CASClient.ST_SEARCH_RECORD_INFO;
import com.hc.CASClient.ST_SERVER_INFO;
import com.videogo.device.DeviceInfoEx;
import com.videogo.exception.CASClientSDKException;
import com.videogo.restful.bean.req.SearchCloudHasDateTime;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.cloudmgr.SearchCloudHasDateTimeReq;
import com.videogo.restful.model.cloudmgr.SearchCloudHasDateTimeResp;
import com.videogo.util.CollectionUtil;
import com.videogo.util.DateTimeUtil;
import com.videogo.util.LogUtil;
import com.videogo.util.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 录像回放下载选择日期列表数据获取类
 */
public final class RemoteListVideoDataManager {

    private static RemoteListVideoDataManager instance = new RemoteListVideoDataManager();

    private RemoteListVideoDataManager() {

    }

    public static RemoteListVideoDataManager getInstance() {
        return instance;
    }
    /**
     * Sends a hasDateTime search for file type 1 and turns each returned "yyyy-MM-dd" string into
     * its day of month. The set has no duplicates and is empty when the server returns no dates.
     */
    public static Set<Integer> getCloudVideoDays(final String deviceSerial,int channelNo, Date date) throws VideoGoNetSDKException {

        // 获取云Days数据
        SearchCloudHasDateTime searchDateTime = new SearchCloudHasDateTime();
        searchDateTime.setChannelNo(channelNo);
        searchDateTime.setDeviceSerial(deviceSerial);
        searchDateTime.setFileType(1);
        searchDateTime.setSearchDate(DateTimeUtil.formatDate(date, "yyyy-MM-dd HH:mm:ss"));
        final CloudFileClient cloudClient = CloudFileClient.getInstance();
        // The response parser's result is cast to a list of date strings. The request goes through
        // the shared client's httpClient.
        final List<String> cFileAuthResult = (List<String>) cloudClient.httpClient.request(
                new SearchCloudHasDateTimeReq().buidParams(searchDateTime), "/api/cloud/hasDateTime/search",
                new SearchCloudHasDateTimeResp());
        String cloudFileData = null;
        if (CollectionUtil.isNotEmpty(cFileAuthResult)) {
            // Days are first joined as text, so items on the 3rd and the 17th give "3,17,", and
            // are then split back into integers below.
            StringBuffer sb = new StringBuffer();
            for (final String item : cFileAuthResult) {
                Date date1 = DateTimeUtil.parseDate(item, "yyyy-MM-dd");
                final Calendar calendarItem = Calendar.getInstance();
                calendarItem.setTime(date1);
                sb.append(calendarItem.get(Calendar.DAY_OF_MONTH) + ",");
            }
            cloudFileData = sb.toString();
        }
        LogUtil.d("RemoteListVideoDataManager", "云：" + cFileAuthResult);
        LogUtil.debugLog("RemoteListVideoDataManager", "cloudFileData：" + cloudFileData);
        Set<Integer> setVideoDay = new HashSet<Integer>();
        if (!TextUtils.isEmpty(cloudFileData)) {
            // split drops the trailing empty piece left by the final comma, so parseInt sees only
            // the day numbers.
            String[] cloudDays = cloudFileData.split(",");
            for (String day : cloudDays) {
                setVideoDay.add(Integer.parseInt(day));
            }
        }
        return setVideoDay;
    }
    /**
     * Needs devInfo to be non-null. Throws CASClientSDKException when credentials cannot be
     * obtained, or when the search returns null with an error code other than 380000.
     */
    public static Set<Integer> getLocalVideoDays( DeviceInfoEx devInfo,int iChannelNo, Date date)
            throws CASClientSDKException {
        final String szDevSerial = devInfo.getDeviceSerial();
        DeviceInfoEx deviceInfo = devInfo;
        // 是否代理过
        boolean bProxy = false;
        // 是否npq 设备
        final boolean bNPQ = (devInfo.p() == 1) && !Utils.isEmpty(devInfo.getRelatedDeviceSerial());
        // When the checks on the linked device pass, the query goes through it, and the channel
        // becomes getChannelNo() of the original device.
        if (bNPQ) {
            final DeviceInfoEx npqDeviceInfo = DeviceManager.getInstance().getDeviceBySerial(deviceInfo.getRelatedDeviceSerial());
            // When the linked device has more than one camera, the channel must exist on it.
            // Otherwise the switch is skipped and the original device is queried.
            boolean isIPChannelOnline = true;
            if (npqDeviceInfo != null && npqDeviceInfo.getCameraCount() > 1 && npqDeviceInfo.hasMultipleCameras()) {
                if (npqDeviceInfo.getCameraByChannelNo(deviceInfo.getChannelNo()) == null) {
                    isIPChannelOnline = false;
                }
            }
            if (npqDeviceInfo != null && npqDeviceInfo.isOnline() && isIPChannelOnline) {
                LogUtil.debugLog("RemoteListVideoDataManager", "is N1orR1");
                iChannelNo = deviceInfo.getChannelNo();
                deviceInfo = npqDeviceInfo;
            }
        }

        // The address follows the device being queried. Forwarding disabled uses its CAS address,
        // getProxyOnNet() other than 1 uses its proxy, and anything else uses its net address and
        // command port. Only the proxy case sets bProxy.
        final ST_SERVER_INFO stServer = new ST_SERVER_INFO();
        // 根据不同情况传递不同服务器地址
        if (deviceInfo.getForwardDisabled() == 1) {
            // 禁用代理转发
            stServer.szServerIP = deviceInfo.getCasIp();
            stServer.nServerPort = deviceInfo.getCasPort();
        } else {
            if (deviceInfo.getProxyOnNet() != 1) {
                bProxy = true;
                stServer.szServerIP = deviceInfo.getProxyIp();
                stServer.nServerPort = deviceInfo.getProxyPort();
            } else {
                stServer.szServerIP = deviceInfo.getNetAddress();
                stServer.nServerPort = deviceInfo.getNetCmdPort();
            }
        }

        final CASClient casClient = AppManager.getInstance().casClient;
        // This one session key is used both to fetch credentials and to run the search.
        final String mSessionKey = CloudFileClient.getInstance().getSessionKey();
        // 获取设备相关信息，对于npq 设备更新逻辑
        final ST_DEV_INFO stDevInfo = new ST_DEV_INFO();
        stDevInfo.szDevSerial = deviceInfo.getDeviceSerial();
        // Credentials come from deviceInfo, which may be the linked device, so a switched query
        // uses the linked device's codes under its own serial.
        fillOperationInfo(deviceInfo, casClient, mSessionKey, stDevInfo);
        // 获取本地数据
        final ST_SEARCH_RECORD_INFO searchRecordInfo = new ST_SEARCH_RECORD_INFO();
        searchRecordInfo.iSearchType = 2;
        searchRecordInfo.iChannelNo = iChannelNo;
        // The search keeps the original device's serial even after a switch, while stDevInfo
        // carries the serial of the device actually queried.
        searchRecordInfo.szDevSerial = szDevSerial;
        searchRecordInfo.iRecordType = 0xff;
        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int nYear = calendar.get(Calendar.YEAR);
        // Calendar months are 0-based, so a date in May gives 5 rather than 4.
        int nMonth = calendar.get(Calendar.MONTH) + 1;
        searchRecordInfo.iYear = nYear;
        searchRecordInfo.iMonth = nMonth;
        searchRecordInfo.szRes = "";
        searchRecordInfo.szStartTime = "";
        searchRecordInfo.szStopTime = "";

        String LocalFileData = casClient.serchRecordByMounth(stServer, mSessionKey, stDevInfo, searchRecordInfo,
                bProxy);
        // Adding 380000 maps a CAS error of 0 to 380000, the success value tested below. An error
        // of 42 becomes 380042.
        int localLastError = casClient.getLastError() + 380000;
        LogUtil.debugLog("RemoteListVideoDataManager", "本地获取数据第一次返回码为：" + localLastError + " ,重新获取操作码");
        // Only these two codes trigger the single retry with freshly fetched credentials. Any
        // other code goes straight to the check below.
        if (localLastError == 380042 || localLastError == 380003) {
            // 重新获取operationCode等并作再次处理
            deviceInfo.aK = null;
            deviceInfo.aL = null;
            fillOperationInfo(deviceInfo, casClient, mSessionKey, stDevInfo);
            LocalFileData = casClient.serchRecordByMounth(stServer, mSessionKey, stDevInfo, searchRecordInfo, bProxy);
            localLastError = casClient.getLastError() + 380000;
        }

        // A non-null result is parsed whatever the error code. A null result with code 380000
        // yields an empty set, as an empty string does.
        if ((LocalFileData == null) && (localLastError != 380000)) {
            LogUtil.debugLog("RemoteListVideoDataManager", "本地 lastError:" + localLastError);
            throw new CASClientSDKException(" LocalFileData size 0", localLastError);
        }
        LogUtil.debugLog("RemoteListVideoDataManager", "localFileData：" + LocalFileData);
        Set<Integer> setVideoDay = new HashSet<Integer>();
        if (!TextUtils.isEmpty(LocalFileData)) {
            // A piece that is not an integer makes parseInt throw NumberFormatException.
            String[] localDays = LocalFileData.split(",");
            for (String day : localDays) {
                setVideoDay.add(Integer.parseInt(day));
            }
        }
        return setVideoDay;
    }
    /**
     * Fills stDevInfo's operation code, key and encrypt type. When aK and aL are both set on
     * deviceInfo, they are reused. Otherwise the values are fetched from the device's proxy server
     * and stored on deviceInfo, where later calls for the same object find them.
     */
    private static void fillOperationInfo(final DeviceInfoEx deviceInfo, final CASClient casClient,
                                          final String mSessionKey, final ST_DEV_INFO stDevInfo) throws CASClientSDKException {
        if (deviceInfo.aK == null || deviceInfo.aL == null) {
            final List<ST_DEV_INFO> listDevInfo = new ArrayList<ST_DEV_INFO>();
            ST_SERVER_INFO serverInfo = new ST_SERVER_INFO();
            // The fetch goes to the proxy address whichever server the search itself uses.
            serverInfo.szServerIP = deviceInfo.getProxyIp();
            serverInfo.nServerPort = deviceInfo.getProxyPort();
            final String[] listDevSerial = new String[]{deviceInfo.getDeviceSerial()};
            int retry = 0;
            // Calls the server at most three times: retry counts 1, 2 and 3, and the loop ends
            // once a call succeeds or retry passes 2.
            do {
                retry++;
            } while (!casClient.getDevOperationCodeEx(serverInfo, mSessionKey,
                    LocalInfo.getInstance().getHardwareCode(), listDevSerial, 1, listDevInfo) && retry <= 2);
            // Only the first entry is read, since a single serial was requested.
            if (listDevInfo.size() > 0) {
                deviceInfo.aK = listDevInfo.get(0).szOperationCode;
                deviceInfo.aL = listDevInfo.get(0).szKey;
                deviceInfo.aM = listDevInfo.get(0).enEncryptType;

            }
            // A call that returns no entry, or an entry missing either value, ends in this
            // exception, which carries the CAS error shifted by 380000.
            if (deviceInfo.aK == null || deviceInfo.aL == null) {
                int localLastError = casClient.getLastError() + 380000;
                throw new CASClientSDKException("devInfoList size 0:" + localLastError, localLastError);
            }
        }
        stDevInfo.szOperationCode = deviceInfo.aK;
        stDevInfo.szKey = deviceInfo.aL;
        stDevInfo.enEncryptType = deviceInfo.aM;
    }
}
