/*
 * Holds the camera being shown, the shared RealPlayerHelper and a RealPlayManager; the helper
 * comes from LocalInfo's context, which must be an Application, or the constructor throws
 * ClassCastException.
 */
package unnamed

import android.app.Application
import android.content.Context
import com.videogo.realplay.RealPlayerHelper

open class PlayerController(context: Context, deviceCamera: DeviceCamera) {
    var deviceCamera: DeviceCamera = deviceCamera
    val realPlayer: RealPlayerHelper
    var previewHelper: RealPlayManager

    init {
        val localInfo = LocalInfo.getInstance()
        val appContext = localInfo.getContext()
        realPlayer = RealPlayerHelper.getInstance(appContext as Application)
        previewHelper = RealPlayManager(context)
    }

    fun closePreview(): Boolean {
        previewHelper.isBuffering()
        return true
    }
}
