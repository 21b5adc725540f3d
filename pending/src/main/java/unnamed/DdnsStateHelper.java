package unnamed;

/**
 * The DDNS start state of the app: set ready once the DDNS area is chosen (or none is needed).
 */
public final class DdnsStateHelper {

    private static volatile boolean ddnsReady;

    private DdnsStateHelper() {
    }

    public static void onDdnsReady() {
        ddnsReady = true;
    }
}
