/*
 * Shows devices and their channels as list rows that each carry a selection checkbox, and leaves
 * out any channel found in excludedList. createDeviceView and createChannelView inflate a row or
 * reuse a recycled one through its tag holder, then hand it to bindDevice or bindChannel. Those
 * two methods run the base binding first, then set the checkbox state and route clicks to
 * itemListener. getChannelCount and getChannels both go through filterChannels, so the row count
 * the base adapter uses always matches the list it binds.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.hikvision.hikconnect.R
import com.hikvision.hikconnect.cameralist.channellistfragment.item.base.BaseDeviceItemViewHolder
import com.hikvision.hikconnect.cameralist.channellistfragment.item.base.BaseItemChannelListAdapter
import com.hikvision.hikconnect.cameralist.channellistfragment.item.base.BaseItemChannelListAdapter.CheckBoxDeviceViewHolder
import com.videogo.device.IDeviceInfo

/**
 * excludedList is compared with contains, so a channel is hidden only when it equals one of the
 * listed DeviceState values.
 */
class CheckBoxChannelListAdapter(context: Context, private val excludedList: List<DeviceState>) : BaseItemChannelListAdapter(context) {

    override fun createHeaderView(): View? {
        TODO("not implemented")
    }

    override fun createFooterView(): View? {
        TODO("not implemented")
    }

    override fun createDeviceView(view: View?, info: IDeviceInfo, selected: Boolean): View {
        var convertView = view
        val holder: CheckBoxDeviceViewHolder
        // A null view means no recycled row exists, so one is inflated and its holder is stored in
        // the tag; a recycled row must carry a CheckBoxDeviceViewHolder tag or the cast below
        // throws.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.camera_list_item_live, null)
            holder = CheckBoxDeviceViewHolder(convertView!!)
            convertView.tag = holder
        } else {
            holder = convertView.tag as CheckBoxDeviceViewHolder
        }
        bindDevice(holder, info, selected)
        return convertView
    }

    /**
     * Uses the same layout and holder type as device rows, so the base adapter can recycle a row
     * of either kind into the other.
     */
    override fun createChannelView(view: View?, info: IDeviceInfo, channel: DeviceState, position: Int): View {
        var convertView = view
        val holder: CheckBoxDeviceViewHolder
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.camera_list_item_live, null)
            holder = CheckBoxDeviceViewHolder(convertView!!)
            convertView.tag = holder
        } else {
            holder = convertView.tag as CheckBoxDeviceViewHolder
        }
        bindChannel(holder, channel, info, position)
        return convertView
    }

    override fun bindDevice(holder: BaseDeviceItemViewHolder, info: IDeviceInfo, selectable: Boolean) {
        super.bindDevice(holder, info, selectable)
        val deviceViewHolder = holder as CheckBoxDeviceViewHolder
        // A device with no cameras gets no checkbox; INVISIBLE rather than GONE keeps the row's
        // layout width unchanged.
        if (info.cameraNum > 0) {
            deviceViewHolder.selectLayout.visibility = View.VISIBLE
            deviceViewHolder.selectCb.isChecked = info.isSelected
        } else {
            deviceViewHolder.selectLayout.visibility = View.INVISIBLE
        }
        // The listener is set again on every bind so that a recycled row reports the device it now
        // shows, not the one it was first bound to.
        deviceViewHolder.selectLayout.setOnClickListener {
            itemListener?.onDeviceClick(info)
        }
    }

    override fun bindChannel(holder: BaseDeviceItemViewHolder, channel: DeviceState, info: IDeviceInfo, position: Int) {
        super.bindChannel(holder, channel, info, position)
        val channelViewHolder = holder as CheckBoxDeviceViewHolder
        channelViewHolder.selectLayout.visibility = View.VISIBLE
        // The checkbox shows the channel's isBusy flag rather than a separate selection field.
        channelViewHolder.selectCb.isChecked = channel.isBusy
        // Rebound on each call for the same recycling reason as in bindDevice.
        channelViewHolder.selectLayout.setOnClickListener {
            itemListener?.onChannelClick(channel)
        }
    }

    override fun getChannelCount(info: IDeviceInfo): Int {
        return filterChannels(info).size
    }

    override fun getChannels(info: IDeviceInfo): List<DeviceState> {
        return filterChannels(info)
    }

    /**
     * Example: cameraListObj [A, B, C] with excludedList [B] gives [A, C], so getChannelCount
     * returns 2.
     */
    private fun filterChannels(info: IDeviceInfo): List<DeviceState> {
        if (excludedList.isNotEmpty()) {
            val listChannels = ArrayList<DeviceState>()
            for (i in 0 until info.cameraListObj.size) {
                val channel = info.cameraListObj[i]
                if (!excludedList.contains(channel)) {
                    listChannels.add(channel)
                }
            }
            return listChannels
        }
        // With nothing to exclude, the device's own list is returned as it is, not a filtered
        // copy.
        return info.cameraListObj
    }
}
