package unnamed;

/**
 * Posted when the alarm host page should load its data again; subscribers reload what they show.
 */
public final class AlarmMainRefreshEvent {
}
