package be.quanovik.accesscontrol.device.add

import be.quanovik.accesscontrol.device.add.DeviceLanguageTimePresenter.LanguageAndTimezone
import com.videogo.pre.http.bean.isapi.niko.DeviceLanguage
import rx.functions.Func1

/**
 * Completes the result with the language read after the time zone and hands it on.
 */
class TimezoneResultMapper(private val result: LanguageAndTimezone) :
    Func1<DeviceLanguage, LanguageAndTimezone> {
    override fun call(language: DeviceLanguage): LanguageAndTimezone {
        result.language = language
        return result
    }
}
