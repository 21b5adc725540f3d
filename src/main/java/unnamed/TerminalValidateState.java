package unnamed;

/**
 * The terminal validation in progress: the channel the code goes through ("PHONE" or e-mail), the kind of
 * validation and the terminal it is for.
 */
public final class TerminalValidateState {

    private static TerminalValidateState instance;

    public String channel;
    public int validateType;
    public String terminalCode;

    private TerminalValidateState() {
    }

    public static synchronized TerminalValidateState getInstance() {
        if (instance == null) {
            instance = new TerminalValidateState();
        }
        return instance;
    }
}
