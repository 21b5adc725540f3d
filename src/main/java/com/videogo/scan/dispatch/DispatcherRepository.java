package com.videogo.scan.dispatch;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The handlers of scanned QR codes; the first that accepts a code takes it. */
public class DispatcherRepository {

    private static final DispatcherRepository INSTANCE = new DispatcherRepository();

    private final List<IDispatcher> dispatchers = new CopyOnWriteArrayList<IDispatcher>();

    public static DispatcherRepository getInstance() {
        return INSTANCE;
    }

    public void register(IDispatcher dispatcher) {
        if (dispatcher != null && !dispatchers.contains(dispatcher)) {
            dispatchers.add(dispatcher);
        }
    }

    /** The handler of result, or null when none takes it. */
    public IDispatcher dispatch(String result) {
        if (result == null) {
            return null;
        }
        for (IDispatcher dispatcher : dispatchers) {
            if (dispatcher.accept(result)) {
                return dispatcher;
            }
        }
        return null;
    }
}
