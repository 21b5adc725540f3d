/*
 * Lets the user pick up to four channels plus a date and an hour and minute, then starts playback
 * for them. onCreateView binds the views, creates the presenter, loads the argument channels, and
 * reads the playback date and list type from the arguments. It then wires the click listeners and
 * fills a CheckBoxChannelListAdapter with the presenter's devices. Channel and device clicks
 * change the selection through the base class and then call notifySelectionChanged, which also
 * reruns onFragmentResume. The date popup and the time dialog both write into the shared
 * mPlaybackDate calendar, which the start button sends either to PlayBackActivity or to the
 * listener, depending on listType.
 */
package com.hikvision.hikconnect.cameralist.channellistfragment.item.playback

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import butterknife.BindView
import butterknife.ButterKnife
import com.ezviz.ezvizlog.EzvizLog
import com.hikvision.hikconnect.R
import com.hikvision.hikconnect.cameralist.channellistfragment.item.base.BaseItemChannelListFragment
import com.hikvision.hikconnect.realplay.BaseDmInfo
import com.hikvision.hikconnect.remoteplayback.PlayBackActivity
import com.videogo.device.IDeviceInfo
import com.videogo.util.DateTimeUtil
import java.util.Calendar
import java.util.Date
import unnamed.AppUserActionEvent
import unnamed.CameraExpandableListAdapter
import unnamed.CheckBoxChannelListAdapter
import unnamed.DatePickerPopup
import unnamed.DeviceState
import unnamed.HourMinuteDialog

/**
 * Description: 事件回放通道选择fragment
 */
