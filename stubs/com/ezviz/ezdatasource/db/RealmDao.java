// Stand-in for the data-source library's model DAO: stores detached copies of models by their key field in the session.
package com.ezviz.ezdatasource.db;

import com.ezviz.ezdatasource.db.model.ModelHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Models live only in the session's in-memory maps, not in a database, so every stored model is
 * gone when the process ends.
 */
public abstract class RealmDao<M, K> {
    private final Class<M> type;
    private final DbSession session;
    private final ModelHolder<M, K> holder;

    protected RealmDao(Class<M> type, DbSession session) {
        this.type = type;
        this.session = session;
        this.holder = newModelHolder();
    }

    public abstract ModelHolder<M, K> newModelHolder();

    public void insertOrUpdate(M model) {
        Map<K, M> table = session.table(type);
        table.put(holder.getKey(model), holder.copy(model));
    }

    public void insertOrUpdate(List<M> models) {
        for (M model : models) {
            insertOrUpdate(model);
        }
    }

    public M get(K key) {
        M stored = session.<M, K>table(type).get(key);
        return stored == null ? null : holder.copy(stored);
    }

    public List<M> getAll() {
        Map<K, M> table = session.table(type);
        List<M> list = new ArrayList<>();
        synchronized (table) {
            for (M model : table.values()) {
                list.add(holder.copy(model));
            }
        }
        return list;
    }

    public boolean delete(K key) {
        return session.<M, K>table(type).remove(key) != null;
    }

    public void deleteAll() {
        session.table(type).clear();
    }
}
