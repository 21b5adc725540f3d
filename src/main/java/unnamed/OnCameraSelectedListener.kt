/*
 * Callback for the newly selected camera, which may be null.
 */
package unnamed

interface OnCameraSelectedListener {
    fun onCameraSelected(newCamera: CameraInfoHolder?)
}
