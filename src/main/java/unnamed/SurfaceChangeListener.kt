/*
 * Receives the previous and new surface; either may be null.
 */
package unnamed

import android.graphics.SurfaceTexture

interface SurfaceChangeListener {
    fun onSurfaceChanged(old: SurfaceTexture?, new: SurfaceTexture?)
}
