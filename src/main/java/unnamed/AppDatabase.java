/*
 * Stores favourite groups and local devices in one SQLite file, each item, device and channel kept
 * whole as Gson JSON next to the columns that queries filter and sort on. Writes that touch
 * several rows (a group with its items, replacing groups' items, a device with its channels) run
 * in one transaction. If any insert fails they return -1 or false and nothing is written. The
 * item, device and channel readers rebuild beans from the json column. Every data method is
 * synchronized on the helper, so calls on one instance run one at a time. The tables have no
 * foreign keys, so the delete methods remove child rows themselves.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.elvoro.iVMS.database.bean.DBFavorite;
import com.elvoro.iVMS.database.bean.DBFavoriteItem;
import com.elvoro.iVMS.database.bean.DBLocalChannel;
import com.elvoro.iVMS.database.bean.DBLocalDevice;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The app's SQLite database: favourite groups with their items, and the local devices with their
 * channels. Device and channel records are stored whole (as JSON) next to the columns they are
 * looked up by: their "id", and a channel's "deviceId", "channelNo" and "channelType". It also holds
 * the table of captured pictures and videos that com.videogo.filesmgt.ImageContentProvider serves.
 */
public final class AppDatabase extends SQLiteOpenHelper {
    private static final String NAME = "app.db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on a file created with a lower
     * one.
     */
    private static final int VERSION = 1;

    private static final String FAVORITES = "favorites";
    private static final String FAVORITE_ITEMS = "favorite_items";
    private static final String DEVICES = "local_devices";
    private static final String CHANNELS = "local_channels";
    /** The captured pictures and videos, with the columns Image names. */
    public static final String IMAGES = "images";

    /**
     * One Gson instance serialises and parses every record, so a bean's JSON form is the same for
     * writing and reading.
     */
    private final Gson gson = new Gson();

    public AppDatabase(Context context) {
        super(context, NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLiteOpenHelper runs onCreate only when the file does not exist yet; the favourites key
        // is the group id that favorite_items.favorite_id refers to.
        db.execSQL("CREATE TABLE " + FAVORITES + " (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT)");
        // device_id is TEXT and is written with String.valueOf; deleteFavoriteItem matches its
        // argument against either device_id or resource_name.
        db.execSQL("CREATE TABLE " + FAVORITE_ITEMS + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " favorite_id INTEGER, device_id TEXT, resource_name TEXT, channel_no INTEGER, json TEXT)");
        db.execSQL("CREATE TABLE " + DEVICES + " (id INTEGER PRIMARY KEY AUTOINCREMENT, json TEXT)");
        // device_id holds a local_devices key; channel_no and channel_type copy fields of the
        // channel JSON so lookups and ordering need no parsing.
        db.execSQL("CREATE TABLE " + CHANNELS + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, device_id INTEGER,"
                + " channel_no INTEGER, channel_type INTEGER, json TEXT)");
        db.execSQL("CREATE TABLE " + IMAGES + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, type INTEGER, filePath TEXT,"
                + " thumbPath TEXT, downloadComplete INTEGER, folderName TEXT, createdTime INTEGER, osdTime INTEGER,"
                + " user TEXT, cameraID TEXT, deviceID TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    // region favourites

    /** Adds a group with its items; the new group id, or -1. */
    public synchronized long addFavorite(DBFavorite favorite, List<DBFavoriteItem> items) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            // A non-negative id is inserted as given; a negative one, e.g. -1, is left out and
            // AUTOINCREMENT picks the next key. An id already in the table makes insert return -1.
            if (favorite.id >= 0) {
                values.put("id", favorite.id);
            }
            values.put("name", favorite.name);
            long id = db.insert(FAVORITES, null, values);
            if (id < 0) {
                return -1;
            }
            if (items != null) {
                for (DBFavoriteItem item : items) {
                    // The new group id is set on each item before insertItem serialises it, so
                    // both the favorite_id column and the stored JSON carry it; the caller's item
                    // objects are changed too.
                    item.favoriteId = id;
                    // Returning here skips setTransactionSuccessful, so endTransaction in the
                    // finally block rolls back the group row and the items already inserted.
                    if (insertItem(db, item) < 0) {
                        return -1;
                    }
                }
            }
            db.setTransactionSuccessful();
            return id;
        } finally {
            db.endTransaction();
        }
    }

    public synchronized boolean deleteFavorite(long id) {
        SQLiteDatabase db = getWritableDatabase();
        String[] args = {String.valueOf(id)};
        // Items are removed first, by group id, then the group; the result says only whether a
        // group row existed, e.g. false for an unknown id.
        db.delete(FAVORITE_ITEMS, "favorite_id = ?", args);
        return db.delete(FAVORITES, "id = ?", args) > 0;
    }

    public synchronized boolean renameFavorite(long id, String name) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        return getWritableDatabase().update(FAVORITES, values, "id = ?", new String[]{String.valueOf(id)}) > 0;
    }

