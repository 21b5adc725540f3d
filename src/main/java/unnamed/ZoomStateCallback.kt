/*
 * Declares the zoom start and end events a callback can receive.
 */
package unnamed

interface ZoomStateCallback : ComponentCallback {
    fun onZoomStart()
    fun onZoomEnd()
}
