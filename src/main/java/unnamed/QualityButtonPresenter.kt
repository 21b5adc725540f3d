/*
 * Draws the quality button from the camera's videoLevel and enables it only in mode ONE. A click
 * logs an action and updates the host for orientation. The presenter registers itself as its own
 * quality callback, so a successful quality set triggers a refresh while a failure changes
 * nothing.
 */
package unnamed

import android.content.Context
import android.view.View
import android.widget.ImageButton

import com.ezviz.ezvizlog.EzvizLog
import com.hikvision.hikconnect.liveplay.base.page.WindowMode

class QualityButtonPresenter(private val host: LivePlayPage) : BaseControlViewBinder<View>(host), QualityControllerCallback {
    init {
        setCallback(this)
    }

    override fun bindView(view: View, info: CameraInfoHolder?) {
        handleClick()
    }

    override fun createButton(context: Context): View {
        val button = ImageButton(context)
        button.background = null
        return button
    }

    override fun bindView(view: View, info: CameraInfoHolder?, mode: WindowMode) {
        val button = view as ImageButton
        var enabled = false
        if (info != null) {
            val q = info.camera.videoLevel
         // Levels 0, 1 and 2 each pick an icon; any other value keeps the previous image.
         when (q) {
                0 -> button.setImageResource(R.drawable.live_basic_selector)
                1 -> button.setImageResource(R.drawable.live_sd_selector)
                2 -> button.setImageResource(R.drawable.live_hd_selector)
            }
            enabled = (mode == WindowMode.ONE)
        }
        // A null camera leaves the button disabled, as does any mode other than ONE.
        button.isEnabled = enabled
    }

    fun handleClick() {
        EzvizLog.log(AppUserActionEvent(110010))
        host.updateForOrientation()
    }

    override fun notifyQualitySet() {
        refresh()
    }

    override fun notifyQualityFailed() {
    }
}
