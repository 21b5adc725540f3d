/*
 * Holds one nullable LocalDevice process-wide, and currentIndex is a val fixed at -1.
 */
package unnamed

import com.elvoro.iVMS.entity.LocalDevice

object LocalDeviceHolder {
    var localDevice: LocalDevice? = null
    val currentIndex: Int = -1

}
