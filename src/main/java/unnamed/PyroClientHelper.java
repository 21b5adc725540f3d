/*
 * Keeps one PyroClient per panel for the whole process and routes connects, commands, history
 * requests and output timers to it by panel id, doing nothing for ids without a client.
 * getPanelInfo keeps the last snapshot that held user data, so it can still answer after the
 * client is gone. unRegisterGcmPyro tells the push server that this device leaves push delivery.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.provider.Settings;

import com.videogo.pyronix.bean.PyronixInfo;
import com.videogo.util.LogUtil;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.util.HashMap;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public final class PyroClientHelper {
    private static PyroClientHelper instance = null;
    /**
     * Keys are the panel id with the text false appended, so "1234" is stored as "1234false";
     * every lookup here builds the key the same way.
     */
    public HashMap<String, PyroClient> clients = new HashMap<>();
    /**
     * Filled only by getPanelInfo, and only with info whose userInfo is set.
     */
    private HashMap<String, PyronixInfo> infoCache = new HashMap<>();
    public OkHttpClient httpClient = new OkHttpClient.Builder().build();

    private PyroClientHelper() {
    }

    /**
     * Created lazily on the first call.
     */
    public static PyroClientHelper getInstance() {
        if (PyroClientHelper.instance == null) {
            PyroClientHelper.instance = new PyroClientHelper();
        }
        return PyroClientHelper.instance;
    }

    public final void connect(Context context, String panelId, String panelPwd, String userCode, Handler handler) throws UnsupportedEncodingException, JSONException, URISyntaxException {
        boolean isSlient = false;
        LogUtil.verboseLog("PyroClientHelper", "connect : panelId : " + panelId + " isSlient:" + false);
        PyroClient pc = new PyroClient(context, panelId, panelPwd, userCode, handler);
        // put returns the client already stored under the key; it is disconnected after the new
        // one takes its place, so a panel never has two entries.
        PyroClient old = this.clients.put(panelId + isSlient, pc);
        if (old != null) {
            old.disconnect();
        }
        pc.connect();
    }

    public final void bypassInput(String panelId, int inputNum, int isBypass) {
        PyroClient pc = this.clients.get(panelId + false);
        if (pc != null) {
            pc.bypassInput(inputNum, isBypass);
        }
    }

    public final void setOutput(String panelId, int outputNum, int isOpen) {
        PyroClient pc = this.clients.get(panelId + false);
        if (pc != null) {
            pc.setOutput(outputNum, isOpen);
        }
    }

    public final void disconnect(String panelId) {
        LogUtil.verboseLog("PyroClientHelper", "connect : panelId : " + panelId);
        PyroClient pc = this.clients.get(panelId + false);
        if (pc != null) {
            pc.disconnect();
            this.clients.remove(panelId + false);
        }
    }

    public final void getHistory(String panelId) {
        PyroClient pc = this.clients.get(panelId + false);
        if (pc != null) {
            pc.client.getHistory();
        }
    }

    public final PyronixInfo getPanelInfo(String panelId) {
        PyroClient pc = this.clients.get(panelId + false);
        if (pc != null) {
            PyronixInfo info = pc.getPanelInfo();
            // userInfo is set once the "user" message has arrived; before that the earlier cached
            // snapshot, or null, is returned, and after a disconnect the cache still answers.
            if (info.userInfo != null) {
                this.infoCache.put(panelId, info);
            }
        }
        return this.infoCache.get(panelId);
    }

    public final void startOutputTimer(String panelId, int outputId, int timeout) {
        PyroClient pc = this.clients.get(panelId + false);
        if (pc != null) {
            pc.startOutputTimer(outputId, timeout);
        }
    }

    /**
     * Tells the push server that this phone no longer takes the panels' pushes, in the form the
     * registration uses; the outcome is only logged.
     */
    public final void unRegisterGcmPyro(Context context) {
        JSONObject body = new JSONObject();
        try {
            // Sends the token stored by HomeControlClient.registerPush, not a freshly read one.
            body.put("regid", AppConfig.pushRegId.get());
            body.put("event", "unregistered");
            body.put("deviceid", Settings.Secure.getString(context.getContentResolver(), "android_id"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        FormBody requestBody = new FormBody.Builder().add("regId", body.toString()).build();
        Request request = new Request.Builder().url("https://push.example/pushregister.php").post(requestBody).build();
        this.httpClient.newCall(request).enqueue(new UnregisterCallback(this));
    }
}
