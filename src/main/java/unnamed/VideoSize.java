package unnamed;

/**
 * Width and height, in pixels, of the picture a player shows.
 */
public final class VideoSize {
    public final int width;
    public final int height;

    public VideoSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
