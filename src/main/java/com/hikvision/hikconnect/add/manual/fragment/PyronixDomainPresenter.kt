/*
 * Holds the view for the add-device form. It offers generateDeviceName, which picks the first
 * unused numbered name with the same search that IPDomainPresenter uses.
 */
package com.hikvision.hikconnect.add.manual.fragment

import com.elvoro.iVMS.base.StringUtil
import com.videogo.app.BasePresenter
import unnamed.LocalDeviceManagerImpl
import unnamed.PyronixDomainContract

class PyronixDomainPresenter(private val view: PyronixDomainContract.LocalSearchView<PyronixDomainPresenter>?) : BasePresenter(), PyronixDomainContract.LocalSearchPresenter {

    companion object {

        fun generateDeviceName(nameRes: String): String {
            // Suffixes from 1 to the device count + 1 are tried. With no devices only suffix 1 is
            // tried, and an empty string comes back only if every tried name is taken.
            val count = LocalDeviceManagerImpl.getInstance().getDeviceCount() + 1
            for (i in 1..count) {
                val name = nameRes + " " + StringUtil.formatNumber(i)
                var exist = false
                for (device in LocalDeviceManagerImpl.getInstance().getDevices()) {
                    if (device.getName() == name) {
                        exist = true
                        break
                    }
                }
                if (!exist)
                    return name
            }
            return ""
        }
    }
}
