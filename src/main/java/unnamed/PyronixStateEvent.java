package unnamed;

/**
 * An alarm panel output changed state (status 1 on, 0 off); success tells whether it reached the state
 * that was asked for.
 */
public class PyronixStateEvent {

    public final int status;
    public final int outputId;
    public final boolean success;

    public PyronixStateEvent(int status, int outputId, boolean success) {
        this.status = status;
        this.outputId = outputId;
        this.success = success;
    }
}