    public synchronized ArrayList<DBFavorite> getFavorites() {
        ArrayList<DBFavorite> favorites = new ArrayList<DBFavorite>();
        // Groups come back in key order; only id and name are read, and the items need
        // getFavoriteItems.
        Cursor cursor = getReadableDatabase().query(FAVORITES, new String[]{"id", "name"}, null, null, null, null, "id");
        try {
            while (cursor.moveToNext()) {
                DBFavorite favorite = new DBFavorite();
                favorite.id = cursor.getLong(0);
                favorite.name = cursor.getString(1);
                favorites.add(favorite);
            }
        } finally {
            cursor.close();
        }
        return favorites;
    }

    public synchronized ArrayList<DBFavoriteItem> getFavoriteItems(long favoriteId) {
        ArrayList<DBFavoriteItem> items = new ArrayList<DBFavoriteItem>();
        // Items are rebuilt from their JSON in _id order, which is the order they were inserted.
        Cursor cursor = getReadableDatabase().query(FAVORITE_ITEMS, new String[]{"json"}, "favorite_id = ?",
                new String[]{String.valueOf(favoriteId)}, null, null, "_id");
        try {
            while (cursor.moveToNext()) {
                items.add(gson.fromJson(cursor.getString(0), DBFavoriteItem.class));
            }
        } finally {
            cursor.close();
        }
        return items;
    }

