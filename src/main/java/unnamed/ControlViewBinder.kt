/*
 * Describes a control button: creating its view, acting on it for a camera, and refreshing it.
 */
package unnamed

import android.content.Context
import android.view.View

interface ControlViewBinder<T : View> {

    fun createView(context: Context): T

    fun bindView(view: T, camera: CameraInfoHolder?)

    fun refresh()
}
