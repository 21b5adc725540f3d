package unnamed;

/**
 * Keys of the cover image cache: one key per device serial and channel index.
 */
public final class ImageLoader2 {
    private ImageLoader2() {
    }

    public static String getCacheKey(ImageSource source) {
        String serial = source instanceof DeviceState ? ((DeviceState) source).getSerial() : "";
        return serial + "_" + source.getIndex();
    }
}
