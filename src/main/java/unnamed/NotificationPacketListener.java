package unnamed;

import android.content.Intent;

import com.videogo.androidpn.NotificationIQ;
import com.videogo.smack.PacketListener;
import com.videogo.smack.packet.Packet;
import com.videogo.util.LogUtil;

/**
 * This {@code NotificationPacketListener} listens for all received packets
 * and checks whether they are androidpn notification packets. If they are,
 * it broadcasts a notification {@code Intent} with the packet's data.
 * 
 */
public class NotificationPacketListener implements PacketListener {

	/**
	 * The TAG of the class
	 */
	private static final String TAG = LogUtil
			.getTag(NotificationPacketListener.class);
	/**
	 * A {@code XmppManager} instance to retrieve the {@code Context} for this
	 * application and send the new {@code Intent} within the application
	 */
	private final XmppManager pushService;

	/**
	 * Constructs a new instance of {@code NotificationPacketListener}
	 * 
	 * @param pushService
	 */
	public NotificationPacketListener(XmppManager pushService) {

		this.pushService = pushService;
	}

	/**
	 * Processes incoming notifications and broadcasts them as an
	 * {@code Intent}.
	 * 
	 * @param packet The incoming packet to be analysed
	 */
	@Override
	public void processPacket(Packet packet) {

		LogUtil.debugLog(TAG, "NotificationPacketListener.processPacket()...");
		// Logs the full XML of every packet before any filtering.
		LogUtil.debugLog(TAG, "packet.toXML()=" + packet.toXML());
		// Packets of other types are only logged.
		if (packet instanceof NotificationIQ) {
			NotificationIQ notification = (NotificationIQ) packet;

			// Only IQs whose child XML contains this namespace string are forwarded.
			if (notification.getChildElementXML().contains(
					"androidpn:iq:notification")) {
				String notificationId = notification.getId();
				String notificationApiKey = notification.getApiKey();
				String notificationMessage = notification.getMessage();
				String notificationExt = notification.getExt();
				long t = notification.getT();
				// The broadcast goes out through the XmppManager's context. Receivers read the
				// extras by these key names, so a renamed key must be renamed on the receiving
				// side too.
				Intent intent = new Intent(
						"be.quanovik.accesscontrol.NOTIFICATION_RECEIVED_ACTION");
				intent.putExtra("NOTIFICATION_ID", notificationId);
				intent.putExtra("NOTIFICATION_API_KEY",
						notificationApiKey);
				intent.putExtra("NOTIFICATION_MESSAGE",
						notificationMessage);
				intent.putExtra("NOTIFICATION_EXT", notificationExt);
				// Sent as a long extra.
				intent.putExtra("NOTIFICATION_T", t);
				intent.setPackage(pushService.context.getPackageName());
				pushService.context.sendBroadcast(intent);
			}

		}
	}
}
