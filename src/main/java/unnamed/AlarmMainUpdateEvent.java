package unnamed;

/**
 * Posted when the subsystems of an alarm host were updated; subscribers reload what they show.
 */
public final class AlarmMainUpdateEvent {
}
