/*
 * Receives capture events: ready, stopped, and a picture's success or failure.
 */
package unnamed

interface CaptureCallback : ComponentCallback {
    fun onCaptureReady()

    fun onCaptureStopped()

    fun onCaptureSuccess(path: String)

    fun onCaptureFailed()
}
