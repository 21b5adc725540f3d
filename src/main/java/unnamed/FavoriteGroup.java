/*
 * Holds one named favorites group and its ordered items, and setId keeps each item's favoriteId
 * equal to the group id. Items enter only through null and duplicate checks based on
 * FavoriteItem.matches, so a list filled that way has no two matching entries. getVisibleItems
 * gives a filtered copy for display, and getEntries resolves items to live DeviceState objects
 * through the local device manager or CameraInfoManager.
 */
package unnamed;

import com.elvoro.iVMS.database.bean.DBFavorite;
import com.elvoro.iVMS.entity.LocalDevice;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class FavoriteGroup {
    /**
     * Stays -1 until a stored id is set through setId.
     */
    public long id = -1L;
    public String name = "";
    public ArrayList<FavoriteItem> items = new ArrayList();

    public FavoriteGroup(String sName) {
        this.name = sName;
        this.id = -1L;
    }

    public FavoriteGroup(DBFavorite aDBFavorite) {
        setId(aDBFavorite.id);
        this.name = aDBFavorite.name;
    }

    public final void setId(long id) {
        this.id = id;
        Iterator item = this.items.iterator();
        while (item.hasNext()) {
            ((FavoriteItem) item.next()).favoriteId = this.id;
        }
    }

    public final long getId() {
        return this.id;
    }

    /**
     * Works on a shallow copy, so removing hidden items never changes this.items; with the
     * hidden-items setting on, the copy comes back whole.
     */
    public final ArrayList<FavoriteItem> getVisibleItems() {
        ArrayList tempItems = (ArrayList) this.items.clone();
        if (AppConfig.showHiddenItems.get().booleanValue()) {
            return tempItems;
        }
        Iterator it = tempItems.iterator();
        while (it.hasNext()) {
            if (((FavoriteItem) it.next()).isHidden()) {
                it.remove();
            }
        }
        return tempItems;
    }

    /**
     * The result can be shorter than items: an item whose device or camera is no longer known, or
     * whose itemType is neither 0 nor 1, adds nothing.
     */
    public final List<DeviceState> getEntries() {
        List<DeviceState> states = new ArrayList();
        for (FavoriteItem item : this.items) {
            DeviceState state = null;
            if (item.itemType == 0) {
                LocalDevice device = LocalDeviceManagerImpl.getInstance().getDevice(item.deviceId);
                if (device != null) {
                    state = device.findChannel(item.channelNo, item.channelType);
                }
            } else if (item.itemType == 1) {
                state = CameraInfoManager.getInstance().getCamera(item.resourceName, item.channelType);
            }
            if (state != null) {
                states.add(state);
            }
        }
        return states;
    }

    public final boolean addItem(FavoriteItem item) {
        if (item == null) {
            return false;
        }
        for (FavoriteItem tem : this.items) {
            if (item.matches(tem)) {
                return false;
            }
        }
        this.items.add(item);
        return true;
    }

    /**
     * Same checks as addItem; index goes to ArrayList.add, which throws IndexOutOfBoundsException
     * unless it lies between 0 and size inclusive.
     */
    public final boolean insertItem(int index, FavoriteItem item) {
        if (item == null) {
            return false;
        }
        for (FavoriteItem tem : this.items) {
            if (item.matches(tem)) {
                return false;
            }
        }
        this.items.add(index, item);
        return true;
    }
}
