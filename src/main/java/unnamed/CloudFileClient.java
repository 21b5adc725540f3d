/*
 * A singleton client that posts requests to the cloud server through RestfulUtils and holds the
 * per-login state they share: the session id, token, account, last login answer, a cached
 * configuration map and a queue of CAS tokens. login stores the session, and sessionParams puts it
 * first in most requests. Setting an empty account drops all of this state. Answers come back as
 * JSON objects, most of them checked by JsonResp. fromJson and listFromJson turn them into beans
 * with Gson and return null or an empty list when the key is missing.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.videogo.accountmgt.UserInfo;
import com.videogo.data.variable.CommonVariables;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.leavemessage.LeaveMessageItem;
import com.videogo.pre.biz.user.impl.LoginBiz;
import com.videogo.restful.SDKRegistInfo;
import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.CloudDetailInfo;
import com.videogo.restful.bean.req.GetImageCode;
import com.videogo.restful.bean.req.NotifySwitch;
import com.videogo.restful.bean.resp.AlgorithmInfo;
import com.videogo.restful.bean.resp.CloudFile;
import com.videogo.restful.bean.resp.DefencePlanInfo;
import com.videogo.restful.bean.resp.DeviceSwitchStatus;
import com.videogo.restful.bean.resp.LeaveItem;
import com.videogo.restful.bean.resp.ServerInfo;
import com.videogo.restful.bean.resp.UpgradeData;
import com.videogo.restful.bean.resp.UserDto;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.accountmgr.VerifySmsCodeResp;
import com.videogo.restful.model.BaseResponse;
import com.videogo.restful.model.accountmgr.RegisterResp;
import com.videogo.restful.model.accountmgr.LoginResp;
import com.videogo.restful.model.accountmgr.VerifyUserNameEnableResp;
import com.videogo.restful.model.other.FeedbackResp;
import com.videogo.restful.model.other.GetImageCodeReq;
import com.videogo.restful.model.other.GetImageCodeResp;
import com.videogo.restful.model.servermgr.GetServersInfoReq;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Client of the cloud service: keeps the session, the login answer and the access token, and sends
 * the account, device, leave message and configuration requests through the REST client.
 */
public final class CloudFileClient {
    /**
     * getAuthToken puts this prefix in front of the current session id.
     */
    private static final String CLIENT_SESSION_PREFIX = "hik$shipin7#1#USK#";
    private static CloudFileClient instance;
    /**
     * One Gson shared by every conversion; it is static so the static helpers can use it too.
     */
    private static final Gson gson = new Gson();

    /**
     * The three fields hold the same RestfulUtils instance and are always set together in
     * bindRestClient; the requests in this class go through restClient.
     */
    public RestfulUtils restClient;
    public RestfulUtils restfulClient;
    public RestfulUtils httpClient;
    public final ResponseHandler responseHandler = new ResponseHandler();

    /** The answer of the last login; uploadTask and loginRespData name the same answer. */
    public LoginData lastLoginResp;
    public LoginData uploadTask;
    public LoginData loginRespData;
    /** Bit mask of the third-party accounts bound to this account. */
    public int boundTypes;

    /**
     * None of these is ever null: the setters store an empty string in place of null, so callers
     * need no null checks.
     */
    private String sessionId = "";
    private String token = "";
    private String account = "";
    /**
     * Stays null until getConfigValue first loads it, and goes back to null when the account is
     * cleared, so the next read fetches it again.
     */
    private Map<String, String> configValues;
    /**
     * Guarded by its own monitor rather than by this, so getCasToken never waits on the session
     * lock.
     */
    private final LinkedList<String> casTokens = new LinkedList<String>();

    private CloudFileClient() {
        bindRestClient();
    }

    public static synchronized CloudFileClient getInstance() {
        // The instance is created on the first call. On later calls bindRestClient runs again if
        // restClient is still null, so an instance made before RestfulUtils was ready picks it up
        // later. The method is synchronized, so only one instance is ever made.
        if (instance == null) {
            instance = new CloudFileClient();
        } else if (instance.restClient == null) {
            instance.bindRestClient();
        }
        return instance;
    }

    /** Binds the client to the REST client, once that is initialised. */
    public static void init() {
        // Rebinds all three client fields to whatever RestfulUtils.getInstance returns now.
        getInstance().bindRestClient();
    }

    private void bindRestClient() {
        RestfulUtils client = RestfulUtils.getInstance();
        restClient = client;
        restfulClient = client;
        httpClient = client;
    }

