/*
 * Keeps one alarm-panel connection through the HomeControl library: connect hands it a JSON
 * request with app, device and panel credentials, and the installed listener receives JSON data
 * messages and progress strings in return. Data messages either fill the PyronixInfo snapshot
 * (device, areas, inputs, outputs, faults, user) or, when they are updates, confirm commands
 * queued as ZoneItem entries in the three pending lists. Results go out as EventBus events or as
 * numeric Message codes to the UI Handler. A one-second ticker started by connect gives up after
 * 45 seconds unless the "user" message or a "disconnected" progress stops it first. Each connect
 * also reports a changed push token to the push server over OkHttp.
 */
package unnamed;

import unnamed.PyronixStateEvent;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pyronix.homecontrol.libhomecontrol.HomeControl;
import com.videogo.pyronix.bean.PyroAreaBean;
import com.videogo.pyronix.bean.PyroDeviceInfo;
import com.videogo.pyronix.bean.PyroFaultInfo;
import com.videogo.pyronix.bean.PyroHistoryInfo;
import com.videogo.pyronix.bean.PyroInputBean;
import com.videogo.pyronix.bean.PyroOutputInfo;
import com.videogo.pyronix.bean.PyronixInfo;
import com.videogo.pyronix.bean.PyronixUserInfo;
import com.videogo.util.JsonUtils;
import com.videogo.util.LogUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Must be built on a thread with a Looper, because timerHandler is created with the no-argument
 * Handler constructor while the fields are initialised.
 */
