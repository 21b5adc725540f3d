/*
 * Loads the list from a JSON string in SharedPreferences on first use and keeps it in memory after
 * that. Each public method is synchronized, changes the cached list and then writes the whole list
 * back as JSON.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.elvoro.iVMS.entity.MemoryChannel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Remembers the channels last shown in live view, so they can be opened again after a restart,
 * and forgets those of a device that was removed. They are kept in SharedPreferences.
 */
public final class DeviceResourceCleaner {
    private static final String PREFS_NAME = "memory_channels";
    private static final String KEY_CHANNELS = "channels";

    private static DeviceResourceCleaner instance;

    private final Gson gson = new Gson();
    /**
     * Null until the first load; after that the in-memory list is what is read, and the
     * preferences are only written.
     */
    private ArrayList<MemoryChannel> channels;

    private DeviceResourceCleaner() {
    }

    public static synchronized DeviceResourceCleaner getInstance() {
        if (instance == null) {
            instance = new DeviceResourceCleaner();
        }
        return instance;
    }

    public synchronized ArrayList<MemoryChannel> getMemoryChannels() {
        // Returns a copy, so callers cannot change the cached list.
        return new ArrayList<MemoryChannel>(load());
    }

    public synchronized void clearChannels() {
        load().clear();
        store();
    }

    /** Adds channels to the remembered ones. */
    public synchronized void saveChannels(List<MemoryChannel> newChannels) {
        if (newChannels != null) {
            // Nothing is checked for duplicates: a channel saved twice is kept twice.
            load().addAll(newChannels);
            store();
        }
    }

    /** Replaces the remembered channels. */
    public synchronized void saveMemoryChannels(List<MemoryChannel> newChannels) {
        // Replacing means emptying the list first and then appending through saveChannels.
        load().clear();
        saveChannels(newChannels);
    }

    /** Forgets the channels of the local device with this database id. */
    public synchronized void clearDevice(long deviceId) {
        Iterator<MemoryChannel> iterator = load().iterator();
        while (iterator.hasNext()) {
            // Channels are matched on deviceDbId. The list is stored again even when nothing was
            // removed.
            if (iterator.next().deviceDbId == deviceId) {
                iterator.remove();
            }
        }
        store();
    }

    private ArrayList<MemoryChannel> load() {
        if (channels == null) {
            channels = new ArrayList<MemoryChannel>();
            SharedPreferences prefs = prefs();
            // Without a context, nothing is read and an empty list is cached, so later calls do
            // not try the preferences again.
            String json = prefs == null ? null : prefs.getString(KEY_CHANNELS, null);
            if (json != null) {
                List<MemoryChannel> stored = gson.fromJson(json, new TypeToken<List<MemoryChannel>>() {}.getType());
                if (stored != null) {
                    channels.addAll(stored);
                }
            }
        }
        return channels;
    }

    private void store() {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            // apply writes asynchronously and rewrites the whole list each time.
            prefs.edit().putString(KEY_CHANNELS, gson.toJson(channels)).apply();
        }
    }

    private static SharedPreferences prefs() {
        LocalInfo localInfo = LocalInfo.getInstance();
        // Returns null when LocalInfo or its context is missing, and store then writes nothing.
        Context context = localInfo == null ? null : localInfo.getContext();
        return context == null ? null : context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
