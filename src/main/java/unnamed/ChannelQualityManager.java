package unnamed;

import com.elvoro.iVMS.entity.channel.LocalChannel;

/**
 * Quality of the local channels, as the local live player asks for it; ChannelManager does the work.
 */
public final class ChannelQualityManager {

    private static final ChannelQualityManager INSTANCE = new ChannelQualityManager();

    private ChannelQualityManager() {
    }

    public static ChannelQualityManager getInstance() {
        return INSTANCE;
    }

    /** Switches the channel to the stream type; false when it cannot carry it. */
    public boolean setQuality(LocalChannel channel, int streamType) {
        return ChannelManager.getInstance().switchStream(channel, streamType);
    }

    /** True when the compression settings now written into the channel can be used. */
    public boolean applyCompress(LocalChannel channel) {
        return ChannelManager.getInstance().isSupported(channel);
    }
}
