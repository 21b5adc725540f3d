package be.quanovik.accesscontrol.device.add

import be.quanovik.accesscontrol.device.add.DeviceLanguageTimePresenter.LanguageAndTimezone
import com.videogo.pre.http.bean.isapi.niko.DeviceLanguage
import com.videogo.pre.http.bean.isapi.niko.DeviceTimezone
import rx.Observable
import rx.functions.Func1

/**
 * Writes the time zone read first into the result and goes on with reading the language.
 */
class LanguageResultMapper(
    private val result: LanguageAndTimezone,
    private val languageObservable: Observable<DeviceLanguage>
) : Func1<DeviceTimezone, Observable<DeviceLanguage>> {
    override fun call(timezone: DeviceTimezone): Observable<DeviceLanguage> {
        result.timezone = timezone
        return languageObservable
    }
}
