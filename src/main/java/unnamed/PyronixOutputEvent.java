package unnamed;

/**
 * The output timers of an alarm panel ticked: the output list shows new remaining times.
 */
public class PyronixOutputEvent {

    public final String panelId;

    public PyronixOutputEvent(String panelId) {
        this.panelId = panelId;
    }
}
