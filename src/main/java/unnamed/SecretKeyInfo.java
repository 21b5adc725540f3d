package unnamed;

/** The key that decrypts a stream, and whether the stream is encrypted at all. */
public class SecretKeyInfo {
    public final boolean enabled;
    public final String key;

    public SecretKeyInfo(boolean enabled, String key) {
        this.enabled = enabled;
        this.key = key;
    }
}
