package unnamed;

/**
 * Posted when the delay times of an alarm host changed; subscribers reload what they show.
 */
public final class AlarmHostDelayEvent {
}
