package unnamed;

import com.videogo.pre.http.bean.account.TerminalBIndOverMaxResp;

/**
 * Terminal binding state left by the verify code screen for the screens it opens.
 */
public final class TerminalBindState {

    private static TerminalBindState instance;

    public int state;
    public TerminalBIndOverMaxResp terminalBIndOverMaxResp;
    public String contactType;
    public String contactValue;

    private TerminalBindState() {
    }

    public static synchronized TerminalBindState getInstance() {
        if (instance == null) {
            instance = new TerminalBindState();
        }
        return instance;
    }
}
