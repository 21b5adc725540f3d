package unnamed;

/**
 * Posted when an alarm panel answered a bypass request for a zone: the zone, the requested bypass
 * value and whether the panel now reports that value.
 */
public final class InputBypassEvent {
    public final int zoneNumber;
    public final int bypass;
    public final boolean success;

    public InputBypassEvent(int zoneNumber, int bypass, boolean success) {
        this.zoneNumber = zoneNumber;
        this.bypass = bypass;
        this.success = success;
    }
}
