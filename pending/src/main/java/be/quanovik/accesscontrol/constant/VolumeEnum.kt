package be.quanovik.accesscontrol.constant

import android.text.TextUtils
import com.videogo.data.variable.CommonVariables
import unnamed.AppResources2

enum class VolumeEnum(val raw: Int) {
    DUNES(AppResources2.RawIds.ringtone_dunes_30s),
    DINGDONG(AppResources2.RawIds.ringtone_ding_dong_30s),
    RIMBU(AppResources2.RawIds.ringtone_rimbu_30s),
    SAVANNA(AppResources2.RawIds.ringtone_savanna_30s),
    SUBURBIA(AppResources2.RawIds.ringtone_suburbia_30s);

    companion object {
        @JvmStatic
        fun getRingtoneRaw(): Int {
            val value = CommonVariables.volumeIncoming.get()
            // The stored value must match a constant name exactly, such as "RIMBU"; otherwise
            // valueOf throws. Null or empty gives DUNES.
            val enumValue = if (!TextUtils.isEmpty(value)) valueOf(value!!) else DUNES

            return enumValue.raw
        }
    }
}
