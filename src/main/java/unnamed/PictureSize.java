package unnamed;

/** Width and height of the picture a player shows, in pixels. */
public class PictureSize {
    public final int width;
    public final int height;

    public PictureSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
