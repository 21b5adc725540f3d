// Stand-in for the data-source library's database session: an in-memory store of models by class and key (the native database doesn't load here).
package com.ezviz.ezdatasource.db;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DbSession {
    private final Map<Class<?>, Map<Object, Object>> tables = new ConcurrentHashMap<>();

    @SuppressWarnings("unchecked")
    <M, K> Map<K, M> table(Class<M> type) {
        return (Map<K, M>) (Map<?, ?>) tables.computeIfAbsent(type, t -> java.util.Collections.synchronizedMap(new LinkedHashMap<>()));
    }

    public void clear() {
        tables.clear();
    }
}
