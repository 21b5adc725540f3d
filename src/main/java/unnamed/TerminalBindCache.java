package unnamed;

import com.videogo.pre.http.bean.account.TerminalBIndOverMaxResp;

/**
 * What a login that needs terminal binding found out, kept for the terminal binding screens: where the
 * binding was started from, the bound terminals when there are too many, or the contact to validate.
 */
public final class TerminalBindCache {

    private static TerminalBindCache instance;

    public int bindFrom;
    public TerminalBIndOverMaxResp overMaxResp;
    public String contactType;
    public String fuzzyContact;

    private TerminalBindCache() {
    }

    public static synchronized TerminalBindCache getInstance() {
        if (instance == null) {
            instance = new TerminalBindCache();
        }
        return instance;
    }
}