class PlaybackItemListFragment: BaseItemChannelListFragment(), DatePickerPopup.OnDismissListener,
        DatePickerPopup.OnDateSelectedListener, View.OnClickListener, PlaybackItemListContract.View2, CameraExpandableListAdapter.ItemClickListener {

    @BindView(R.id.select_timeitem_layout) lateinit var mSelectTimeLayout: ViewGroup
    @BindView(R.id.select_dateitem_layout) lateinit var mSelectDateLayout: ViewGroup
    @BindView(R.id.start_playback_layout) lateinit var mStartPlaybackLayout: ViewGroup

    @BindView(R.id.select_date_tv) lateinit var mDateSelectTv: TextView        // 选择的日期
    @BindView(R.id.select_time_tv) lateinit var mHourSelectTv: TextView        // 选择的时分

    /**
     * This is the playback start time shared by the date popup, the time dialog and the start
     * button. The date popup changes only year, month and day, and the time dialog changes only
     * hour and minute, so each keeps the other's fields.
     */
    private lateinit var mPlaybackDate: Calendar

    /**
     * When this is 0, the start button opens PlayBackActivity itself; any other value hands the
     * selection to listener instead.
     */
    private var listType = 0 // 列表类型

    private var presenter: PlaybackItemListContract.Presenter? = null

    private var datePopup: DatePickerPopup? = null

    /**
     * This is only used when listType is not 0; a null listener makes the start button do nothing
     * in that mode.
     */
    @JvmField
    var listener: OnStartPlaybackListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.camera_list_playback_fragment, container, false)
        unbinder = ButterKnife.bind(this, view)

        presenter = PlaybackItemListPresenter(this)

        // This runs before the adapter is created, because the adapter is built with argChannels.
        loadArgChannels()

        // 绑定数据
        val bundle = arguments
        var date: Calendar? = null
        if (bundle != null) {
            // A missing or null date falls back to the start of the current day through
            // beginDateCalendar.
            date = bundle.getSerializable("com.videogo.EXTRA_PLAYBACK_DATE") as Calendar?
            listType = bundle.getInt("com.videogoEXTRA_LIST_TYPE", 0)
        }
        if (date == null) {
            val nowCalendar = Calendar.getInstance()
            date = DateTimeUtil.beginDateCalendar(nowCalendar.time)
        }
        mPlaybackDate = date!!

        mChannelListElv.setOnChildClickListener(this)
        mChannelListElv.setOnGroupClickListener(this)
        mSelectDateLayout.setOnClickListener(this)
        mSelectTimeLayout.setOnClickListener(this)
        mStartPlaybackLayout.setOnClickListener(this)

        adapter = CheckBoxChannelListAdapter(activity!!, argChannels)
        mChannelListElv.setAdapter(adapter)
        mChannelListElv.setGroupIndicator(null)
        adapter.setItemListener(this)
        adapter.setItems(presenter?.getDevices())

        // This runs the same refresh that notifySelectionChanged and a return from playback
        // trigger, so the initial state matches the preselected channels.
        onFragmentResume()

        // 初始化date和时间
        val now = Calendar.getInstance()
        // The labels start at the current date with a time of 00:00.
        now.set(Calendar.HOUR_OF_DAY, 0)
        now.set(Calendar.MINUTE, 0)
        mDateSelectTv.text = DateTimeUtil.calendarToDateString(now)
        mHourSelectTv.text = DateTimeUtil.calendarToTimeString(now)

        return view
    }

    /**
     * Every selection change ends here: the base notification runs first, then the same refresh
     * used on create and on return from playback.
     */
    override fun notifySelectionChanged() {
        super.notifySelectionChanged()
        onFragmentResume()
    }

    override fun onChannelClick(channel: DeviceState) {
        // The limit counts argument channels as well as selected ones. With 2 of each, clicking a
        // fifth unselected channel only shows the four-channel message. Deselecting a channel that
        // is already busy is always allowed.
        if (!channel.isBusy && selectedChannels.size + argChannels.size >= 4) {
            showError(getMaxChannelText(4))
        } else {
            // isBusy serves as the channel's selected flag: after the flip, true adds the channel
            // to the selection and false removes it.
            channel.isBusy = !channel.isBusy
            if (channel.isBusy) {
                selectChannel(channel)
            } else {
                deselectChannel(channel)
            }
            notifySelectionChanged()
        }
    }

    override fun onDeviceClick(info: IDeviceInfo) {
        // When the presenter's canDeselectDevice returns true, the click only shows the
        // four-channel message and changes nothing.
        if (presenter!!.canDeselectDevice(info)) {
            showError(context!!.getString(R.string.channel_select_max, 4))
        } else {
            // The device flag is flipped, then each of its channels is selected or deselected
            // according to isChecked. A single notification follows the whole loop.
            info.setSelected(!info.isSelected())
            for (channelInfo in info.getChannelList()) {
                if (info.isChecked()) {
                    selectChannel(channelInfo)
                } else {
                    deselectChannel(channelInfo)
                }
            }
            notifySelectionChanged()
        }
    }

    private fun showDatePopup() {
        // Dims the window to 70% while the popup shows. The attributes are assigned back so the
        // window applies the new alpha.
        activity?.window?.attributes?.alpha = 0.7f
        activity?.window?.attributes = activity?.window?.attributes
        val displaymetrics = activity!!.resources.displayMetrics
        // The popup gets half the current display height and opens on the date already held in
        // mPlaybackDate.
        datePopup = DatePickerPopup(
                activity, view?.findViewById<LinearLayout>(R.id.playback_item_list_fragment),
                displaymetrics.heightPixels / 2, mPlaybackDate.time, null
        )
        datePopup!!.setOnDateSelectedListener(this)
        datePopup!!.setOnDismissListener(this)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // On a configuration change, an open popup is closed and rebuilt, so it is sized from the
        // new display height.
        if (datePopup != null && datePopup!!.getPopupWindow()!!.isShowing) {
            datePopup!!.getPopupWindow()!!.dismiss()
            showDatePopup()
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.select_dateitem_layout -> {
                showDatePopup()
            }
            R.id.select_timeitem_layout -> {
                // 统计: 选择时间控件
                EzvizLog.log(AppUserActionEvent(120004))
                val hourMinuteDialog = HourMinuteDialog.Builder(activity)
                        .setOnTimeSelectedListener(TimeSetListener(this@PlaybackItemListFragment))
                // The dialog opens on the hour and minute already stored in mPlaybackDate.
                val hourOfDay = mPlaybackDate.get(Calendar.HOUR_OF_DAY)
                val minute = mPlaybackDate.get(Calendar.MINUTE)
                val dialog = hourMinuteDialog.create(hourOfDay, minute, activity!!.getString(R.string.select_time))
                dialog.show()
            }
            R.id.start_playback_layout -> {
                // Playback never starts with an empty selection; a toast explains why instead.
                if (selectedChannels.size == 0) {
                    showToast(R.string.channel_not_selected)
                    return
                }
                if (listType == 0) {
                    val intent = Intent(activity, PlayBackActivity::class.java)
                            .apply {
                                // The cast is there because the intent extra requires an
                                // ArrayList.
                                putParcelableArrayListExtra("com.videogoEXTRA_CHANNEL_SELECT_CHANNELLIST", selectedDmInfos as ArrayList<BaseDmInfo>)
                                putExtra("com.videogo.EXTRA_PLAYBACK_DATE", mPlaybackDate)
                            }
                    // The request code lets onActivityResult refresh the list when playback
                    // returns, whatever the result code.
                    startActivityForResult(intent, REQUEST_PLAYBACK)
                } else {
                    listener?.onStartPlayback(selectedChannels, mPlaybackDate)
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_PLAYBACK) {
            onFragmentResume()
        }
    }

    override fun onDateSelected(window: PopupWindow?, date: Date) {
        // Only a popup that is still showing is handled, so a callback after dismissal changes
        // nothing.
        if (window?.isShowing == true) {
            window.dismiss()
            val calendarItem = Calendar.getInstance()
            calendarItem.time = date
            mDateSelectTv.text = DateTimeUtil.dateToDateString(date)
            // Only day, month and year are copied, so a previously chosen hour and minute remain.
            mPlaybackDate.set(Calendar.DAY_OF_MONTH, calendarItem.get(Calendar.DAY_OF_MONTH))
            mPlaybackDate.set(Calendar.MONTH, calendarItem.get(Calendar.MONTH))
            mPlaybackDate.set(Calendar.YEAR, calendarItem.get(Calendar.YEAR))
        }
    }

    override fun resetWindowAlpha() {
        // Restores full opacity after the 0.7 dimming applied in showDatePopup.
        activity?.window?.attributes?.alpha = 1f
        activity?.window?.attributes = activity?.window?.attributes
    }

    /**
     * time[0] is the hour and time[1] the minute. Single digits are zero-padded, so 9 and 5
     * display as 09:05.
     */
    private class TimeSetListener(private val fragment: PlaybackItemListFragment):
            HourMinuteDialog.OnTimeSelectedListener {
        override fun onTimeSet(time: IntArray) {
            var hour = "" + time[0].toString()
            var min = "" + time[1].toString()
            if (hour.length == 1) {
                hour = "0$hour"
            }
            if (min.length == 1) {
                min = "0$min"
            }
            fragment.mHourSelectTv.text = "$hour:$min"

            // Only the hour and minute change, so the date chosen in the popup stays as it is.
            fragment.mPlaybackDate.set(Calendar.HOUR_OF_DAY, time[0])
            fragment.mPlaybackDate.set(Calendar.MINUTE, time[1])
        }
    }

    interface OnStartPlaybackListener {
        /**
         * The listener receives the fragment's own mPlaybackDate instance, not a copy, so later
         * picker changes in the fragment also show up in it.
         */
        fun onStartPlayback(selectedChannels: List<DeviceState>, playbackDate: Calendar)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
    companion object {
        /**
         * This is matched in onActivityResult to refresh the list after PlayBackActivity returns.
         */
        private const val REQUEST_PLAYBACK = 0
    }
}
