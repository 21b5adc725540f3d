package unnamed;

/**
 * Decides which entries (devices, channels, groups) the channel list shows.
 */
public interface ChannelFilter {
    boolean accept(Object item);
}
