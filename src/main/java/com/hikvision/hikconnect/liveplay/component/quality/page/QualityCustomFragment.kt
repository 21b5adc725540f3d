/*
 * Custom stream-quality page for one local channel. bindPage copies the channel's saved main and
 * sub stream settings into two ShowChannelCompress objects, and the expandable list shows groups
 * built from the channel's abilities and the copy in use. A child click changes the stream type or
 * an index on the current copy and then rebuilds the groups. Confirm hands the current copy to
 * compressListener, and cancel dismisses the parent dialog. refreshQualityView does nothing until
 * a channel is bound and the view exists, so the isLandscape setter and bindPage may run before
 * onViewCreated.
 */
package com.hikvision.hikconnect.liveplay.component.quality.page

import android.os.Bundle
import android.view.View
import android.widget.ExpandableListView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.elvoro.iVMS.entity.channel.LocalChannel
import com.elvoro.iVMS.ui.control.liveview.quality.QualityGroupInfo
import com.elvoro.iVMS.ui.control.liveview.quality.ShowChannelCompress
import unnamed.CameraInfoHolder
import unnamed.QualityExpandableListAdapter
import unnamed.QualityItem
import unnamed.R

/**
 * 自定义码流页：码流类型、分辨率、帧率、码率四组选项。选项改在副本上，确定后交给 compressListener。
 * isLandscape 为单画面时，主、子码流都可选；多画面且通道有子码流时只能用子码流
 */
internal abstract class QualityCustomFragment : Fragment() {

    /**
     * Supplied by the concrete subclass; these views are wired in onViewCreated and read on every
     * refresh.
     */
    protected abstract val customList: ExpandableListView

    protected abstract val confirmButton: View

    /**
     * May be null, and then no cancel action is wired.
     */
    protected abstract val cancelButton: View?

    var compressListener: ((ShowChannelCompress) -> Unit)? = null

    /**
     * The setter rebuilds the groups at once, but the adapter keeps the value it was given when
     * onViewCreated built it.
     */
    var isLandscape: Boolean = false
        set(value) {
            field = value
            refreshQualityView()
        }

