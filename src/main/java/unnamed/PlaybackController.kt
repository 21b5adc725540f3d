/*
 * A PlayerController subclass for a camera that adds no members of its own.
 */
package unnamed

import android.content.Context

class PlaybackController(context: Context, deviceCamera: DeviceCamera): PlayerController(context, deviceCamera) {

}
