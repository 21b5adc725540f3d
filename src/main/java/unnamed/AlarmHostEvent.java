package unnamed;

/**
 * Posted when the state of an alarm host changed; subscribers reload what they show.
 */
public final class AlarmHostEvent {
}
