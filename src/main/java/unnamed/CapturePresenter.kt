/*
 * Turns player messages and play-state changes into capture events and passes them to every
 * registered callback. onAttached installs a play-state listener: playing maps to onCaptureReady
 * and stopping maps to onCaptureStopped. handleMessage maps message 109 with a non-empty path to
 * onCaptureSuccess and message 110 to onCaptureFailed. Each on* method passes the event to
 * callbacks, casting each one to CaptureCallback.
 */
package unnamed

import android.app.Application
import android.os.Message
import android.text.TextUtils

class CapturePresenter : LivePlayerPresenter, CaptureCallback {
    /**
     * Set only when a non-empty path arrives, so it stays null until the first success and then
     * holds the latest path.
     */
    var capturedFilePath: String? = null

    constructor(playerManager: LivePlayController) : super(playerManager) {
    }

    override fun handleMessage(what: Int, message: Message): Boolean {
        when (what) {
            // An empty path is still consumed (true), but it raises no event and leaves
            // capturedFilePath unchanged.
            109 -> {
                val path = message.obj as String
                if (!TextUtils.isEmpty(path)) {
                    val helper =StorageHelper.getInstance(context.applicationContext as Application)
                    helper.handle(StorageHelper.DEFAULT_TYPE)
                    capturedFilePath = path
                    onCaptureSuccess(path)
                }
                return true
            }
            110 -> {
                // The failure text is shown to the user before listeners are told.
                messageSource.showMessage(context.getString(R.string.remoteplayback_capture_fail))
                onCaptureFailed()
                return true
            }
            else -> {
                return false
            }
        }
    }

    override fun onAttached() {
        super.onAttached()
        setCallback(object : PlayStateListener {
            override fun onPlayStart() {}

            override fun onPlaying() {
                onCaptureReady()
            }

            override fun onPlayStop() {
                onCaptureStopped()
            }

            override fun onError(error: Int) {}

            override fun onProgress(progress: Int) {}

            override fun onAudioChanged(on: Boolean) {}
        })
    }

    /** A picture can be taken while the live view plays. */
    fun canCapture(): Boolean = isLiveOpened()

    fun stopCapture() {
        // Zoom is reset first, but only when a ZoomController plugin is present; the picture
        // request then goes to the player helper with the display provider.
        val zoom = playerManager.findPlugin(ZoomController::class)
        zoom?.resetZoom()
        realPlayerHelper2.capturePicture(displayProvider)
    }

    override fun onCaptureReady() {
        // Every registered callback must implement CaptureCallback, or the cast throws
        // ClassCastException.
        callbacks.forEach { (it as CaptureCallback).onCaptureReady() }
    }

    override fun onCaptureStopped() {
        callbacks.forEach { (it as CaptureCallback).onCaptureStopped() }
    }

    override fun onCaptureSuccess(path: String) {
        callbacks.forEach { (it as CaptureCallback).onCaptureSuccess(path) }
    }

    override fun onCaptureFailed() {
        callbacks.forEach { (it as CaptureCallback).onCaptureFailed() }
    }
}
