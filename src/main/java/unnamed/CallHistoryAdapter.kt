/*
 * Fills list rows for call history messages, reusing rows through a holder kept in the view tag.
 * Each row gets an icon and label from the call status, or a removed-from-wall notice for alarm
 * messages that carry alarm log info. It then shows a line joining the call time, re-formatted in
 * the device locale, with the device's display name. The name comes from DeviceManager by serial
 * and falls back to an unknown-device string.
 */
package unnamed

import android.content.Context
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.videogo.device.DeviceInfoEx
import com.videogo.pre.http.bean.message.CallListRespV3
import java.text.SimpleDateFormat
import java.util.Locale

class CallHistoryAdapter(context: Context?, list: List<CallListRespV3.CallingMessageVO>?) : ListBaseAdapter<CallListRespV3.CallingMessageVO>(context, list) {
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
        var convertView = convertView
        val holder: CallHistoryViewHolder
        // Only a new row is inflated and given a holder; a recycled row reuses its tagged holder,
        // so the tag must always be a CallHistoryViewHolder.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.main_history_item, parent, false)
            holder = CallHistoryViewHolder(convertView)
            convertView!!.tag = holder
        } else {
            holder = convertView.tag as CallHistoryViewHolder
        }
        val message: CallListRespV3.CallingMessageVO = items.get(position)
        // Alarm messages with alarm log info show the removed notice whatever their status;
        // otherwise status 1 and 3 both mean a missed call and every other value counts as seen.
        if (message is CallListRespV3.CallingMessageAlarm) {
            if (message.alarmLogInfoEx != null) {
                holder.stateIcon.setImageResource(R.drawable.icon_info_dark)
                holder.stateText.setText(R.string.device_had_been_removed_from_wall)
            } else {
                when (message.callingStatus) {
                    1 ->{
                        holder.stateIcon.setImageResource(R.drawable.icon_telephone_missed_call)
                        holder.stateText.setText(R.string.call_missed)
                    }

                    3 ->{
                        holder.stateIcon.setImageResource(R.drawable.icon_telephone_missed_call)
                        holder.stateText.setText(R.string.call_missed)
                    }

                    else ->{
                        holder.stateIcon.setImageResource(R.drawable.icon_telephone_incoming_call)
                        holder.stateText.setText(R.string.call_seen)
                    }
                }
            }
        } else {
            // Uses the same status mapping as the alarm branch: 1 or 3 is missed, anything else is
            // seen.
            when (message.callingStatus) {
                1 ->{
                    holder.stateIcon.setImageResource(R.drawable.icon_telephone_missed_call)
                    holder.stateText.setText(R.string.call_missed)
                }

                3 ->{
                    holder.stateIcon.setImageResource(R.drawable.icon_telephone_missed_call)
                    holder.stateText.setText(R.string.call_missed)
                }

                else ->{
                    holder.stateIcon.setImageResource(R.drawable.icon_telephone_incoming_call)
                    holder.stateText.setText(R.string.call_seen)
                }
            }
        }
        val deviceInfoEx: DeviceInfoEx? = DeviceManager.getInstance().getDeviceBySerial(message.deviceSerial)
        var deviceName: String? = if (deviceInfoEx != null) deviceInfoEx.getDisplayName() else context.getString(R.string.unknown_niko)
        // callingTime is read as yyyy-MM-dd HH:mm:ss in the default locale and time zone; text
        // that does not match makes parse throw a ParseException.
        var date = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(message.callingTime);
        // API 24 and up use the first of the configured locales; older versions read the single
        // locale field.
        val locale: Locale = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            context.resources.configuration.locales.get(0)
        } else {
            context.resources.configuration.locale
        }
        // Formats the full weekday, day, full month name and 24-hour time in that locale, and the
        // result is joined with the name as "time | name".
        val dateString: String = SimpleDateFormat("EEEE d MMMM HH:mm", locale).format(date);
        deviceName = String.format("%s | %s", dateString, deviceName);
        holder.timeText.text = deviceName
        return convertView
    }

    /**
     * A plain holder rather than a RecyclerView one, stored in the row's tag.
     */
    class CallHistoryViewHolder(itemView: View) {
        var stateIcon: ImageView = itemView.findViewById(R.id.icon_state)
        var timeText: TextView = itemView.findViewById(R.id.call_time_tv)
        var stateText: TextView = itemView.findViewById(R.id.call_state)

    }
}