    // region session

    public synchronized String getSessionId() {
        return sessionId;
    }

    public synchronized void setSessionId(String sessionId) {
        this.sessionId = sessionId == null ? "" : sessionId;
    }

    public void setSession(String session) {
        setSessionId(session);
    }

    public String getSessionKey() {
        return getSessionId();
    }

    public synchronized String getToken() {
        return token;
    }

    public synchronized void setToken(String token) {
        this.token = token == null ? "" : token;
    }

    /** The client session that the CAS server accepts for this account. */
    public String getAuthToken() {
        // Built from the current session id on every call, so it follows any later setSessionId.
        return CLIENT_SESSION_PREFIX + getSessionId();
    }

    public String getAccessKey() {
        return getAuthToken();
    }

    public String getUserId() {
        // CommonVariables.userId is written by login when the server sends a user id.
        return CommonVariables.userId.getValue();
    }

    /**
     * A non-empty account is only stored. Null or empty means logout: the session, login answers
     * and config cache are cleared under this lock, then the CAS queue under its own lock.
     */
    public synchronized void setAccount(String account) {
        this.account = account == null ? "" : account;
        if (TextUtils.isEmpty(this.account)) {
            // Logging out drops everything the login brought.
            setSessionId("");
            lastLoginResp = null;
            uploadTask = null;
            loginRespData = null;
            configValues = null;
            synchronized (casTokens) {
                casTokens.clear();
            }
        }
    }

    // endregion

    // region account

    /** Logs in with the given parameters and keeps the session it returns. */
    public String login(List<NameValuePair> params) throws VideoGoNetSDKException {
        JSONObject json = (JSONObject) restClient.postData(params, "/api/users/login", new LoginResp());
        JSONObject session = json.optJSONObject("loginSession");
        // The session id is looked up in loginSession first and at the top level second; optString
        // with a null fallback gives null when it is found in neither.
        String result = session != null ? session.optString("sessionId", null) : json.optString("sessionId", null);
        JSONObject loginInfo = json.optJSONObject("loginInfo");
        JSONObject user = loginInfo != null ? loginInfo.optJSONObject("user") : null;
        // needTrans defaults to false and https to 1 when the answer leaves them out.
        LoginData data = new LoginData(json.optBoolean("needTrans", false), json.optInt("https", 1), result,
                user != null ? user.optString("areaDomain", null) : null);
        // All three login fields are replaced even when no session came back, so a login without a
        // session still leaves its LoginData here.
        synchronized (this) {
            lastLoginResp = data;
            uploadTask = data;
            loginRespData = data;
        }
        // The session, user id and account are stored only when a session id came back. The
        // account comes from the request's account parameter, so a login sent without one leaves
        // the stored account as it was.
        if (!TextUtils.isEmpty(result)) {
            setSessionId(result);
            // The user's stores and the event log are keyed by the user id the login answers.
            if (!TextUtils.isEmpty(json.optString("userId"))) {
                CommonVariables.userId.put(json.optString("userId"));
            }
            for (NameValuePair pair : params) {
                if ("account".equals(pair.getName())) {
                    setAccount(pair.getValue());
                }
            }
        }
        // Null or empty when the server sent no session id.
        return result;
    }

    public boolean checkUserName(String userName) throws VideoGoNetSDKException {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userName", userName));
        Object result = restClient.postData(params, "/api/users/userName/check", new VerifyUserNameEnableResp());
        // True only when the parsed result is Boolean.TRUE; any other value, null included, gives
        // false.
        return Boolean.TRUE.equals(result);
    }

    /** Registers an account; every field of the registration is sent under its own name. */
    public void registUser(SDKRegistInfo registInfo) throws VideoGoNetSDKException {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // addFields serialises registInfo with Gson, so a field Gson leaves out, such as a null
        // field by default, is not sent.
        addFields(params, registInfo);
        restClient.postData(params, "/api/users/regist", new RegisterResp());
    }

    /** Sends a feedback text of the given user. */
    public void submitRequest(String feedBackContent, String userName) throws VideoGoNetSDKException {
        List<NameValuePair> params = sessionParams();
        params.add(new BasicNameValuePair("feedbackType", "1"));
        params.add(new BasicNameValuePair("feedbackContent", feedBackContent));
        params.add(new BasicNameValuePair("userName", userName));
        Object result = restClient.postData(params, "/feedback", new FeedbackResp());
        // Any answer other than Boolean.TRUE is raised as an exception with code 99999 instead of
        // being ignored.
        if (!Boolean.TRUE.equals(result)) {
            throw new VideoGoNetSDKException("feedback not saved", 99999);
        }
    }

