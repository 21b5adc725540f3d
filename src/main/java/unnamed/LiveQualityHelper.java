package unnamed;

/**
 * Helper behind the live quality window; the window deactivates it when it closes.
 */
public class LiveQualityHelper {
    private boolean active;

    public void setActive(boolean active) {
        this.active = active;
    }
}
