package unnamed;

/**
 * A terminal (phone) binding was validated; validateType tells which kind of validation it was.
 */
public class TerminalBindEvent {

    public final int validateType;

    public TerminalBindEvent(int validateType) {
        this.validateType = validateType;
    }
}
