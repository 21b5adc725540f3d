package unnamed;

/**
 * The event history of an alarm panel changed.
 */
public class PyroHistoryEvent {
}
