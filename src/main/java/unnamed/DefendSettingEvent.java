package unnamed;

/**
 * Posted when the defence settings of a device changed; subscribers reload what they show.
 */
public final class DefendSettingEvent {
}
