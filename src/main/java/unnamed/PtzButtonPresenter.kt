package unnamed

import android.content.Context
import android.view.View
import android.widget.ImageButton

import com.ezviz.ezvizlog.EzvizLog
import com.hikvision.hikconnect.liveplay.base.page.WindowMode
import com.videogo.camera.CameraInfoEx
import com.videogo.device.DeviceInfoEx

class PtzButtonPresenter(private val host: LivePlayPage) : BaseControlViewBinder<View>(host) {

    override fun bindView(view: View, info: CameraInfoHolder?) {
        handleClick()
    }

    override fun createButton(context: Context): View {
        val button = ImageButton(context)
        button.setImageResource(R.drawable.live_ptz_selector)
        button.background = null
        return button
    }

    /**
     * Shown when the info is local. If cloud is allowed, device supportPtz and camera A() must both
     * equal 1. Otherwise device supportPtz alone must equal 1. Null info hides it, and GONE also frees
     * its space in the bar.
     */
    override fun bindView(view: View, info: CameraInfoHolder?, mode: WindowMode) {
        val button = view as ImageButton
        var enabled = false
        if (info != null) {
            if (info.isLocal) {
                enabled = true
            } else if (info.isCloudAllowed()) {
                val deviceInfo = info.deviceInfo as DeviceInfoEx
                enabled = if (deviceInfo.supportPtz == 1) {
                    val cameraInfoEx = info.cameraInfo as CameraInfoEx
                    cameraInfoEx.A() == 1
                } else {
                    false
                }
            } else {
                val deviceInfo = info.deviceInfo as DeviceInfoEx
                enabled = deviceInfo.supportPtz == 1
            }
        }
        button.visibility = if (enabled) View.VISIBLE else View.GONE
    }

    fun handleClick() {
        // The user action is logged before the layout changes.
        EzvizLog.log(AppUserActionEvent(110004))
        host.updateForOrientation()
    }
}
