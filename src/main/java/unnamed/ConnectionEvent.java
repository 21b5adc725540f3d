package unnamed;

/**
 * Posted when the connection to a device changed; subscribers reload what they show.
 */
public final class ConnectionEvent {
}
