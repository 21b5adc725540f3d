/*
 * Describes one favorite entry. It is either a local device channel (itemType 0, keyed by
 * deviceId, channelNo and channelType) or a resource (itemType 1, keyed by resourceName and
 * channelType). It copies to and from the DBFavoriteItem bean field by field, carrying the private
 * state value through unchanged. FavoriteGroup uses it to decide duplicate and hidden status.
 */
package unnamed;

import com.elvoro.iVMS.database.bean.DBFavoriteItem;

public final class FavoriteItem {
    public int channelNo = 0;
    public int channelType = 0;
    public long deviceId = 0;
    public long favoriteId = -1L;
    public int itemType = -1;
    public String resourceName = null;
    private int state = 0;

    public FavoriteItem(long favoriteId, String resourceName, int itemType, long deviceId, int channelNo, int channelType) {
        this.favoriteId = favoriteId;
        this.resourceName = resourceName;
        this.itemType = itemType;
        this.deviceId = deviceId;
        this.channelNo = channelNo;
        this.channelType = channelType;
    }

    public FavoriteItem(DBFavoriteItem aDBFavoriteItem) {
        this.channelType = aDBFavoriteItem.channelType;
        this.channelNo = aDBFavoriteItem.channelNo;
        this.deviceId = aDBFavoriteItem.deviceId;
        this.resourceName = aDBFavoriteItem.resourceName;
        this.itemType = aDBFavoriteItem.itemType;
        this.favoriteId = aDBFavoriteItem.favoriteId;
        this.state = aDBFavoriteItem.state;
    }

    /**
     * The argument's itemType picks the key. Type 0 compares device, channel number and channel
     * type. Type 1 compares name and channel type but not channelNo. Any other type never matches.
     */
    public final boolean matches(FavoriteItem item) {
        if (item.itemType == 0) {
            if (this.itemType == item.itemType && item.deviceId == this.deviceId && item.channelNo == this.channelNo && item.channelType == this.channelType) {
                return true;
            }
        } else if (1 == item.itemType && this.itemType == item.itemType && item.resourceName.equals(this.resourceName) && item.channelType == this.channelType) {
            return true;
        }
        return false;
    }

    public final DBFavoriteItem toDbItem() {
        DBFavoriteItem dbItem = new DBFavoriteItem();
        dbItem.channelType = this.channelType;
        dbItem.channelNo = this.channelNo;
        dbItem.deviceId = this.deviceId;
        dbItem.resourceName = this.resourceName;
        dbItem.itemType = this.itemType;
        dbItem.favoriteId = this.favoriteId;
        dbItem.state = this.state;
        return dbItem;
    }

    /**
     * Type 0 items are hidden when channelNo is 3; items of any other type are hidden when
     * channelType is 0.
     */
    public final boolean isHidden() {
        if (this.itemType == 0) {
            if (this.channelNo == 3) {
                return true;
            }
        } else if (this.channelType == 0) {
            return true;
        }
        return false;
    }
}
