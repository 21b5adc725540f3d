/*
 * Wraps one HomeControlClient with a panel's id and credentials and passes commands and the
 * PyronixInfo snapshot through. It also counts outputs down once per second: startOutputTimer adds
 * an output id with its seconds, and each tick lowers every entry, copies the count into
 * remainingTime, sets status 0 when it runs out, and posts a PyronixOutputEvent until no timers
 * remain.
 */
package unnamed;

import unnamed.PyronixOutputEvent;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.videogo.pyronix.bean.PyroOutputInfo;
import com.videogo.pyronix.bean.PyronixInfo;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

public final class PyroClient {
    /**
     * Output id to seconds left; ticking continues only while the map holds entries.
     */
    HashMap<Integer, Integer> outputTimers = new HashMap<>();
    public HomeControlClient client;
    private String panelPwd;
    private String userCode;
    String panelId;
    // Counts the output timers down once per second until none is left
    Handler timerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Iterator<Map.Entry<Integer, Integer>> iter = PyroClient.this.outputTimers.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<Integer, Integer> item = iter.next();
                int key = item.getKey().intValue();
                int curTimeout = item.getValue().intValue();
                // Example: a timer of 3 shows remainingTime 2, 1, 0 on the first three ticks, and
                // the fourth, about three seconds after the start, sets status 0 and removes the
                // entry.
                if (curTimeout == 0) {
                    PyroOutputInfo outputInfo = PyroClient.this.findOutput(key);
                    if (outputInfo != null) {
                        outputInfo.status = 0;
                    }
                    iter.remove();
                } else {
                    // Replacing the value of a key already in the map does not change its
                    // structure, so the iteration carries on.
                    PyroClient.this.outputTimers.put(Integer.valueOf(key), Integer.valueOf(curTimeout - 1));
                    PyroOutputInfo outputInfo2 = PyroClient.this.findOutput(key);
                    if (outputInfo2 != null) {
                        outputInfo2.remainingTime = curTimeout - 1;
                    }
                }
            }
            EventBus.getDefault().post(new PyronixOutputEvent(PyroClient.this.panelId));
            if (PyroClient.this.outputTimers.size() != 0) {
                PyroClient.this.timerHandler.sendEmptyMessageDelayed(0, 1000);
            }
        }
    };

    final PyroOutputInfo findOutput(int outputId) {
        PyronixInfo info = this.getPanelInfo();
        if (info != null) {
            for (PyroOutputInfo output : info.outputList) {
                if (output.outputId == outputId) {
                    return output;
                }
            }
        }
        return null;
    }

    public final void startOutputTimer(int key, int timeout) {
        // Only an empty map starts the chain, otherwise the running chain picks up the new key;
        // the message is only queued, so when both run on this thread the put below is in place
        // before handleMessage. Calling again for the same id restarts its count.
        if (this.outputTimers.size() == 0) {
            this.timerHandler.removeMessages(0);
            this.timerHandler.sendEmptyMessage(0);
        }
        this.outputTimers.put(Integer.valueOf(key), timeout);
    }

    public PyroClient(Context context, String panelId, String panelPwd, String userCode, Handler handler) throws URISyntaxException {
        this.client = new HomeControlClient(context, handler);
        this.panelPwd = panelPwd;
        this.userCode = userCode;
        this.panelId = panelId;
    }

    public final void connect() throws UnsupportedEncodingException, JSONException, URISyntaxException {
        this.client.homeControl.reset();
        this.client.connect(this.panelId, this.panelPwd, this.userCode);
    }

    /**
     * Afterwards client is null: getPanelInfo returns null, and the command methods need a new
     * PyroClient.
     */
    public final void disconnect() {
        this.client.disconnect();
        this.client = null;
    }

    public final void bypassInput(int inputNum, int isBypass) {
        this.client.bypassInput(inputNum, isBypass);
    }

    public final void setOutput(int outputNum, int isOpen) {
        this.client.setOutput(outputNum, isOpen);
    }

    public final PyronixInfo getPanelInfo() {
        if (this.client != null) {
            return this.client.info;
        }
        return null;
    }
}
