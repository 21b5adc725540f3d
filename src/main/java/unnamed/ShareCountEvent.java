package unnamed;

/**
 * Number of device shares offered to the user, as the server reported it.
 */
public class ShareCountEvent {

    public int count;
    public boolean showHint;

    public ShareCountEvent(int count) {
        this.count = count;
    }
}
