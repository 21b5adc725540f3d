package unnamed;

/**
 * A queued request for the thumbnail of one file: the file, its type and the requester's tag, with the
 * cache that keeps the thumbnail and the listener that shows it.
 */
public class ThumbTask {

    public final String path;
    public final int fileType;
    public final Object tag;
    public final ThumbLoadListener cacheListener;
    public final ThumbLoadListener listener;

    public ThumbTask(String path, int fileType, Object tag, ThumbLoadListener cacheListener, ThumbLoadListener listener) {
        this.path = path;
        this.fileType = fileType;
        this.tag = tag;
        this.cacheListener = cacheListener;
        this.listener = listener;
    }
}
