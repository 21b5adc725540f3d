/*
 * Stores a fetched DeviceTimezone in the shared holder and returns the given observable, chaining
 * the next step after the timezone is recorded.
 */
package be.quanovik.accesscontrol.device.add

import be.quanovik.accesscontrol.device.add.DeviceLanguageTimePresenter.LanguageAndTimezone
import com.videogo.pre.http.bean.isapi.niko.DeviceTimezone
import rx.functions.Func1
import rx.Observable

internal class TimezoneResultMapper(
    private val languageAndTimezone: LanguageAndTimezone,
    private val observable: Observable<*>
) : Func1<Any?, Any?> {
    override fun call(o: Any?): Any? {
        val timezone = o as DeviceTimezone?
        if (timezone != null) {
            languageAndTimezone.timezone = timezone
        }
        return observable
    }
}
