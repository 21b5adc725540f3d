package unnamed;

/**
 * Posted when the arming state of an alarm host changed; subscribers reload what they show.
 */
public final class AlarmMainStateEvent {
}
