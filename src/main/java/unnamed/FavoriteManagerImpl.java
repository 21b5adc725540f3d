/*
 * Keeps the favorites groups in a process-wide singleton that loads every group and its items from
 * the database when first built, then mirrors later changes in memory. Each change is written to
 * the database first, and the in-memory list is touched only after that write succeeds, so a
 * failed write leaves the cache as it was. addGroup, removeGroup, updateItems, removeItem,
 * getGroup and getGroups hold the monitor of groups. Failures come back as false or a status code,
 * some with an error code set on AppErrorManager.
 */
package unnamed;

import android.text.TextUtils;

import com.elvoro.iVMS.database.bean.DBFavorite;
import com.elvoro.iVMS.database.bean.DBFavoriteItem;
import com.elvoro.iVMS.entity.LocalDevice;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class FavoriteManagerImpl implements FavoriteManager {
    private static FavoriteManagerImpl instance = null;
    private final ArrayList<FavoriteGroup> groups = new ArrayList();

    private FavoriteManagerImpl() {
        load();
    }

    /**
     * Both the static synchronized modifier and the inner block lock the class object, so only one
     * instance is built even when threads race on the first call, and that first call reads the
     * database.
     */
    public static synchronized FavoriteManager getInstance() {
        FavoriteManager favoriteManager;
        synchronized (FavoriteManagerImpl.class) {
            if (instance == null) {
                instance = new FavoriteManagerImpl();
            }
            favoriteManager = instance;
        }
        return favoriteManager;
    }

    /**
     * Validation runs under the groups lock, so the 32-group and name checks cannot interleave
     * with another add. Items are converted before the new id exists. The database returns that
     * id, negative on failure, and only then is it copied onto the group and its items and the
     * group cached.
     */
    @Override
    public final boolean addGroup(FavoriteGroup group) {
        synchronized (this.groups) {
            if (validateGroup(group)) {
                ArrayList<DBFavoriteItem> items = new ArrayList();
                for (FavoriteItem item : group.items) {
                    items.add(item.toDbItem());
                }
                AppDatabase database = DatabaseProvider.getDatabase();
                DBFavorite favorite = new DBFavorite();
                favorite.id = group.id;
                favorite.name = group.name;
                long favoriteId = database.addFavorite(favorite, items);
                if (favoriteId < 0) {
                    AppErrorManager.getInstance().setLastError(5001);
                    return false;
                }
                group.setId(favoriteId);
                for (FavoriteItem item2 : group.items) {
                    item2.favoriteId = favoriteId;
                }
                this.groups.add(group);
                return true;
            }
            return false;
        }
    }

    /**
     * Returns true once the database delete succeeds, even when no cached group had that id; the
     * cache loop stops at the first match.
     */
    @Override
    public final boolean removeGroup(long id) {
        synchronized (this.groups) {
            if (id < 0) {
                AppErrorManager.getInstance().setLastError(5606);
                return false;
            } else if (DatabaseProvider.getDatabase().deleteFavorite(id)) {
                Iterator it = this.groups.iterator();
                while (it.hasNext()) {
                    if (((FavoriteGroup) it.next()).id == id) {
                        it.remove();
                        break;
                    }
                }
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * The copy is shallow: it can be iterated while groups change, but the FavoriteGroup objects
     * in it are the cached ones.
     */
    @Override
    public final ArrayList<FavoriteGroup> getGroups() {
        ArrayList arrayList;
        synchronized (this.groups) {
            arrayList = (ArrayList) this.groups.clone();
        }
        return arrayList;
    }

    /**
     * Checks in order for null, an empty name, the 32-group limit and an exact, case-sensitive
     * name clash, recording the error for the first that fails. It takes no lock itself; addGroup
     * calls it while holding the groups lock.
     */
    @Override
    public final boolean validateGroup(FavoriteGroup group) {
        if (group == null) {
            AppErrorManager.getInstance().setLastError(5606);
            return false;
        } else if (TextUtils.isEmpty(group.name)) {
            AppErrorManager.getInstance().setLastError(5116);
            return false;
        } else if (this.groups.size() >= 32) {
            AppErrorManager.getInstance().setLastError(5106);
            return false;
        } else if (nameExists(group.name)) {
            AppErrorManager.getInstance().setLastError(5107);
            return false;
        } else {
            return true;
        }
    }

    @Override
    public final FavoriteGroup getGroup(long id) {
        synchronized (this.groups) {
            for (FavoriteGroup localGroup : this.groups) {
                if (localGroup.getId() == id) {
                    return localGroup;
                }
            }
            return null;
        }
    }

    /**
     * Runs from the constructor only. Items go through addItem, so a stored item matching an
     * earlier one in the same group is left out of memory while it stays in the database.
     */
    private void load() {
        this.groups.clear();
        ArrayList<DBFavorite> dbList = DatabaseProvider.getDatabase().getFavorites();
        if (dbList != null) {
            for (DBFavorite aDBFavorite : dbList) {
                FavoriteGroup group = new FavoriteGroup(aDBFavorite);
                this.groups.add(group);
                for (DBFavoriteItem aDBFavoriteItem : DatabaseProvider.getDatabase().getFavoriteItems(group.id)) {
                    group.addItem(new FavoriteItem(aDBFavoriteItem));
                }
            }
        }
    }

    private boolean nameExists(String name) {
        for (FavoriteGroup group : this.groups) {
            if (group.name.equals(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Every item is placed in the group whose id equals the first item's favoriteId, so the list
     * is expected to hold items of one group. This happens only after the database write succeeds.
     * addItem and insertItem skip any item already matching one in the group.
     */
    @Override
    public final boolean updateItems(List<FavoriteItem> items) {
        synchronized (this.groups) {
            ArrayList<DBFavoriteItem> list = new ArrayList();
            for (FavoriteItem item : items) {
                list.add(item.toDbItem());
            }
            if (DatabaseProvider.getDatabase().addFavoriteItems(list)) {
                for (FavoriteGroup g : this.groups) {
                    if (g.id == items.get(0).favoriteId) {
                        for (FavoriteItem item2 : items) {
                            List<FavoriteItem> items2 = g.items;
                            // Non-local items, and any item for a group with no items, are
                            // appended. Example: items [L1, R1] plus local L2 gives [L1, L2,
                            // R1].
                            if (item2.itemType != 0 || items2.size() <= 0) {
                                g.addItem(item2);
                            } else {
                                // local items go in front of the first non-local item
                                for (int i = 0; i < items2.size(); i++) {
                                    if (items2.get(i).itemType != 0) {
                                        g.insertItem(i, item2);
                                        break;
                                    } else if (i == items2.size() - 1) {
                                        g.addItem(item2);
                                    }
                                }
                            }
                        }
                    }
                }
                return true;
            }
            return false;
        }
    }

    /**
     * sDeviceId is compared with String.valueOf(deviceId) for type 0 items and with resourceName
     * for type 1 items, and nChannelNo with channelType in both cases. Only the first match is
     * removed, and true is returned whenever the database delete succeeds, whether or not a cached
     * item matched.
     */
    @Override
    public final boolean removeItem(long lgroupid, String sDeviceId, int nChannelNo) {
        boolean find;
        synchronized (this.groups) {
            if (TextUtils.isEmpty(sDeviceId)) {
                AppErrorManager.getInstance().setLastError(5606);
                find = false;
            } else if (DatabaseProvider.getDatabase().deleteFavoriteItem(lgroupid, sDeviceId, nChannelNo)) {
                for (FavoriteGroup g : this.groups) {
                    if (g.id == lgroupid) {
                        FavoriteItem itemRet = null;
                        for (FavoriteItem item : g.items) {
                            if (item.itemType == 0) {
                                if (String.valueOf(item.deviceId).equals(sDeviceId) && item.channelType == nChannelNo) {
                                    itemRet = item;
                                    break;
                                }
                            } else if (item.itemType == 1) {
                                if (item.resourceName.equals(sDeviceId) && item.channelType == nChannelNo) {
                                    itemRet = item;
                                    break;
                                }
                            }
                        }
                        if (itemRet != null) {
                            g.items.remove(itemRet);
                        }
                        break;
                    }
                }
                find = true;
            } else {
                find = false;
            }
        }
        return find;
    }

    /**
     * Writes the database before touching the cache, and returns true after a successful write
     * even when no cached group has that id.
     */
    @Override
    public final boolean renameGroup(long groupId, String newName) {
        if (!DatabaseProvider.getDatabase().renameFavorite(groupId, newName)) {
            return false;
        }
        FavoriteGroup fGroup = getInstance().getGroup(groupId);
        if (fGroup == null) {
            return true;
        }
        fGroup.name = newName;
        return true;
    }

    /**
     * Items start with favoriteId -1; entries that createFavoriteItem cannot map come back null
     * and addItem skips them. addGroup assigns the real id. Since createGroup returns nothing, a
     * caller learns of failure only from the error code addGroup leaves on AppErrorManager.
     */
    @Override
    public final void createGroup(String name, List<DeviceState> entries) {
        FavoriteGroup fGroup = new FavoriteGroup(name);
        for (int i = 0; i < entries.size(); i++) {
            fGroup.addItem(createFavoriteItem(-1, entries.get(i)));
        }
        getInstance().addGroup(fGroup);
    }

    /**
     * getCount() selects the type and is stored as itemType. For 0, getSerial() must parse as an
     * int naming a known local device (a non-numeric serial makes parseInt throw), and it becomes
     * deviceId. For 1, DeviceManager must know the serial, and deviceId is -1. getHeight() becomes
     * channelNo and getWidth() channelType. Other counts or unknown devices give null. Example:
     * count 0, serial "12", height 1, width 0 gives device 12, channelNo 1, channelType 0.
     */
    private static FavoriteItem createFavoriteItem(long lgroupid, DeviceState deviceState) {
        if (deviceState.getCount() == 0) {
            if (LocalDeviceManagerImpl.getInstance().getDevice(Integer.parseInt(deviceState.getSerial())) != null) {
                return new FavoriteItem(lgroupid, deviceState.getSerial(), deviceState.getCount(), Integer.parseInt(deviceState.getSerial()), deviceState.getHeight(), deviceState.getWidth());
            }
        } else if (deviceState.getCount() == 1 && DeviceManager.getInstance().getDeviceBySerial(deviceState.getSerial()) != null) {
            return new FavoriteItem(lgroupid, deviceState.getSerial(), deviceState.getCount(), -1L, deviceState.getHeight(), deviceState.getWidth());
        }
        return null;
    }

    /**
     * Returns 2 when every given state is already shown, 1 when the new states plus the group's
     * resolvable entries would pass 32, and otherwise 0, even if none could be mapped. Example: 30
     * entries plus 3 new states is 33, giving 1; plus 2 makes 32 and proceeds.
     */
    @Override
    public final int addChannels(long lgroupid, List<DeviceState> newItems) {
        FavoriteGroup group = getGroup(lgroupid);
        List<DeviceState> validNewStates = new ArrayList();
        for (int i = 0; i < newItems.size(); i++) {
            DeviceState deviceState = newItems.get(i);
            validNewStates.add(deviceState);
            // A state counts as present only when a visible item resolves to the same object (==);
            // hidden items are skipped here, while the limit below counts them through getEntries.
            for (int j = 0; j < group.getVisibleItems().size(); j++) {
                FavoriteItem item = group.getVisibleItems().get(j);
                DeviceState state = null;
                if (item.itemType == 1) {
                    state = CameraInfoManager.getInstance().getCamera(item.resourceName, item.channelType);
                } else {
                    LocalDevice device = LocalDeviceManagerImpl.getInstance().getDevice(item.deviceId);
                    if (device != null) {
                        state = device.findChannel(item.channelNo, item.channelType);
                    }
                }
                if (state == deviceState) {
                    validNewStates.remove(state);
                    break;
                }
            }
        }
        if (validNewStates.size() == 0) {
            return 2;
        }
        if (validNewStates.size() + group.getEntries().size() > 32) {
            return 1;
        }
        List<FavoriteItem> favoriteItems = new ArrayList();
        for (int i2 = 0; i2 < validNewStates.size(); i2++) {
            FavoriteItem newItem = createFavoriteItem(lgroupid, validNewStates.get(i2));
            if (newItem != null) {
                favoriteItems.add(newItem);
            }
        }
        if (!favoriteItems.isEmpty()) {
            updateItems(favoriteItems);
        }
        return 0;
    }
}
