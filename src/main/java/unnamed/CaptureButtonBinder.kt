/*
 * Drives a capture image button from the capture state of the player for the selected camera, and
 * passes the button's clicks on to that player.
 */
package unnamed

import android.content.Context
import android.view.View
import android.widget.ImageButton
import com.ezviz.ezvizlog.EzvizLog
import com.hikvision.hikconnect.liveplay.base.page.WindowMode

class CaptureButtonBinder(private val presenter: LivePlayPresenter) : BaseControlViewBinder<View>(presenter), CaptureCallback {

    init {
        // As the primary callback it is attached only to the selected player, so only that
        // player's capture events trigger a refresh.
        setCallback(this)
    }

    override fun createButton(context: Context): View {
        return ImageButton(context).apply {
            setImageResource(R.drawable.capture_button_selector)
            setBackgroundDrawable(null)
        }
    }

    override fun bindView(view: View, camera: CameraInfoHolder?, mode: WindowMode) {
        val button = view as ImageButton
        // A null camera, a missing player or canCapture returning false leaves the button
        // disabled. A player that is not a CapturePresenter makes the cast throw.
        val captureController = camera?.let { presenter.findPlayer(it) as CapturePresenter? }
        button.isEnabled = captureController != null && captureController.canCapture()
    }

    override fun bindView(view: View, camera: CameraInfoHolder?) {
        onCaptureClick(camera)
    }

    fun onCaptureClick(camera: CameraInfoHolder?) {
        EzvizLog.log(AppUserActionEvent(110020))
        // The event is always logged; stopCapture is called only when findPlayer yields a player.
        val captureController = presenter.findPlayer(camera) as CapturePresenter?
        captureController?.stopCapture()
    }

    override fun onCaptureReady() {
        refresh()
    }

    override fun onCaptureSuccess(toastContent: String) {
    }

    override fun onCaptureStopped() {
        refresh()
    }

    override fun onCaptureFailed() {
    }
}
