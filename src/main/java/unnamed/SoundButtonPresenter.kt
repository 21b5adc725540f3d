/*
 * Keeps the sound button's icon and enabled state in step with the SoundController found for a
 * camera, and toggles that controller's sound on a click. It registers itself as a zoom state
 * callback, so both zoom start and zoom end trigger a refresh.
 */
package unnamed

import android.content.Context
import android.view.View
import android.widget.ImageButton

import com.ezviz.ezvizlog.EzvizLog
import com.hikvision.hikconnect.liveplay.base.page.WindowMode

class SoundButtonPresenter(private val host: LivePlayPresenter) : BaseControlViewBinder<View>(host), ZoomStateCallback {
    init {
        setCallback(this)
    }

    override fun bindView(view: View, info: CameraInfoHolder?) {
        toggleSound(view as ImageButton, info)
    }

    override fun createButton(context: Context): View {
        val button = ImageButton(context)
        button.background = null
        return button
    }

    override fun bindView(view: View, info: CameraInfoHolder?, mode: WindowMode) {
        val button = view as ImageButton
        var enabled = false
        // With no camera, the button shows the open icon and stays disabled.
        if (info == null) {
            button.setImageResource(R.drawable.live_sound_open_selector)
        } else {
            val player = host.findPlayer(info) as SoundController?
            button.setImageResource(
                if (player != null && !player.isSoundEnabled())
                    R.drawable.live_sound_off_selector
                else R.drawable.live_sound_open_selector
            )
            // The button is enabled only when a controller is found and reports that it is
            // available. The off icon appears only when a found controller has its sound off.
            enabled = player != null && player.isAvailable
        }
        button.isEnabled = enabled
    }

    fun toggleSound(button: ImageButton, info: CameraInfoHolder?) {
        EzvizLog.log(AppUserActionEvent(110019))
        val player = host.findPlayer(info) as SoundController?
        if (player != null) {
            // The icon is chosen after the toggle, so it shows the new state. If no controller is
            // found, only the log entry happens.
            player.setSoundEnabled(!player.isSoundEnabled())
            button.setImageResource(
                if (player.isSoundEnabled())
                    R.drawable.live_sound_open_selector
                else R.drawable.live_sound_off_selector
            )
        }
    }

    override fun onZoomStart() {
        refresh()
    }

    override fun onZoomEnd() {
        refresh()
    }
}