    private var channel: LocalChannel? = null
    /**
     * Cleared and refilled in place, so the adapter that was given this same list sees new groups
     * after notifyDataSetChanged.
     */
    private val groupInfoList = ArrayList<QualityGroupInfo>()
    private var qualityAdapter: QualityExpandableListAdapter? = null
    // 主码流（0）和子码流（1）的副本
    private val channelCompresses = arrayOfNulls<ShowChannelCompress>(2)
    /**
     * 0 for main and 1 for sub; it picks the copy that currentCompress returns and the resolution
     * list that is shown.
     */
    private var currentStreamType = 0

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val adapter = QualityExpandableListAdapter(requireContext(), groupInfoList, isLandscape)
        qualityAdapter = adapter
        customList.setAdapter(adapter)
        // 同时只展开一组
        customList.setOnGroupExpandListener { position ->
            for (i in 0 until adapter.groupCount) {
                if (i != position) {
                    customList.collapseGroup(i)
                }
            }
        }
        customList.setOnChildClickListener { _, _, groupPos, childPos, _ ->
            onChildClick(groupPos, childPos)
            // Returning false leaves the click unconsumed, so the list's default handling still
            // runs.
            false
        }
        confirmButton.setOnClickListener {
            // Nothing is sent before bindPage has made a copy. The copy object itself is passed,
            // so later edits on this page change the object the listener received.
            currentCompress()?.let { compressListener?.invoke(it) }
        }
        cancelButton?.setOnClickListener {
            (parentFragment as? DialogFragment)?.dismiss()
        }
        refreshQualityView()
    }

    /**
     * 按通道已保存的码流参数初始化两份副本
     */
    fun bindPage(binding: CameraInfoHolder?) {
        // A null holder, or a camera that is not a LocalChannel, leaves the page unbound and
        // unchanged.
        val localChannel = binding?.cameraInfo as? LocalChannel ?: return
        channel = localChannel
        channelCompresses[0] = copyOf(localChannel, 0)
        // Without sub-stream support slot 1 stays null, and the next line keeps currentStreamType
        // at 0 for such channels.
        channelCompresses[1] = if (localChannel.channelAbility.supportSubStream) copyOf(localChannel, 1) else null
        // For example, a channel with streamTypeInUse 1 but no sub-stream support starts on the
        // main copy.
        currentStreamType = if (localChannel.streamTypeInUse == 1 && channelCompresses[1] != null) 1 else 0
        refreshQualityView()
    }

    private fun copyOf(localChannel: LocalChannel, streamType: Int): ShowChannelCompress {
        val compress = localChannel.channelCompress
        return ShowChannelCompress().apply {
            setStreamType(streamType)
            // Each parameter is copied only when the saved compression has it for this stream
            // type; otherwise that setter is never called.
            compress.getResolution(streamType)?.let { setResolutionIndex(it.index) }
            compress.getFrameRate(streamType)?.let { setFrameRateIndex(it.index) }
            compress.getBitrate(streamType)?.let {
                setBitrateIndex(it.index)
                setBitrateName(it.name)
            }
        }
    }

    private fun currentCompress(): ShowChannelCompress? =
        if (currentStreamType == 1) channelCompresses[1] else channelCompresses[0]

    private fun onChildClick(groupPos: Int, childPos: Int) {
        val groupInfo = groupInfoList[groupPos]
        val item = groupInfo.items[childPos]
        // Group types not handled here return before the refresh.
        when (groupInfo.type) {
            // In the stream group the item index is the stream type itself, so this switches which
            // copy later edits go to.
            QualityGroupInfo.QualityGroupTypeEnum.STREAM -> currentStreamType = item.index
            // Only the copy of the selected stream changes; the other copy keeps its values, so
            // switching back shows them again.
            QualityGroupInfo.QualityGroupTypeEnum.RESOLUTION -> currentCompress()?.setResolutionIndex(item.index)
            QualityGroupInfo.QualityGroupTypeEnum.FRAMERATE -> currentCompress()?.setFrameRateIndex(item.index)
            // Only the index changes. The stored bitrateName stays and is shown only when no
            // listed bitrate matches.
            QualityGroupInfo.QualityGroupTypeEnum.BITRATE -> currentCompress()?.setBitrateIndex(item.index)
            else -> return
        }
        refreshQualityView()
    }

    /**
     * 多画面下只有选中子码流时才能确定
     */
    private fun refreshQualityView() {
        // Before bindPage there is no channel, and before onViewCreated there is no view; in
        // either case the later call does the work.
        val localChannel = channel ?: return
        val compress = currentCompress() ?: return
        if (view == null) {
            return
        }
        // For example, a sub-stream channel in multi-view mode on the main copy gives false, while
        // a channel without sub streams is always enabled.
        val enabled = !localChannel.channelAbility.supportSubStream || isLandscape || compress.streamType == 1
        qualityAdapter?.enabled = enabled
        confirmButton.isEnabled = enabled
        rebuildGroupInfo(localChannel, compress)
    }

    /**
     * Each group's name is the text of the selected item, or empty when no item's index matches
     * the copy.
     */
    private fun rebuildGroupInfo(localChannel: LocalChannel, compress: ShowChannelCompress) {
        groupInfoList.clear()
        val ability = localChannel.channelAbility
        val streamType = compress.streamType

        // 码流
        val mainItem = QualityItem(QualityGroupInfo.QualityGroupTypeEnum.STREAM, 0, getString(R.string.kMainStream))
        val streamItems = ArrayList<QualityItem>()
        var name = getString(R.string.kMainStream)
        if (ability.supportSubStream) {
            val subItem = QualityItem(QualityGroupInfo.QualityGroupTypeEnum.STREAM, 1, getString(R.string.kSubStream))
            if (streamType == 1) {
                subItem.selected = true
                name = getString(R.string.kSubStream)
            } else {
                mainItem.selected = true
            }
            // In multi-view mode only the sub stream is offered, though mainItem is still marked
            // selected when main is in use.
            if (isLandscape) {
                streamItems.add(mainItem)
            }
            streamItems.add(subItem)
        } else {
            mainItem.selected = true
            streamItems.add(mainItem)
        }
        groupInfoList.add(QualityGroupInfo(getString(R.string.kStreamType), name,
            QualityGroupInfo.QualityGroupTypeEnum.STREAM, streamItems))

        // 分辨率
        val resolutions = if (streamType == 1) ability.subResolutions else ability.mainResolutions
        val resolutionItems = ArrayList<QualityItem>()
        name = ""
        var selected: com.mobile.streamconfig.Resolution? = null
        // A null list leaves this group empty with nothing selected, and that also empties the
        // frame-rate and bitrate groups.
        resolutions?.forEach { r ->
            val item = QualityItem(QualityGroupInfo.QualityGroupTypeEnum.RESOLUTION, r.index, r.name)
            if (r.index == compress.resolutionIndex) {
                item.selected = true
                name = r.name
                selected = r
            }
            resolutionItems.add(item)
        }
        groupInfoList.add(QualityGroupInfo(getString(R.string.kResolution), name,
            QualityGroupInfo.QualityGroupTypeEnum.RESOLUTION, resolutionItems))

        // 帧率：取自选中的分辨率
        val frameRateItems = ArrayList<QualityItem>()
        name = ""
        // Frame rates come from the matched resolution, so after a resolution change the saved
        // index may no longer match and the name stays empty.
        selected?.frameRates?.forEach { f ->
            val item = QualityItem(QualityGroupInfo.QualityGroupTypeEnum.FRAMERATE, f.index, f.name)
            if (f.index == compress.frameRateIndex) {
                item.selected = true
                name = f.name
            }
            frameRateItems.add(item)
        }
        groupInfoList.add(QualityGroupInfo(getString(R.string.kFrameRate), name,
            QualityGroupInfo.QualityGroupTypeEnum.FRAMERATE, frameRateItems))

        // 码率：没有匹配时用已保存的码率名称
        val bitrateItems = ArrayList<QualityItem>()
        name = ""
        // Without a matched resolution the bitrate group stays empty with an empty name, and the
        // saved bitrateName is not used.
        if (selected != null) {
            selected?.bitrates?.forEach { b ->
                val item = QualityItem(QualityGroupInfo.QualityGroupTypeEnum.BITRATE, b.index, b.name)
                if (b.index == compress.bitrateIndex) {
                    item.selected = true
                    name = b.name
                }
                bitrateItems.add(item)
            }
            if (name.isEmpty()) {
                name = compress.bitrateName ?: ""
            }
        }
        groupInfoList.add(QualityGroupInfo(getString(R.string.kBitrate), name,
            QualityGroupInfo.QualityGroupTypeEnum.BITRATE, bitrateItems))

        qualityAdapter?.notifyDataSetChanged()
        // Every group is collapsed after each rebuild, so a click closes the group it was made in.
        for (i in groupInfoList.indices) {
            customList.collapseGroup(i)
        }
    }
}
