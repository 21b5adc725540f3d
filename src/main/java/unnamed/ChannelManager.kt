package unnamed

import com.elvoro.iVMS.entity.LocalDevice
import com.elvoro.iVMS.entity.channel.LocalChannel

/**
 * Keeps the channels of the local devices and checks and switches their streams.
 */
class ChannelManager private constructor() {

    private val channels = HashMap<Long, MutableList<LocalChannel>>()

    @Synchronized
    fun setChannel(device: LocalDevice, channel: LocalChannel) {
        channel.deviceId = device.id
        channel.deviceSerial = device.deviceSerial
        val list = channels.getOrPut(device.id) { ArrayList() }
        if (!list.contains(channel)) {
            list.add(channel)
        }
    }

    /**
     * Replaces the kept channel of the same number with this one.
     */
    @Synchronized
    fun updateChannel(device: LocalDevice, channel: LocalChannel) {
        val list = channels.getOrPut(device.id) { ArrayList() }
        list.removeAll { it !== channel && it.channelNo == channel.channelNo }
        if (!list.contains(channel)) {
            list.add(channel)
        }
    }

    @Synchronized
    fun getChannels(device: LocalDevice): List<LocalChannel> = ArrayList(channels[device.id] ?: emptyList())

    /**
     * The stream in use and every stream with a chosen resolution must be one the channel can
     * carry: the sub stream (1) needs the ability for it, and the resolution must be listed for it.
     */
    fun isSupported(channel: LocalChannel): Boolean {
        val ability = channel.channelAbility
        if (channel.streamTypeInUse == 1 && !ability.supportSubStream) {
            return false
        }
        for (streamType in 0..1) {
            val resolution = channel.channelCompress.getResolution(streamType) ?: continue
            if (streamType == 1 && !ability.supportSubStream) {
                return false
            }
            val listed = if (streamType == 1) ability.subResolutions else ability.mainResolutions
            if (listed.isNotEmpty() && listed.none { it.index == resolution.index }) {
                return false
            }
        }
        return true
    }

    /**
     * Returns false when the channel cannot carry the stream type.
     */
    fun switchStream(channel: LocalChannel, streamType: Int): Boolean {
        if (streamType != 0 && streamType != 1) {
            return false
        }
        if (streamType == 1 && !channel.channelAbility.supportSubStream) {
            return false
        }
        channel.setStreamType(streamType)
        channel.channelCompress.streamType = streamType
        return true
    }

    /**
     * Takes the compression settings kept for the device's channel of the same number into the
     * channel, and keeps the channel under the device.
     */
    @Synchronized
    fun loadChannelCompress(device: LocalDevice, channel: LocalChannel) {
        val kept = channels[device.id]?.firstOrNull { it !== channel && it.channelNo == channel.channelNo }
        if (kept != null) {
            for (type in 0..1) {
                kept.channelCompress.getResolution(type)?.let { channel.channelCompress.setResolution(type, it.index) }
                kept.channelCompress.getFrameRate(type)?.let { channel.channelCompress.setFrameRate(type, it.index) }
                kept.channelCompress.getBitrate(type)?.let { channel.channelCompress.setBitrate(type, it.index) }
            }
        }
        updateChannel(device, channel)
    }

    /** True when a resolution is chosen for the stream the channel plays. */
    fun hasChannelCompress(channel: LocalChannel): Boolean = channel.channelCompress.getResolution(channel.streamTypeInUse) != null

    companion object {
        @JvmField
        val instance = ChannelManager()

        @JvmStatic
        fun getInstance(): ChannelManager = instance
    }
}
