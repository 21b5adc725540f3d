/*
 * Holds the view that this package's subscribers report to, and the holder type that gathers a
 * device's language and timezone.
 */
package be.quanovik.accesscontrol.device.add

import com.videogo.app.BasePresenter
import com.videogo.pre.http.bean.isapi.niko.DeviceLanguage
import com.videogo.pre.http.bean.isapi.niko.DeviceTimezone
import unnamed.LanguageTimeContract

class DeviceLanguageTimePresenter(internal val view: LanguageTimeContract.View2) : BasePresenter(),
    LanguageTimeContract.Presenter {

    class LanguageAndTimezone {
        lateinit var language: DeviceLanguage
        lateinit var timezone: DeviceTimezone
    }

}
