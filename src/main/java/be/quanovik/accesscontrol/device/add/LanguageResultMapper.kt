/*
 * Stores a fetched DeviceLanguage in the shared LanguageAndTimezone holder and returns that
 * holder, so the stream ends with the combined result.
 */
package be.quanovik.accesscontrol.device.add

import be.quanovik.accesscontrol.device.add.DeviceLanguageTimePresenter.LanguageAndTimezone
import com.videogo.pre.http.bean.isapi.niko.DeviceLanguage
import rx.functions.Func1

internal class LanguageResultMapper(private val languageAndTimezone: LanguageAndTimezone) :
    Func1<Any?, Any?> {
    override fun call(o: Any?): Any {
        val language: DeviceLanguage? = o as DeviceLanguage?
        if (language != null) {
            languageAndTimezone.language = language
        }
        return languageAndTimezone
    }
}
