/*
 * Binds each alarm output to a row showing a name and an on/off switch image. It also binds a
 * divider, which is hidden on the last row. Tapping the switch never changes the item itself. It
 * only reports the alarm number and the opposite of the current state to the registered
 * OnSwitchClickListener. The row changes only after the owner updates the list and notifies.
 */
package com.hikvision.hikconnect.liveview.alarmoutput

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView
import butterknife.ButterKnife

import com.hikvision.hikconnect.R
import com.elvoro.iVMS.app.CustomApplication
import com.videogo.pre.model.device.DeviceAlarmOutputInfo

class AlarmOutputAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var items: List<DeviceAlarmOutputInfo> = ArrayList()
    private var listener: OnSwitchClickListener? = null

    /**
     * Stores the reference without copying, so the caller must call notifyDataSetChanged itself.
     */
    public fun setItems(items: List<DeviceAlarmOutputInfo>) {
        this.items = items
    }

    public fun setListener(listener: OnSwitchClickListener) {
        this.listener = listener
    }

    public override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as AlarmOutputAdapter.ViewHolder
        val info = this.items[position]
        val nameSB = StringBuffer()
        val name = info.name
        var idx: Int
        // Null or empty names fall back to the localized alarm-output label plus alarmNumber+1
        // padded to two digits, so alarmNumber 8 gives "09" and 9 gives "10".
        if (name == null || "" == name) {
            nameSB.append(CustomApplication.getInstance().getString(R.string.kAlarmOutput))
            nameSB.append(" ")
            idx = info.alarmNumber
            ++idx
            if (idx < 10) {
                nameSB.append("0$idx")
            } else {
                nameSB.append(idx)
            }
        } else {
            nameSB.append(name)
        }

        viewHolder.alarmOutputNameTv.text = nameSB.toString()
        if (info.isOpen) {
            viewHolder.alarmOutputSwitchIv.setImageResource(R.mipmap.switch_on_btn)
        } else {
            viewHolder.alarmOutputSwitchIv.setImageResource(R.mipmap.switch_off_btn)
        }

        if (position == this.items.size - 1) {
            viewHolder.line.setVisibility(View.INVISIBLE)
        } else {
            viewHolder.line.setVisibility(View.VISIBLE)
        }

        // A new listener is set on every bind, so it captures the info now shown in this row.
        viewHolder.alarmOutputSwitchIv.setOnClickListener(SwitchClickListener(this, info))
    }

    public override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself.
        val view: View = LayoutInflater.from(context).inflate(R.layout.alarm_output_item, parent, false);
        val holder: ViewHolder = ViewHolder(view)
        return holder
    }

    public override fun getItemCount(): Int {
        return items.size
    }

    /**
     * ButterKnife fills the annotated fields when the holder is built.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        @BindView(R.id.alarm_output_switch)
        lateinit var alarmOutputSwitchIv: ImageView
        @BindView(R.id.alarm_output_textview)
        lateinit var alarmOutputNameTv: TextView
        @BindView(R.id.alarm_output_list_group_divider)
        lateinit var line: TextView

        init {
            ButterKnife.bind(this, itemView)
        }
    }



    /**
     * Reads adapter.listener at click time, so a listener registered after binding still receives
     * the tap; with none set the click is ignored.
     */
    class SwitchClickListener(private val adapter: AlarmOutputAdapter, private val info: DeviceAlarmOutputInfo) : View.OnClickListener {
        override fun onClick(vv: View?) {
            if (adapter.listener != null) {
                // Sends alarmNumber rather than the adapter position, together with the requested
                // state, which is the inverse of isOpen.
                adapter.listener!!.onSwitchClick(info.alarmNumber, !info.isOpen)
            }

        }
    }

    interface OnSwitchClickListener {
        fun onSwitchClick(position: Int, isOpen: Boolean)
    }
}
