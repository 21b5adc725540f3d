/*
 * Declares the favorites-group operations: creating, validating, renaming and removing groups,
 * adding or removing their items and channels, and reading groups by id or as a list.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public interface FavoriteManager {
    int addChannels(long groupId, List<DeviceState> states);

    boolean addGroup(FavoriteGroup favoriteGroup);

    void createGroup(String name, List<DeviceState> states);

    FavoriteGroup getGroup(long groupId);

    ArrayList<FavoriteGroup> getGroups();

    boolean removeGroup(long groupId);

    boolean removeItem(long groupId, String deviceId, int channelNo);

    boolean renameGroup(long groupId, String name);

    boolean updateItems(List<FavoriteItem> list);

    boolean validateGroup(FavoriteGroup favoriteGroup);
}
