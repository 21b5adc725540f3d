package unnamed;

/**
 * Receives the body of an asynchronous call on the main thread, or null when the call was not successful.
 */
public interface ResultCallback<T> {
    void onResult(T result);
}