    /** Checks the SMS code sent to the account (the phone number with its region code). */
    public void requestVerifyCode(String account, String smsCode) throws VideoGoNetSDKException {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("account", account));
        params.add(new BasicNameValuePair("smsCode", smsCode));
        restClient.postData(params, "/api/user/vercode/check", new VerifySmsCodeResp());
    }

    public void modifyPassword(String oldPassword, String newPassword) throws VideoGoNetSDKException {
        List<NameValuePair> params = sessionParams();
        params.add(new BasicNameValuePair("oldPassword", oldPassword));
        params.add(new BasicNameValuePair("newPassword", newPassword));
        restClient.postData(params, "/api/user/password/modify", new JsonResp());
    }

    public void updateUserInfo(UserInfo userInfo) throws VideoGoNetSDKException {
        List<NameValuePair> params = sessionParams();
        // Uses the same field-by-field conversion as registUser, placed after the session id.
        addFields(params, userInfo);
        restClient.postData(params, "/api/user/update", new JsonResp());
    }

    public static UserInfo toUserInfo(UserDto userDto) {
        // Null gives null; any other value is converted by LoginBiz.
        return userDto == null ? null : LoginBiz.convert2SdkUserInfo(userDto);
    }

    /** The image of the verify code for this account, as the server sends it, or null when it can't be fetched. */
    public static Drawable getVerifyCodeImage(String indexCode) {
        GetImageCode imageCode = new GetImageCode();
        imageCode.setIndexCode(indexCode);
        // Declared outside the try so the finally block can close it whatever happens after the
        // post.
        InputStream is = null;
        try {
            // RestfulUtils hands back the response stream itself for GetImageCodeResp.
            is = (InputStream) getInstance().restClient.postData(new GetImageCodeReq().buidParams(imageCode),
                    "/api/other/imageCode/get", new GetImageCodeResp());
            // A null stream or an image that cannot be decoded gives null instead of an exception.
            Bitmap bitmap = is == null ? null : BitmapFactory.decodeStream(is);
            return bitmap == null ? null : new BitmapDrawable(bitmap);
        } catch (VideoGoNetSDKException e) {
            // A failed request is logged and falls through to the final return null.
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    public static Drawable getVerifyImage(String indexCode) {
        return getVerifyCodeImage(indexCode);
    }

    // endregion

    // region server and configuration

    public ServerInfo getServersInfo() throws VideoGoNetSDKException {
        JSONObject json = (JSONObject) restClient.postData(new GetServersInfoReq().buidParams(new BaseInfo()),
                "/api/server/info/get", new JsonResp());
        // Null when the answer has no serverInfo object.
        return fromJson(json.optJSONObject("serverInfo"), ServerInfo.class);
    }

    /** A value of the client configuration that the server hands out, fetched once per login. */
    public String getConfigValue(String key) {
        Map<String, String> values;
        // The cache is read under the lock but fetched outside it, so a slow request does not
        // block the other synchronized calls. Two threads that both see null both fetch, and the
        // map stored last is kept.
        synchronized (this) {
            values = configValues;
        }
        if (values == null) {
            values = new HashMap<String, String>();
            try {
                JSONObject json = (JSONObject) restClient.postData(sessionParams(), "/api/other/config/list", new JsonResp());
                JSONArray list = json.optJSONArray("configInfo");
                // The null check on list covers an answer without configInfo, which gives an empty
                // map that is still cached. Example: entries {clientType 378, configKey k,
                // configValue v} and {clientType 1, configKey j} leave only k mapped to v.
                for (int i = 0; list != null && i < list.length(); i++) {
                    JSONObject item = list.optJSONObject(i);
                    // Only the configuration of this client type (378) applies.
                    if (item != null && item.optInt("clientType") == 378) {
                        values.put(item.optString("configKey"), item.optString("configValue"));
                    }
                }
            } catch (VideoGoNetSDKException e) {
                e.printStackTrace();
                // Nothing is cached on failure, so the next call tries again; until then every key
                // gives null.
                return null;
            }
            synchronized (this) {
                configValues = values;
            }
        }
        // Null when the key was not in the fetched configuration.
        return values.get(key);
    }

    /** One token for the CAS server, taken from the token list of the stream client. */
    public String getCasToken() {
        synchronized (casTokens) {
            // The queue is refilled from EzStreamManager only when it is empty, and each token is
            // handed out once, oldest first. Example: a refill of [t1, t2] gives t1, then t2, and
            // the next call refills again. The result is null when the refill brings nothing.
            if (casTokens.isEmpty()) {
                List<String> tokens = EzStreamManager.getInstance().getTokens();
                if (tokens != null) {
                    casTokens.addAll(tokens);
                }
            }
            return casTokens.isEmpty() ? null : casTokens.removeFirst();
        }
    }

    // endregion

    // region devices and cameras

    public List<CameraInfoEx> getCameraInfoList(String deviceSerial, int type) throws VideoGoNetSDKException {
        List<NameValuePair> params = sessionParams();
        params.add(new BasicNameValuePair("deviceSerial", deviceSerial));
        // type is sent as decimal text, like every number these requests send.
        params.add(new BasicNameValuePair("type", String.valueOf(type)));
        JSONObject json = (JSONObject) restClient.postData(params, "/api/camera/infos", new JsonResp());
        return listFromJson(json, "cameraInfos", new TypeToken<List<CameraInfoEx>>() {}.getType());
    }

    /**
     * The firmware the server offers the account's devices: the FTP server that holds the files and,
     * per model, the version with its file; null when none is offered.
     */
    public UpgradeData getUpgradeData() throws VideoGoNetSDKException {
        JSONObject json = (JSONObject) restClient.postData(sessionParams(), "/api/device/upgrade/info", new JsonResp());
        // Null when the answer has no upgradeData object.
        return fromJson(json.optJSONObject("upgradeData"), UpgradeData.class);
    }

    public List<CloudFile> getCloudFiles(CloudDetailInfo cloudDetailInfo) throws VideoGoNetSDKException {
        // postInfoData takes the bean itself instead of name/value pairs; the list is empty when
        // cloudFiles is missing.
        JSONObject json = (JSONObject) restClient.postInfoData(cloudDetailInfo, "/api/cloud/files/get", new JsonResp());
        return listFromJson(json, "cloudFiles", new TypeToken<List<CloudFile>>() {}.getType());
    }

    public void setTimeZone(String deviceSerial, int tzCode, String tzValue, int daylightSaving, int timeFormat)
            throws VideoGoNetSDKException {
        List<NameValuePair> params = sessionParams();
        params.add(new BasicNameValuePair("deviceSerial", deviceSerial));
        params.add(new BasicNameValuePair("tzCode", String.valueOf(tzCode)));
        params.add(new BasicNameValuePair("tzValue", tzValue));
        params.add(new BasicNameValuePair("daylightSaving", String.valueOf(daylightSaving)));
        params.add(new BasicNameValuePair("timeFormat", String.valueOf(timeFormat)));
        restClient.postData(params, "/api/device/timeZone/set", new JsonResp());
    }

    public void setDeviceTimeZone(String deviceSerial, int tzCode, String tzValue, int daylightSaving, int timeFormat)
            throws VideoGoNetSDKException {
        // Sends the same request as setTimeZone.
        setTimeZone(deviceSerial, tzCode, tzValue, daylightSaving, timeFormat);
    }

    public void setLanguage(String deviceSerial, String language) throws VideoGoNetSDKException {
        List<NameValuePair> params = sessionParams();
        params.add(new BasicNameValuePair("deviceSerial", deviceSerial));
        params.add(new BasicNameValuePair("language", language));
        restClient.postData(params, "/api/device/language/set", new JsonResp());
    }

    public void setDeviceLanguage(String deviceSerial, String language) throws VideoGoNetSDKException {
        // Sends the same request as setLanguage.
        setLanguage(deviceSerial, language);
    }

    /** The defence plan of a device as the server keeps it (its periods and whether it is on). */
    public DefencePlanInfo getDefencePlan(String deviceSerial) throws VideoGoNetSDKException {
        List<NameValuePair> params = sessionParams();
        params.add(new BasicNameValuePair("deviceSerial", deviceSerial));
        JSONObject json = (JSONObject) restClient.postData(params, "/api/device/defencePlan/get", new JsonResp());
        // Null when the answer has no defencePlan object.
        return fromJson(json.optJSONObject("defencePlan"), DefencePlanInfo.class);
    }

    /** Saves a defence plan, given as the JSON text of the plan. */
    public void setDefencePlan(String planJson) throws VideoGoNetSDKException {
        List<NameValuePair> params = sessionParams();
        // The plan text is sent unchanged as one parameter, with no separate device serial.
        params.add(new BasicNameValuePair("defencePlan", planJson));
        restClient.postData(params, "/api/device/defencePlan/set", new JsonResp());
    }

    public List<AlgorithmInfo> queryAlgorithmConfig(String deviceSerial) throws VideoGoNetSDKException {
        List<NameValuePair> params = sessionParams();
        params.add(new BasicNameValuePair("deviceSerial", deviceSerial));
        JSONObject json = (JSONObject) restClient.postData(params, "/api/device/algorithmConfig/get", new JsonResp());
        return listFromJson(json, "algorithmConfig", new TypeToken<List<AlgorithmInfo>>() {}.getType());
    }

    public boolean setAlgorithmConfig(String deviceSerial, int channelNo, int value) throws VideoGoNetSDKException {
        List<NameValuePair> params = sessionParams();
        params.add(new BasicNameValuePair("deviceSerial", deviceSerial));
        params.add(new BasicNameValuePair("channelNo", String.valueOf(channelNo)));
        params.add(new BasicNameValuePair("value", String.valueOf(value)));
        restClient.postData(params, "/api/device/algorithmConfig/set", new JsonResp());
        // Returns true whenever postData returns; a failure reaches the caller as the exception
        // instead.
        return true;
    }

    public List<DeviceSwitchStatus> getSwitchStatus(String deviceSerial) throws VideoGoNetSDKException {
        List<NameValuePair> params = sessionParams();
        params.add(new BasicNameValuePair("deviceSerial", deviceSerial));
        JSONObject json = (JSONObject) restClient.postData(params, "/api/device/switchStatus/get", new JsonResp());
        return listFromJson(json, "switchStatus", new TypeToken<List<DeviceSwitchStatus>>() {}.getType());
    }

    public void setNotifySwitch(NotifySwitch notifySwitch) throws VideoGoNetSDKException {
        // The bean is posted as it is, without the parameters that sessionParams builds.
        restClient.postInfoData(notifySwitch, "/api/device/notifySwitch/set", new JsonResp());
    }

    public void setVideoQuality(String cameraId, String deviceSerial, int channelNo, int videoLevel)
            throws VideoGoNetSDKException {
        List<NameValuePair> params = sessionParams();
        params.add(new BasicNameValuePair("cameraId", cameraId));
        params.add(new BasicNameValuePair("deviceSerial", deviceSerial));
        params.add(new BasicNameValuePair("channelNo", String.valueOf(channelNo)));
        params.add(new BasicNameValuePair("videoLevel", String.valueOf(videoLevel)));
        restClient.postData(params, "/api/camera/videoLevel/set", new JsonResp());
    }

    /** Tells the server that the previews of this device have ended. */
    public void stopRealPlay(DeviceInfoEx device) throws VideoGoNetSDKException {
        // A null device sends nothing.
        if (device == null) {
            return;
        }
        List<NameValuePair> params = sessionParams();
        params.add(new BasicNameValuePair("deviceSerial", device.getDeviceSerial()));
        restClient.postData(params, "/api/camera/realPlay/stop", new JsonResp());
    }

    // endregion

    // region leave messages

    public List<LeaveMessageItem> getLeaveMessageList(String lastTime, int pageSize, int senderType)
            throws VideoGoNetSDKException {
        List<NameValuePair> params = sessionParams();
        // queryType is always sent as 0.
        params.add(new BasicNameValuePair("queryType", "0"));
        params.add(new BasicNameValuePair("lastTime", lastTime));
        params.add(new BasicNameValuePair("pageSize", String.valueOf(pageSize)));
        params.add(new BasicNameValuePair("senderType", String.valueOf(senderType)));
        JSONObject json = (JSONObject) restClient.postData(params, "/api/message/leaves/get", new JsonResp());
        List<LeaveItem> items = listFromJson(json, "leaves", new TypeToken<List<LeaveItem>>() {}.getType());
        List<LeaveMessageItem> messages = new ArrayList<LeaveMessageItem>();
        // Each server item is converted by toLeaveMessageItem, and the answer's order is kept.
        for (LeaveItem item : items) {
            messages.add(toLeaveMessageItem(item));
        }
        return messages;
    }

    public void saveLeaveMessage(LeaveMessageItem item) throws VideoGoNetSDKException {
        List<NameValuePair> params = sessionParams();
        params.add(new BasicNameValuePair("messageId", item.getMessageId()));
        params.add(new BasicNameValuePair("deviceSerial", item.getDeviceSerial()));
        params.add(new BasicNameValuePair("duration", String.valueOf(item.getDuration())));
        params.add(new BasicNameValuePair("contentType", String.valueOf(item.getContentType())));
        params.add(new BasicNameValuePair("senderType", String.valueOf(item.getSenderType())));
        params.add(new BasicNameValuePair("senderName", item.getSenderName()));
        restClient.postData(params, "/api/message/leave/save", new JsonResp());
    }

    public void setLeaveMessageRead(String messageId) throws VideoGoNetSDKException {
        List<NameValuePair> params = sessionParams();
        params.add(new BasicNameValuePair("messageId", messageId));
        restClient.postData(params, "/api/message/leave/read", new JsonResp());
    }

    public void deleteLeaveMessages(List<String> messageIds) throws VideoGoNetSDKException {
        List<NameValuePair> params = sessionParams();
        // All ids go in one comma-joined messageId parameter; for ids a and b the value is "a,b".
        params.add(new BasicNameValuePair("messageId", TextUtils.join(",", messageIds)));
        restClient.postData(params, "/api/message/leave/delete", new JsonResp());
    }

    /** The leave message of a server answer: fields of the same name are copied. */
    public static LeaveMessageItem toLeaveMessageItem(LeaveItem leaveItem) {
        // The round trip through JSON copies the fields whose JSON names match, and the rest keep
        // LeaveMessageItem's defaults; null gives null.
        return leaveItem == null ? null : gson.fromJson(gson.toJson(leaveItem), LeaveMessageItem.class);
    }

    // endregion

    private List<NameValuePair> sessionParams() {
        // A fresh list on every call, so callers can append to it without affecting each other;
        // sessionId is always the first pair.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("sessionId", getSessionId()));
        return params;
    }

    private static void addFields(List<NameValuePair> params, Object value) {
        JSONObject json = toJson(value);
        // Each top-level key becomes one pair; optString turns numbers and booleans into text and
        // nested objects or arrays into their JSON text.
        for (java.util.Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            params.add(new BasicNameValuePair(key, json.optString(key)));
        }
    }

    private static JSONObject toJson(Object value) {
        try {
            // Gson writes "null" for a null value, which JSONObject rejects. That and any other
            // JSONException give an empty object, so no fields are sent.
            return new JSONObject(gson.toJson(value));
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    private static <T> T fromJson(JSONObject json, Class<T> type) {
        return json == null ? null : gson.fromJson(json.toString(), type);
    }

    private static <T> List<T> listFromJson(JSONObject json, String key, Type type) {
        // Never returns null: a missing answer, a missing key or a value that is not an array all
        // give an empty list.
        if (json == null || json.optJSONArray(key) == null) {
            return new ArrayList<T>();
        }
        List<T> list = gson.fromJson(json.optJSONArray(key).toString(), type);
        return list == null ? new ArrayList<T>() : list;
    }

    /**
     * What a login answered: whether the account must move, https use, the session and the domain of
     * the account's area.
     */
    public static final class LoginData {
        /**
         * The fields are final and are set only by the package-private constructor, which login
         * calls, so a LoginData never changes once made.
         */
        private final boolean needTrans;
        private final int https;
        private final String sessionId;
        private final String areaDomain;

        LoginData(boolean needTrans, int https, String sessionId, String areaDomain) {
            this.needTrans = needTrans;
            this.https = https;
            this.sessionId = sessionId;
            this.areaDomain = areaDomain;
        }

        public String getSessionId() {
            return sessionId;
        }

        public String getAreaDomain() {
            return areaDomain;
        }

        public boolean isNeedTrans() {
            return needTrans;
        }

        public int getHttps() {
            return https;
        }
    }

    /** Checks the result code of a server answer and hands the answer on as a JSON object. */
    public static final class JsonResp extends BaseResponse {
        @Override
        public Object parse(String result) throws VideoGoNetSDKException, JSONException {
            // checkResponse from BaseResponse is called before the JSON object is built, so its
            // exception comes before any parsing.
            checkResponse(result);
            return new JSONObject(result);
        }
    }

    /** Checks the result code of a server answer that a caller received as text. */
    public static final class ResponseHandler {
        public void handle(String result) throws VideoGoNetSDKException {
            try {
                // Parses only to run the result-code check and throws the object away; JSON that
                // cannot be read becomes a VideoGoNetSDKException with code 99999, so callers
                // catch a single exception type.
                new JsonResp().parse(result);
            } catch (JSONException e) {
                throw new VideoGoNetSDKException("bad response", 99999);
            }
        }
    }
}
