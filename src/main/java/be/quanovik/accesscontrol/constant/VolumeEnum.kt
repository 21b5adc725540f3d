/*
 * Picks the incoming-call ringtone raw resource from the constant name stored in
 * CommonVariables.volumeIncoming, using DUNES when the stored value is null or empty.
 */
package be.quanovik.accesscontrol.constant

import android.text.TextUtils
import com.videogo.data.variable.CommonVariables
import com.hikvision.hikconnect.R

enum class VolumeEnum(val raw: Int) {
    DUNES(R.raw.ringtone_dunes_30s),
    DINGDONG(R.raw.ringtone_ding_dong_30s),
    RIMBU(R.raw.ringtone_rimbu_30s),
    SAVANNA(R.raw.ringtone_savanna_30s),
    SUBURBIA(R.raw.ringtone_suburbia_30s);

    companion object {
        @JvmStatic
        fun getRingtoneRaw(): Int {
            val value = CommonVariables.volumeIncoming.get()
            // valueOf needs the exact constant name, such as "RIMBU".
            val enumValue = if (!TextUtils.isEmpty(value)) valueOf(value!!) else DUNES

            return enumValue.raw
        }
    }
}