    /** Stores the items of their groups anew: the groups' old items are replaced. */
    public synchronized boolean addFavoriteItems(List<DBFavoriteItem> items) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            // The set holds each distinct group once, so a group with many items is cleared once;
            // groups no item names keep their items, and an empty list deletes nothing and returns
            // true.
            Set<Long> groups = new HashSet<Long>();
            for (DBFavoriteItem item : items) {
                groups.add(item.favoriteId);
            }
            for (Long group : groups) {
                db.delete(FAVORITE_ITEMS, "favorite_id = ?", new String[]{String.valueOf(group)});
            }
            for (DBFavoriteItem item : items) {
                // A failed insert returns false before setTransactionSuccessful, so the deletes
                // roll back too and the groups keep their old items.
                if (insertItem(db, item) < 0) {
                    return false;
                }
            }
            db.setTransactionSuccessful();
            return true;
        } finally {
            db.endTransaction();
        }
    }

    /** Removes the item of a device (by id or resource name) and channel from a group. */
    public synchronized boolean deleteFavoriteItem(long favoriteId, String deviceId, int channelNo) {
        // deviceId is compared with both device_id and resource_name, so an item stored under
        // either form matches; every matching row is deleted and the result says whether any was.
        return getWritableDatabase().delete(FAVORITE_ITEMS,
                "favorite_id = ? AND (device_id = ? OR resource_name = ?) AND channel_no = ?",
                new String[]{String.valueOf(favoriteId), deviceId, deviceId, String.valueOf(channelNo)}) > 0;
    }

    private long insertItem(SQLiteDatabase db, DBFavoriteItem item) {
        ContentValues values = new ContentValues();
        values.put("favorite_id", item.favoriteId);
        values.put("device_id", String.valueOf(item.deviceId));
        values.put("resource_name", item.resourceName);
        values.put("channel_no", item.channelNo);
        // The whole item, including fields that have no column, goes into json; the columns serve
        // only the WHERE clauses.
        values.put("json", gson.toJson(item));
        return db.insert(FAVORITE_ITEMS, null, values);
    }

    // endregion

    // region local devices

    /** Adds a device with its channels; the new device id, or -1. */
    public synchronized long addLocalDevice(DBLocalDevice device, List<DBLocalChannel> channels) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put("json", gson.toJson(device));
            // This first insert yields the AUTOINCREMENT key; the JSON written here does not hold
            // it yet.
            long id = db.insert(DEVICES, null, values);
            if (id < 0) {
                return -1;
            }
            // The record keeps its own id, so it reads back with it.
            JsonObject json = gson.toJsonTree(device).getAsJsonObject();
            // addProperty replaces any id the bean serialised, e.g. a device given key 7 reads
            // back with id 7 whatever id it held.
            json.addProperty("id", id);
            values.put("json", json.toString());
            db.update(DEVICES, values, "id = ?", new String[]{String.valueOf(id)});
            if (channels != null) {
                for (DBLocalChannel channel : channels) {
                    JsonObject channelJson = gson.toJsonTree(channel).getAsJsonObject();
                    // Channels are linked by the new key written into their JSON, which
                    // insertChannel copies into the device_id column.
                    channelJson.addProperty("deviceId", id);
                    // A failed channel insert returns -1 before setTransactionSuccessful, so the
                    // device row is rolled back as well.
                    if (insertChannel(db, channelJson) < 0) {
                        return -1;
                    }
                }
            }
            db.setTransactionSuccessful();
            return id;
        } finally {
            db.endTransaction();
        }
    }

    public synchronized boolean updateLocalDevice(DBLocalDevice device) {
        JsonObject json = gson.toJsonTree(device).getAsJsonObject();
        ContentValues values = new ContentValues();
        values.put("json", json.toString());
        // The row is found by the id inside the bean's JSON; a missing or null id gives 0, which
        // no AUTOINCREMENT key takes, so the call returns false.
        return getWritableDatabase().update(DEVICES, values, "id = ?",
                new String[]{String.valueOf(longOf(json, "id"))}) > 0;
    }

    public synchronized boolean deleteLocalDevice(long deviceId) {
        SQLiteDatabase db = getWritableDatabase();
        String[] args = {String.valueOf(deviceId)};
        // Channels go first, by device key; the result reports only whether the device row
        // existed.
        db.delete(CHANNELS, "device_id = ?", args);
        return db.delete(DEVICES, "id = ?", args) > 0;
    }

    public synchronized ArrayList<DBLocalDevice> getLocalDevices() {
        ArrayList<DBLocalDevice> devices = new ArrayList<DBLocalDevice>();
        Cursor cursor = getReadableDatabase().query(DEVICES, new String[]{"json"}, null, null, null, null, "id");
        try {
            while (cursor.moveToNext()) {
                devices.add(gson.fromJson(cursor.getString(0), DBLocalDevice.class));
            }
        } finally {
            cursor.close();
        }
        return devices;
    }

    public synchronized ArrayList<DBLocalChannel> getLocalChannels(long deviceId) {
        ArrayList<DBLocalChannel> channels = new ArrayList<DBLocalChannel>();
        Cursor cursor = getReadableDatabase().query(CHANNELS, new String[]{"json"}, "device_id = ?",
                new String[]{String.valueOf(deviceId)}, null, null, "channel_type, channel_no");
        try {
            while (cursor.moveToNext()) {
                channels.add(gson.fromJson(cursor.getString(0), DBLocalChannel.class));
            }
        } finally {
            cursor.close();
        }
        return channels;
    }

    public synchronized boolean insertLocalChannel(DBLocalChannel channel) {
        // The channel's JSON must already carry its deviceId; without one longOf stores 0 and the
        // channel belongs to no device row.
        return insertChannel(getWritableDatabase(), gson.toJsonTree(channel).getAsJsonObject()) >= 0;
    }

    /** Stores a channel over the one with the same device, number and type, or adds it. */
    public synchronized boolean saveLocalChannel(DBLocalChannel channel) {
        JsonObject json = gson.toJsonTree(channel).getAsJsonObject();
        ContentValues values = new ContentValues();
        values.put("json", json.toString());
        // The three key columns have INTEGER affinity, so SQLite converts string arguments such as
        // "3" to numbers before comparing.
        int updated = getWritableDatabase().update(CHANNELS, values,
                "device_id = ? AND channel_no = ? AND channel_type = ?",
                new String[]{String.valueOf(longOf(json, "deviceId")), String.valueOf(longOf(json, "channelNo")),
                        String.valueOf(longOf(json, "channelType"))});
        // With no row updated the channel is inserted; if several rows share this device, number
        // and type, all of them get this JSON.
        return updated > 0 || insertChannel(getWritableDatabase(), json) >= 0;
    }

    private static long insertChannel(SQLiteDatabase db, JsonObject json) {
        ContentValues values = new ContentValues();
        // Column values are read from the JSON rather than the bean, so a deviceId added with
        // addProperty in addLocalDevice lands in device_id.
        values.put("device_id", longOf(json, "deviceId"));
        values.put("channel_no", longOf(json, "channelNo"));
        values.put("channel_type", longOf(json, "channelType"));
        values.put("json", json.toString());
        return db.insert(CHANNELS, null, values);
    }

    private static long longOf(JsonObject json, String name) {
        JsonElement element = json.get(name);
        // A missing or JSON-null field counts as 0; a value that is not a number makes getAsLong
        // throw.
        return element == null || element.isJsonNull() ? 0 : element.getAsLong();
    }

    // endregion
}
