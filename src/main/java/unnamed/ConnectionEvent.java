package unnamed;

/**
 * Posted to show (visible true) or hide the main tab's navigation bar.
 */
public final class ConnectionEvent {
    public final boolean visible;

    public ConnectionEvent(boolean visible) {
        this.visible = visible;
    }
}
