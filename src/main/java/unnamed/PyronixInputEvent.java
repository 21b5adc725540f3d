package unnamed;

/**
 * The inputs (zones) of an alarm panel changed.
 */
public class PyronixInputEvent {
}
