package unnamed;

/**
 * Holds the data source that account requests go through: the cloud client.
 */
public final class DataHolder {
    private static DataHolder instance;

    public final CloudFileClient dataSource;

    private DataHolder() {
        dataSource = CloudFileClient.getInstance();
    }

    public static synchronized DataHolder getInstance() {
        if (instance == null) {
            instance = new DataHolder();
        }
        return instance;
    }
}
