/*
 * Holds the push client's XMPP connection, listeners and preferences as a singleton, and triggers
 * login and reconnect by sending broadcast actions. As the keep-alive listener it sends heartbeats
 * over the current connection and reports each outcome to the statistics reporter. A missing
 * connection or a failed send resets the retry counters and broadcasts a reconnect.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.videogo.androidpn.BroadcastUtil;
import com.videogo.androidpn.NotificationService;
import com.videogo.androidpn.XmppConnectReceiver;
import com.videogo.smack.ConnectionListener;
import com.videogo.smack.KeepAliveListener;
import com.videogo.smack.PacketListener;
import com.videogo.smack.XMPPConnection;
import com.videogo.stat.HikStat;
import com.videogo.util.LogUtil;

import java.sql.Timestamp;

public class XmppManager implements KeepAliveListener
{
  public static final String TAG = LogUtil.getTag(XmppManager.class);
  private static XmppManager instance = null;
  public Context context;
  public SharedPreferences preferences;
  private String appLabel;
  public XMPPConnection connection;
  public ConnectionListener connectionListener;
  public PacketListener packetListener;
  private Handler mainHandler;
  private Handler handler;
  
  /**
   * Registers the connect receiver with this instance and builds listeners that refer back to it.
   * The no-argument Handler binds to the constructing thread's looper, while mainHandler always
   * targets the main looper.
   */
  private XmppManager(Context context)
  {
    this.context = context;
    XmppConnectReceiver.register(context, this);
    appLabel = context.getPackageManager().getApplicationLabel(
        context.getApplicationInfo()).toString();
    preferences = this.context.getSharedPreferences(
        "androidpn", 0);
    this.connectionListener = new XmppConnectionListener(this);
    this.packetListener = new NotificationPacketListener(this);
    this.handler = new Handler();
    this.mainHandler = new Handler(Looper.getMainLooper());
  }

  /**
   * Only the context from the first call is kept; later calls return the same instance whatever
   * context they pass.
   */
  public static final synchronized XmppManager getInstance(Context paramContext)
  {
    if (instance == null)
      instance = new XmppManager(paramContext);
    return instance;
  }

  public final void connect2() {
    LogUtil.debugLog(TAG, "connect()...");
    submitLogin();
  }

  public final void startReconnection()
  {
    LogUtil.debugLog(TAG, "startReconnectionThread()...");
    // The retry tries and the saved reconnect count are both reset to 0 before the broadcast, so
    // the reconnect cycle starts counting again from zero.
    XmppConnectReceiver.DelayTime.setTries(0);
    NotificationService.saveReconnectCount(this.context, 0);
    BroadcastUtil.sendBroadcast(context, "org.androidpn.client.ANDROIDPN_ACTION_RECONNECT");
  }

  public final boolean isConnected() {
    LogUtil.debugLog(TAG, "isConnected:" + this);
    LogUtil.debugLog(TAG, "connection != null:" + (this.connection != null));
    // Both checks are needed: connection stays null until it is set from outside, and a non-null
    // connection may have dropped.
    return (this.connection != null) && (connection.isConnected());
  }

  public final boolean isAuthenticated() {
    return (this.connection != null) && (this.connection.isConnected()) && (this.connection.isAuthenticated());
  }

  public final boolean hasSavedConfig() {
    // True only when all four connection settings are stored; any one of them missing counts as no
    // saved config.
    return (this.preferences.contains("LEADER_HOST")) && (this.preferences.contains("DEVICE_TOKEN")) && (this.preferences.contains("XMPP_HOST")) && (this.preferences.contains("XMPP_PORT"));
  }

  public final void submitLogin() {
    LogUtil.debugLog(TAG, "submitLoginTask()...");
	  BroadcastUtil.sendBroadcast(context, "org.androidpn.client.ANDROIDPN_ACTION_LOGIN");
  }

  public final void sendHeartbeat() throws Exception {
    LogUtil.debugLog(TAG, "Sending keep alive");
    // A missing or dropped connection triggers a reconnect instead of a send. Otherwise the result
    // arrives through onSuccess, onClose or onError with this object as listener, and an exception
    // thrown by the send is also routed to onError.
    if (!this.isConnected())
    {
      LogUtil.debugLog(TAG, "No connection to send to");
      startReconnection();
    }
    else
    {
      try {
      	  connection.sendKeepAlive(this);
      }
      catch (Exception e)
      {
        LogUtil.d("XmppManager", e.toString());
        onError();
      }
    }
  }

  @Override
  public void onSuccess() {
    LogUtil.debugLog(TAG, "send heartbeat:" + new Timestamp(System.currentTimeMillis()));
    HikStat.reportNetOperation(7001, 0, System.currentTimeMillis(), System.currentTimeMillis(), "send heartbeat success ..." + new Timestamp(System.currentTimeMillis()));
  }

  @Override
  public void onClose() {
      LogUtil.debugLog(TAG, "heartbeat close......");
      HikStat.reportNetOperation(7001, 0, System.currentTimeMillis(), System.currentTimeMillis(), "heartbeat connection close..." + new Timestamp(System.currentTimeMillis()));
    }

  
  @Override
  public void onError() {
    LogUtil.debugLog(TAG, "send heartbeat fail");
    HikStat.reportNetOperation(7001, 0, System.currentTimeMillis(), System.currentTimeMillis(), "send heartbeat error..." + new Timestamp(System.currentTimeMillis()));
    startReconnection();
  }
}
