/*
 * Drives a registration-mode selector: it sets the port range and mode, reports changes, and
 * exposes the selected index and item count.
 */
package unnamed

import com.elvoro.iVMS.base.constant.DeviceConstant

interface RegModeSelectorView {
    fun setPortRange(min: Int, max: Int)

    fun setRegMode(
        regMode: DeviceConstant.REG_MODE_TYPE_ENUM?
    )

    fun onModeChanged()

    fun getSelectedIndex(): Int

    fun getItemCount(): Int
}
