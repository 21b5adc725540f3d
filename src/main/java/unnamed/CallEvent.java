package unnamed;

/**
 * Posted about an intercom call: type 2 when the call ended, 3 when it was taken elsewhere.
 */
public final class CallEvent {
    public final int type;

    public CallEvent(int type) {
        this.type = type;
    }
}