public final class HomeControlClient {
    /**
     * Created once in the constructor and kept for the object's whole life; PyroClient reaches it
     * directly to call reset before each connect.
     */
    public HomeControl homeControl = null;
    private int reserved = 0;
    /**
     * Replaced by a new PyronixInfo on every connect, so lists appended during an earlier
     * connection are not carried into the next one.
     */
    PyronixInfo info;
    private String panelId = null;
    private String panelPwd = null;
    private String userCode = null;
    private Context context = null;
    /**
     * When true, onData drops every message and connect does not start the timeout; in this class
     * it is only set, to false, by the constructor.
     */
    boolean stopped = false;
    private final String disarmedState = "Disarmed";
    private final String armedState = "Armed";
    private final String armingState = "Arming";
    private int status = 0;
    /**
     * Used by registerPush for the push-server request.
     */
    private OkHttpClient httpClient;
    /**
     * Receives the numeric result codes; when it is null, postMessage and postMessageArg drop
     * them.
     */
    private Handler uiHandler;
    /**
     * Bypass requests waiting for the panel's answer; onData posts a result and removes every
     * entry whose number matches an input in an update.
     */
    List<ZoneItem> pendingInputs;
    /**
     * Entries with state 1 are checked against "Armed" and state 2 against "Disarmed"; entries
     * with any other state stay queued.
     */
    public List<ZoneItem> pendingAreas;
    List<ZoneItem> pendingOutputs;
    /**
     * Bound to the looper of the constructing thread, so the ticks run there.
     */
    Handler timerHandler = new Handler();
    /**
     * Reset to 0 by connect; the ticker gives up when it reaches 45.
     */
    int elapsedSeconds = 0;
    // Ticks once per second and gives up the connection after 45 seconds
    Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            elapsedSeconds++;
            // Reposts before the check so that, at 45, the removeCallbacks below cancels this very
            // repost and the chain ends instead of ticking on.
            timerHandler.postDelayed(this, 1000);
            if (elapsedSeconds == 45) {
                postMessage(1, "disconnected");
                HomeControlClient.this.disconnect();
                timerHandler.removeCallbacks(timeoutTask);
            }
        }
    };

    /**
     * One queued command: number is the area, input or output id matched against the panel's
     * update, and state, bypass or openFlag holds the requested value compared with what the panel
     * reports.
     */
    public final class ZoneItem {
        public int number;
        public int state;
        int bypass;
        int openFlag;

        private ZoneItem() {
        }

        /**
         * Ignores its byte and runs the private no-argument constructor; callers pass 0 and then
         * fill the fields.
         */
        public ZoneItem(byte b) {
            this();
        }
    }

    /**
     * Only asks the library to disconnect; the ticker, the pending lists and info are left as they
     * are.
     */
    public final void disconnect() {
        LogUtil.verboseLog("HomeControlClient", "disconn");
        if (this.homeControl != null) {
            this.homeControl.disconnect();
        }
    }

    public HomeControlClient(Context context, Handler handler) throws URISyntaxException {
        this.context = context;
        this.stopped = false;
        this.uiHandler = handler;
        this.httpClient = new OkHttpClient.Builder().build();
        this.pendingInputs = new ArrayList();
        this.pendingAreas = new ArrayList();
        this.pendingOutputs = new ArrayList();
        // homeControl is still null at this point, so each client gets its own HomeControl and
        // listener.
        if (this.homeControl == null) {
            this.homeControl = new HomeControl(Boolean.FALSE);
            this.homeControl.listener = new HomeControl.Listener() {
                // Fixed at false, so every !silent branch in onProgress runs.
                final boolean silent = false;

                @Override
                public final void onData(String data) {
                    LogUtil.infoLog("HomeControlClient", "HomeControlData :" + data);
                    // A lone space, null or an empty string is skipped before parsing, as is
                    // anything that arrives while stopped.
                    if (!HomeControlClient.this.stopped && !" ".equals(data) && !TextUtils.isEmpty(data)) {
                        try {
                            JSONObject result = new JSONObject(data);
                            // optString yields an empty string when type is missing, which falls
                            // to the default case and is ignored.
                            String type = result.optString("type");
                            switch (type) {
                                case "panel":
                                    // The whole message, not a Detail field, is deserialised into
                                    // the device info.
                                    HomeControlClient.this.info.deviceInfo = JsonUtils.fromJson(result.toString(), PyroDeviceInfo.class);
                                    return;
                                case "applevel":
                                    return;
                                case "area":
                                    // Detail holds a JSON array as text and Gson turns it into
                                    // beans; a missing Detail or isnew key throws JSONException,
                                    // which the handler below answers by disconnecting.
                                    String areasJson = result.getString("Detail");
                                    List<PyroAreaBean> AreaList = (List) new Gson().fromJson(areasJson, new TypeToken<List<PyroAreaBean>>() {
                                    }.getType());
                                    int isNew = result.getInt("isnew");
                                    PyroAreaBean areaBean;
                                    Iterator pendingIterator;
                                    ZoneItem zone;
                                    // isnew 1 marks part of the initial listing and is appended to
                                    // info; any other value is an update used only to confirm
                                    // pending requests.
                                    if (1 == isNew) {
                                        HomeControlClient.this.info.areaList.addAll(AreaList);
                                        return;
                                    }
                                    Iterator areaIterator = AreaList.iterator();
                                    while (areaIterator.hasNext()) {
                                        areaBean = (PyroAreaBean) areaIterator.next();
                                        pendingIterator = HomeControlClient.this.pendingAreas.iterator();
                                        while (pendingIterator.hasNext()) {
                                            zone = (ZoneItem) pendingIterator.next();
                                            if (zone.number == areaBean.areaId) {
                                                int areaVersion = areaBean.version;
                                                String armedStatusNew = areaBean.status;
                                                // A break leaves the switch and reaches the remove
                                                // below, so a reported result clears its request;
                                                // continue skips the remove and keeps entries with
                                                // other states; the return on version 3 ends onData
                                                // at once, keeping this entry and skipping the
                                                // remaining areas.
                                                switch (zone.state) {
                                                    case 1:
                                                        if (areaVersion != 3) {
                                                            // Example: pending {number 2, state 1} and update
                                                            // {areaId 2, version 1, status "Armed"} post what 2
                                                            // with arg1 2; a status of "Arming" would post 3
                                                            // instead.
                                                            if (!"Armed".equals(armedStatusNew)) {
                                                                HomeControlClient.this.postMessageArg(3, zone.number);
                                                                break;
                                                            } else {
                                                                HomeControlClient.this.postMessageArg(2, zone.number);
                                                                break;
                                                            }
                                                        }
                                                        return;
                                                    case 2:
                                                        // State 2 posts 4 when the area reports "Disarmed",
                                                        // otherwise 5, with the area number as arg1.
                                                        if (!"Disarmed".equals(armedStatusNew)) {
                                                            HomeControlClient.this.postMessageArg(5, zone.number);
                                                            break;
                                                        } else {
                                                            HomeControlClient.this.postMessageArg(4, zone.number);
                                                            break;
                                                        }
                                                    default:
                                                        continue;
                                                }
                                                pendingIterator.remove();
                                            }
                                        }
                                    }
                                    return;
                                case "fault":
                                    // Each fault message replaces the whole list rather than
                                    // appending to it.
                                    HomeControlClient.this.info.faultList = (ArrayList) new Gson().fromJson(result.getString("Detail"), new TypeToken<List<PyroFaultInfo>>() {
                                    }.getType());
                                    return;
                                case "input":
                                    String inputJson = result.getString("Detail");
                                    List<PyroInputBean> InputList = (List) new Gson().fromJson(inputJson, new TypeToken<List<PyroInputBean>>() {
                                    }.getType());
                                    int isNewInput = result.getInt("isnew");
                                    // As with areas, isnew 1 is listing data and anything else
                                    // confirms pending bypass requests.
                                    if (1 == isNewInput) {
                                        HomeControlClient.this.info.inputList.addAll(InputList);
                                        return;
                                    }
                                    Iterator inputIterator = InputList.iterator();
                                    while (inputIterator.hasNext()) {
                                        PyroInputBean input = (PyroInputBean) inputIterator.next();
                                        pendingIterator = HomeControlClient.this.pendingInputs.iterator();
                                        while (pendingIterator.hasNext()) {
                                            zone = (ZoneItem) pendingIterator.next();
                                            if (zone.number == input.inputId) {
                                                int inputBypass = input.bypass;
                                                // The third argument tells whether the panel reached
                                                // the requested bypass: requested 1 with reported 1
                                                // gives true, and requested 1 with reported 0 posts
                                                // (n, 0, false).
                                                if (zone.bypass == 1) {
                                                    EventBus.getDefault().post(new InputBypassEvent(zone.number, inputBypass, inputBypass == 1));
                                                } else if (zone.bypass == 0) {
                                                    EventBus.getDefault().post(new InputBypassEvent(zone.number, inputBypass, inputBypass == 0));
                                                }
                                                // Removed even when the requested value was neither
                                                // 0 nor 1 and no event was posted; every pending
                                                // entry with this id is cleared, not only the
                                                // oldest.
                                                pendingIterator.remove();
                                            }
                                        }
                                    }
                                    return;
                                case "output":
                                    String outputJson = result.getString("Detail");
                                    List<PyroOutputInfo> OutputList = (List) new Gson().fromJson(outputJson, new TypeToken<List<PyroOutputInfo>>() {
                                    }.getType());
                                    int isNewOutput = result.getInt("isnew");
                                    if (1 == isNewOutput) {
                                        HomeControlClient.this.info.outputList.addAll(OutputList);
                                        return;
                                    }
                                    PyroOutputInfo output;
                                    Iterator outputIterator = OutputList.iterator();
                                    while (outputIterator.hasNext()) {
                                        output = (PyroOutputInfo) outputIterator.next();
                                        pendingIterator = HomeControlClient.this.pendingOutputs.iterator();
                                        while (pendingIterator.hasNext()) {
                                            zone = (ZoneItem) pendingIterator.next();
                                            if (zone.number == output.outputId) {
                                                int outputSwitch = output.status;
                                                // Same pattern as inputs: the flag is true when the
                                                // reported status equals the requested openFlag.
                                                if (zone.openFlag == 0) {
                                                    EventBus.getDefault().post(new PyronixStateEvent(outputSwitch, zone.number, outputSwitch == 0));
                                                } else if (zone.openFlag == 1) {
                                                    EventBus.getDefault().post(new PyronixStateEvent(outputSwitch, zone.number, outputSwitch == 1));
                                                }
                                                pendingIterator.remove();
                                            }
                                        }
                                    }
                                    // Compares only the first element of this update with each
                                    // stored output: for stored {id 3, status 1, pin 5} and update
                                    // [{id 3, status 0}] an extra event (0, 3, true) is posted.
                                    // The stored status is not changed here.
                                    Iterator currentIterator = HomeControlClient.this.info.outputList.iterator();
                                    while (currentIterator.hasNext()) {
                                        PyroOutputInfo outputItem = (PyroOutputInfo) currentIterator.next();
                                        PyroOutputInfo outputItemNew = OutputList.get(0);
                                        if (outputItemNew.outputId == outputItem.outputId && outputItemNew.status == 0 && outputItem.status == 1 && outputItem.pin > 1) {
                                            EventBus.getDefault().post(new PyronixStateEvent(0, outputItem.outputId, true));
                                        }
                                    }
                                    return;
                                case "user":
                                    // Receiving the user record counts as a completed connection:
                                    // the filled info goes to the UI as code 0 and the 45-second
                                    // timeout stops.
                                    HomeControlClient.this.info.userInfo = JsonUtils.fromJson(result.toString(), PyronixUserInfo.class);
                                    HomeControlClient.this.postMessage(0, HomeControlClient.this.info);
                                    HomeControlClient.this.timerHandler.removeCallbacks(HomeControlClient.this.timeoutTask);
                                    return;
                                case "log":
                                    List<PyroHistoryInfo> eventList = (List) new Gson().fromJson(result.getString("Detail"), new TypeToken<List<PyroHistoryInfo>>() {
                                    }.getType());
                                    // The parsed list is handed over unchanged; nothing is stored
                                    // in info.
                                    EventBus.getDefault().post(new HistoryEvent(eventList));
                                    return;
                                default:
                                    return;
                            }
                        } catch (JSONException e) {
                            // A malformed message drops the whole connection, not just this
                            // message.
                            HomeControlClient.this.disconnect();
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public final void onProgress(String status) {
                    String password;
                    LogUtil.errorLog("HomeControlClient", "HomeControlProgress :" + status);
                    switch (status) {
                        case "disconnected":
                            if (!silent) {
                                HomeControlClient.this.postMessage(1, "disconnected");
                                // Stopping the ticker here keeps it from posting a second code 1
                                // later.
                                HomeControlClient.this.timerHandler.removeCallbacks(HomeControlClient.this.timeoutTask);
                            }
                            // Posted on every disconnect, with an empty string; code 10 also
                            // carries the cloud password below.
                            HomeControlClient.this.postMessage(10, "");
                            return;
                        case "sentDetails":
                        case "cloudConnected":
                        case "sentPaneldetails":
                            return;
                        case "receivedCloudPwdData":
                            // Read from the library only after it reports that this data has
                            // arrived.
                            password = HomeControlClient.this.homeControl.cloudPassword;
                            HomeControlClient.this.postMessage(10, password);
                            return;
                        case "receivedCloudSubscriptionData":
                        case "panelHandshake":
                        case "panelData":
                            return;
                        // Error statuses only report code 1 with the status text; they neither
                        // stop the timeout nor disconnect.
                        case "errorAccessDenied":
                            if (!silent) {
                                HomeControlClient.this.postMessage(1, "errorAccessDenied");
                                return;
                            }
                            return;
                        case "errorPanelBusy":
                            if (!silent) {
                                HomeControlClient.this.postMessage(1, "errorPanelBusy");
                                return;
                            }
                            return;
                        case "errorPanelNotPolling":
                            if (!silent) {
                                HomeControlClient.this.postMessage(1, "errorPanelNotPolling");
                                return;
                            }
                            return;
                        case "errorPanelUnknown":
                        case "errorUnknownData":
                        case "errorPanelComms":
                        case "errorPanelSubscriptionExpired":
                        case "errorCheckSSLCert":
                            if (!silent) {
                                HomeControlClient.this.postMessage(1, status);
                            }
                            return;
                        // Unlisted statuses are logged above and otherwise ignored.
                        default:
                            return;
                    }
                }
            };
        }
    }

    /**
     * Sends command 52 and returns at once; the answer comes later as an "input" update that
     * onData matches against the queued entry.
     */
    public final void bypassInput(int inputNum, int isBypass) {
        LogUtil.verboseLog("HomeControlClient", "bypass inputNum : " + inputNum + " isBypass:" + isBypass);
        ZoneItem zoneItem = new ZoneItem((byte) 0);
        zoneItem.number = inputNum;
        zoneItem.bypass = isBypass;
        // Queued before the send so that the panel's reply, which may arrive at any time after it,
        // finds the request.
        this.pendingInputs.add(zoneItem);
        HomeControl homeControl = this.homeControl;
        byte[] command = HomeControl.toBytes(52);
        byte[] number = HomeControl.toBytes(inputNum);
        byte[] flag = HomeControl.toBytes(isBypass);
        // One byte each: command, input number, bypass flag
        byte[] packet = new byte[3];
        System.arraycopy(command, 0, packet, 0, 1);
        System.arraycopy(number, 0, packet, 1, 1);
        System.arraycopy(flag, 0, packet, 2, 1);
        homeControl.send(packet);
    }

    /**
     * Mirrors bypassInput with command 49; the reply is matched in the "output" case of onData
     * against openFlag.
     */
    public final void setOutput(int outputNum, int isOpen) {
        LogUtil.verboseLog("HomeControlClient", "output outputNum : " + outputNum + " isOpen:" + isOpen);
        ZoneItem zoneItem = new ZoneItem((byte) 0);
        zoneItem.number = outputNum;
        zoneItem.openFlag = isOpen;
        this.pendingOutputs.add(zoneItem);
        HomeControl homeControl = this.homeControl;
        byte[] command = HomeControl.toBytes(49);
        byte[] number = HomeControl.toBytes(outputNum);
        byte[] flag = HomeControl.toBytes(isOpen);
        // One byte each: command, output number, open flag
        byte[] packet = new byte[3];
        System.arraycopy(command, 0, packet, 0, 1);
        System.arraycopy(number, 0, packet, 1, 1);
        System.arraycopy(flag, 0, packet, 2, 1);
        homeControl.send(packet);
    }

    /**
     * Sends command 53 with argument 50 and queues nothing; any "log" message that arrives is what
     * onData turns into a HistoryEvent.
     */
    public final void getHistory() {
        LogUtil.verboseLog("HomeControlClient", "gethistory");
        HomeControl homeControl = this.homeControl;
        byte[] command = HomeControl.toBytes(53);
        byte[] argument = HomeControl.toBytes(50);
        byte[] packet = new byte[2];
        System.arraycopy(command, 0, packet, 0, 1);
        System.arraycopy(argument, 0, packet, 1, 1);
        homeControl.send(packet);
    }

    /**
     * Codes this class sends: 0 with the PyronixInfo once the user record arrives, 1 with a reason
     * string for disconnects, the timeout and errors, and 10 with the cloud password or an empty
     * string; area results use postMessageArg with 2 to 5.
     */
    public final void postMessage(int code, Object data) {
        if (this.uiHandler != null) {
            // Message.obtain takes a Message from the shared pool; the handler's thread receives
            // what and obj.
            Message msg = Message.obtain();
            msg.what = code;
            msg.obj = data;
            this.uiHandler.sendMessage(msg);
        }
    }

    /**
     * Carries the area number in arg1 and no obj.
     */
    final void postMessageArg(int code, int area) {
        if (this.uiHandler != null) {
            Message msg = Message.obtain();
            msg.what = code;
            msg.arg1 = area;
            this.uiHandler.sendMessage(msg);
        }
    }

    /**
     * The push token is refreshed first, then the ticker restarts, then info is replaced before
     * the library connects, so data for this connection lands in the new info.
     */
    public final void connect(String panelId, String panelPwd, String userCode) throws JSONException, UnsupportedEncodingException, URISyntaxException {
        registerPush();
        if (!this.stopped) {
            this.elapsedSeconds = 0;
            // Removing first keeps only one ticking chain; post runs the first tick right away, so
            // elapsedSeconds reaches 45 about 44 seconds later.
            this.timerHandler.removeCallbacks(this.timeoutTask);
            this.timerHandler.post(this.timeoutTask);
        }
        this.info = new PyronixInfo();
        this.info.panelId = panelId;
        // getToken can return null while no token exists yet.
        String regId = FirebaseInstanceId.getInstance().getToken();
        String deviceId = this.getDeviceId();
        String osVer = Build.VERSION.RELEASE;
        this.panelId = panelId;
        this.panelPwd = panelPwd;
        this.userCode = userCode;
        JSONObject jo = new JSONObject();
        LocalInfo.getInstance();
        String appUser = LocalInfo.getAccessToken();
        jo.put("AppUser", appUser);
        jo.put("PushId", regId);
        jo.put("DeviceId", deviceId);
        jo.put("AppVersion", "2.02.058");
        jo.put("AppType", 8);
        jo.put("OSVersion", osVer);
        jo.put("OSName", "Android");
        jo.put("NetworkType", "Ethernet");
        jo.put("AppLang", "uk");
        jo.put("PanelId", this.panelId);
        jo.put("PanelPwd", this.panelPwd);
        jo.put("UserCode", this.userCode);
        jo.put("SaveAppPwd", 1);
        // Credentials are left out of the log
        JSONObject logged = new JSONObject(jo.toString());
        // Parsing jo's text gives a separate object, so these removals leave the credentials in
        // the request passed to setConnectInfo.
        logged.remove("AppUser");
        logged.remove("PanelPwd");
        logged.remove("UserCode");
        LogUtil.debugLog("HomeControlClient", "connect jsonReqest : " + logged.toString());
        // The full object, credentials included, is handed to the library before connect is
        // called.
        this.homeControl.setConnectInfo(jo);
        this.homeControl.connect();
    }

    /**
     * Reads the Settings.Secure ANDROID_ID through the context given to the constructor.
     */
    private String getDeviceId() {
        return Settings.Secure.getString(this.context.getContentResolver(), "android_id");
    }

    // Sends the push token to the push server when it has changed since the last run
    private void registerPush() {
        String old_reg_id = AppConfig.pushRegId.get();
        String reg_id = FirebaseInstanceId.getInstance().getToken();
        // A first run only stores the token; the server is called only when a stored non-empty
        // token differs from the current one, which includes a current token of null.
        if (TextUtils.isEmpty(old_reg_id)) {
            AppConfig.pushRegId.set(reg_id);
        } else if (!old_reg_id.equals(reg_id)) {
            AppConfig.pushRegId.set(reg_id);
            JSONObject registerJasonObj = new JSONObject();
            try {
                registerJasonObj.put("regid", reg_id);
                registerJasonObj.put("event", "registered");
                registerJasonObj.put("deviceid", getDeviceId());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            LogUtil.verboseLog("HomeControlClient", "RegisterBody" + registerJasonObj.toString());
            // The JSON text travels as the single form field regId.
            FormBody requestBody = new FormBody.Builder().add("regId", registerJasonObj.toString()).build();
            Request request = new Request.Builder().url("https://push.example/pushregister.php").post(requestBody).build();
            // enqueue returns at once; the callbacks run on an OkHttp worker thread and only log.
            this.httpClient.newCall(request).enqueue(new Callback() {
                @Override
                public final void onFailure(Call call, IOException e) {
                    LogUtil.infoLog("HomeControlClient", "registerGcmPyroFail" + (e != null ? e.getMessage() : ""));
                }

                @Override
                public final void onResponse(Call call, Response response) throws IOException {
                    LogUtil.infoLog("HomeControlClient", "registerGcmPyroResult" + response.toString());
                    // Closing releases the response body and its connection.
                    response.close();
                }
            });
        }
    }
}
