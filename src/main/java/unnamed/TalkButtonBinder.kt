/*
 * Drives the intercom talk button. The camera's capability values decide whether it shows, and the
 * matching IntercomController decides whether it is enabled. A click logs the action and starts
 * talking.
 */
package unnamed

import android.content.Context
import android.view.View
import android.widget.ImageButton
import com.ezviz.ezvizlog.EzvizLog
import com.hikvision.hikconnect.liveplay.base.page.WindowMode
import com.videogo.camera.CameraInfoEx
import com.videogo.device.DeviceInfoEx

class TalkButtonBinder(private val presenter: LivePlayPresenter) :
    BaseControlViewBinder<View>(presenter),
    IntercomControllerCallback {

    init {
        // As the primary callback it refreshes when the selected player's intercom connects or
        // disconnects.
        setCallback(this)
    }

    override fun createButton(context: Context): View {
        return ImageButton(context).apply {
            setImageResource(R.drawable.live_talk_selector)
            setBackgroundDrawable(null)
        }
    }

    override fun bindView(view: View, camera: CameraInfoHolder?, mode: WindowMode) {
        val button = view as ImageButton
        // Local cameras always show the button; otherwise the device (and camera) capability values decide
        val visible = camera != null && (camera.isLocal ||
                if (camera.isCloudAllowed()) {
                    ((camera.deviceInfo as DeviceInfoEx).supportTalk == 1 || camera.deviceInfo.supportTalk == 3)
                            && (camera.cameraInfo as CameraInfoEx).supportTalk == 1
                } else {
                    (camera.deviceInfo as DeviceInfoEx).supportTalk == 1 || camera.deviceInfo.supportTalk == 3
                })
        // Example: a camera that is not local and is cloud-allowed, whose device reports 3 and
        // camera reports 0, is hidden. Without cloud allowed, the same device shows the button. A
        // null camera is always hidden.
        if (visible) {
            // camera is non-null here because visible requires it. A missing player, or canTalk
            // returning false, disables the button.
            val p = camera?.let { presenter.findPlayer(it) as IntercomController? }
            button.isEnabled = p != null && p.canTalk()
            button.visibility = View.VISIBLE
        } else {
            button.visibility = View.GONE
        }
    }

    override fun bindView(view: View, camera: CameraInfoHolder?) {
        onTalkClick(camera)
    }

    fun onTalkClick(camera: CameraInfoHolder?) {
        EzvizLog.log(AppUserActionEvent(110005))
        // startTalk runs only when a player is found, but the event is logged either way.
        val p = presenter.findPlayer(camera) as IntercomController?
        if (p != null) {
            p.startTalk()
        }
    }

    override fun obtainTransaction() {
    }

    override fun notifyConnected() {
        refresh()
    }

    override fun notifyDisconnected() {
        refresh()
    }

    override fun notifyTalking() {
    }

    override fun notifyStopped() {
    }
}
