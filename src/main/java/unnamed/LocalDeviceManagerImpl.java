/*
 * Keeps the locally configured devices and their channels in a process-wide singleton that reads
 * them all from the database when first built. Device changes go to the database first and reach
 * the in-memory list only when the write succeeds. Methods that change the list, and getDevice,
 * getDevices and getDeviceCount, take the lock object. addDevice rejects missing fields, clashing
 * names or addresses and a full list, while addDevices renames clashing names. Channel saves go
 * straight to the database, and saveChannelAndNotify then tells listeners.
 */
package unnamed;

import android.text.TextUtils;

import com.elvoro.iVMS.base.constant.DeviceConstant;
import com.elvoro.iVMS.database.bean.DBLocalChannel;
import com.elvoro.iVMS.database.bean.DBLocalDevice;
import com.elvoro.iVMS.entity.LocalDevice;
import com.elvoro.iVMS.entity.channel.LocalChannel;
import com.videogo.deviceability.ConvertStreamPara;
import com.videogo.util.LogUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class LocalDeviceManagerImpl implements ILocalDeviceManager {
    private static LocalDeviceManagerImpl instance;
    private final ArrayList<LocalDevice> devices = new ArrayList();
    private final ArrayList<ChannelListener> listeners = new ArrayList();
    /**
     * Guards devices; the listeners list is locked on itself instead.
     */
    private final Object lock = new Object();

    private LocalDeviceManagerImpl() {
        load();
    }

    /**
     * Locks the class object twice (static synchronized plus the block), so concurrent first calls
     * build one instance.
     */
    public static synchronized ILocalDeviceManager getInstance() {
        ILocalDeviceManager deviceManager;
        synchronized (LocalDeviceManagerImpl.class) {
            if (instance == null) {
                instance = new LocalDeviceManagerImpl();
            }
            deviceManager = instance;
        }
        return deviceManager;
    }

    /**
     * The null check comes before the lock; checkDevice and saveDevice then run under it, so the
     * limit and clash checks see the same list the device joins.
     */
    @Override
    public final boolean addDevice(LocalDevice device) {
        if (device == null) {
            AppErrorManager.getInstance().setLastError(5606);
            return false;
        }
        synchronized (this.lock) {
            if (checkDevice(device, true)) {
                boolean saved = saveDevice(device);
                return saved;
            }
            return false;
        }
    }

    /**
     * Returns null only for an empty input; otherwise it returns a list, possibly empty, of the
     * saved devices. Each rejected device leaves its error code, later ones overwriting earlier
     * ones. Names are cut to 32 characters before the clash check. Example: two devices named
     * "Gate" with different addresses save as "Gate" and "Gate(2)".
     */
    @Override
    public final ArrayList<LocalDevice> addDevices(ArrayList<LocalDevice> devs) {
        if (devs.isEmpty()) {
            AppErrorManager.getInstance().setLastError(5606);
            return null;
        }
        ArrayList<LocalDevice> addedDevices = new ArrayList();
        synchronized (this.lock) {
            Iterator iter = devs.iterator();
            while (true) {
                if (!iter.hasNext()) {
                    break;
                }
                LocalDevice device = (LocalDevice) iter.next();
                // duplicate names are not rejected here, they get a numbered suffix below
                boolean valid;
                if (device == null) {
                    AppErrorManager.getInstance().setLastError(5606);
                    valid = false;
                } else {
                    valid = !hasMissingFields(device) && !hasSameAddress(device);
                }
                // Checked per device against the growing list, so a batch stops adding once 256
                // are held.
                if (valid && this.devices.size() >= 256) {
                    AppErrorManager.getInstance().setLastError(5103);
                    valid = false;
                }
                if (valid) {
                    String name = device.getName();
                    if (name.length() > 32) {
                        name = name.substring(0, 32);
                    }
                    if (nameExists(name)) {
                        name = makeUniqueName(name, 2);
                    }
                    device.setName(name);
                    if (saveDevice(device)) {
                        addedDevices.add(device);
                    }
                }
            }
        }
        return addedDevices;
    }

    /**
     * Writes straight to the database; the cached devices and their channel lists are not touched
     * here.
     */
    @Override
    public final boolean insertChannel(LocalChannel localChannel) {
        return DatabaseProvider.getDatabase().insertLocalChannel(localChannel.toDBLocalChannel());
    }

    /**
     * checkDevice with isAdding false allows a list of exactly 256 devices, and its clash checks
     * skip the entry with the same id, so a device is not rejected for matching itself. Only the
     * database row is written; the devices list is left as it is.
     */
    @Override
    public final boolean updateDevice(LocalDevice device) {
        if (device == null) {
            AppErrorManager.getInstance().setLastError(5606);
            return false;
        }
        synchronized (this.lock) {
            if (checkDevice(device, false)) {
                boolean updated = DatabaseProvider.getDatabase().updateLocalDevice(device.toDBLocalDevice());
                if (!updated) {
                    return false;
                }
                return true;
            }
            return false;
        }
    }

    @Override
    public final boolean saveChannel(LocalChannel localChannel) {
        if (localChannel == null) {
            AppErrorManager.getInstance().setLastError(5606);
            return false;
        }
        return DatabaseProvider.getDatabase().saveLocalChannel(localChannel.toDBLocalChannel());
    }

    /**
     * Gives the same result as saveChannel and notifies no listeners.
     */
    @Override
    public final boolean modifyChannel(LocalChannel localChannel) {
        if (!saveChannel(localChannel)) {
            return false;
        }
        return true;
    }

    /**
     * Listeners are copied under their lock and called after it is released, on the caller's
     * thread, so a listener that calls addListener neither blocks nor disturbs the loop. No
     * listener runs when the save fails.
     */
    @Override
    public final boolean saveChannelAndNotify(LocalChannel localChannel) {
        if (!saveChannel(localChannel)) {
            return false;
        }
        ArrayList<ChannelListener> snapshot;
        synchronized (this.listeners) {
            snapshot = new ArrayList(this.listeners);
        }
        Iterator it = snapshot.iterator();
        while (it.hasNext()) {
            ((ChannelListener) it.next()).onChannelChanged(localChannel);
        }
        return true;
    }

    /**
     * Returns true only when the database delete succeeds and a cached device with that id is
     * found, and only then is DeviceResourceCleaner asked to clear it.
     */
    @Override
    public final boolean removeDevice(long deviceId) {
        boolean removed = false;
        synchronized (this.lock) {
            getDevice(deviceId);
            if (DatabaseProvider.getDatabase().deleteLocalDevice(deviceId)) {
                Iterator it2 = this.devices.iterator();
                while (it2.hasNext()) {
                    LocalDevice localDevice = (LocalDevice) it2.next();
                    if (localDevice.getId() == deviceId) {
                        // The list is changed directly rather than through the iterator, so the
                        // break that follows is needed; continuing would throw
                        // ConcurrentModificationException.
                        this.devices.remove(localDevice);
                        removed = true;
                        break;
                    }
                }
            }
            if (removed) {
                DeviceResourceCleaner.getInstance().clearDevice(deviceId);
                return true;
            }
            return false;
        }
    }

    /**
     * A shallow copy taken under the lock: safe to iterate while devices change, but it holds the
     * cached LocalDevice objects.
     */
    @Override
    public final ArrayList<LocalDevice> getDevices() {
        ArrayList arrayList;
        synchronized (this.lock) {
            arrayList = (ArrayList) this.devices.clone();
        }
        return arrayList;
    }

    @Override
    public final LocalDevice getDevice(long deviceId) {
        synchronized (this.lock) {
            for (LocalDevice aDevice : this.devices) {
                if (deviceId == aDevice.getId()) {
                    return aDevice;
                }
            }
            return null;
        }
    }

    @Override
    public final int getDeviceCount() {
        int size;
        synchronized (this.lock) {
            size = this.devices.size();
        }
        return size;
    }

    /**
     * Reads devices without taking the lock; addDevice and updateDevice call it while holding it.
     * Adding needs fewer than 256 devices, updating at most 256.
     */
    @Override
    public final boolean checkDevice(LocalDevice device, boolean isAdding) {
        if (!isValidDevice(device)) {
            return false;
        }
        if (isAdding ? this.devices.size() >= 256 : this.devices.size() > 256) {
            AppErrorManager.getInstance().setLastError(5103);
            return false;
        }
        return true;
    }

    @Override
    public final void addListener(ChannelListener listener) {
        synchronized (this.listeners) {
            this.listeners.add(listener);
        }
    }

    /**
     * Runs from the constructor only. A device whose channel list is null or empty is still
     * cached, just without channels.
     */
    private void load() {
        this.devices.clear();
        ArrayList<DBLocalDevice> dbDevices = DatabaseProvider.getDatabase().getLocalDevices();
        if (dbDevices != null) {
            for (DBLocalDevice dbDevice : dbDevices) {
                LocalDevice device = new LocalDevice();
                device.readFrom(dbDevice);
                ArrayList<DBLocalChannel> dbChannels = DatabaseProvider.getDatabase().getLocalChannels(device.getId());
                if (dbChannels != null && !dbChannels.isEmpty()) {
                    for (DBLocalChannel dbChannel : dbChannels) {
                        LocalChannel channel = new LocalChannel();
                        channel.deviceId = dbChannel.deviceId;
                        channel.channelType = dbChannel.channelType;
                        channel.channelNo = dbChannel.channelNo;
                        channel.name = dbChannel.name;
                        channel.enabled = dbChannel.enabled;
                        channel.streamType = dbChannel.streamType;
                        channel.recordType = dbChannel.recordType;
                        // Parsed as width, height and bitrate joined by commas. A value without
                        // exactly three parts is ignored, and a non-numeric part makes parseInt
                        // throw. Example: "640,480,512" gives width 640, height 480, bitrate 512.
                        String convertStream = dbChannel.convertStream;
                        if (!(convertStream == null || convertStream.isEmpty())) {
                            String[] convertStreams = convertStream.split(",");
                            if (convertStreams.length == 3) {
                                int width = Integer.parseInt(convertStreams[0]);
                                int height = Integer.parseInt(convertStreams[1]);
                                int bitrate = Integer.parseInt(convertStreams[2]);
                                LogUtil.debugLog("LocalChannel", new StringBuilder().append(width).append(",").append(height).append(",").append(bitrate).toString());
                                channel.convertStreamPara = new ConvertStreamPara(width, height, bitrate);
                            }
                        }
                        device.addChannel(channel);
                    }
                }
                this.devices.add(device);
            }
        }
    }

    /**
     * Callers hold the lock. The database returns the new id, negative on failure; only after
     * success is the id set on the device and each channel and the device cached, so a failed save
     * leaves the list unchanged.
     */
    private boolean saveDevice(LocalDevice device) {
        ArrayList<DBLocalChannel> dbChannels = new ArrayList();
        for (LocalChannel channel : device.getChannels()) {
            dbChannels.add(channel.toDBLocalChannel());
        }
        long deviceId = DatabaseProvider.getDatabase().addLocalDevice(device.toDBLocalDevice(), dbChannels);
        if (deviceId < 0) {
            AppErrorManager.getInstance().setLastError(5001);
            return false;
        }
        device.setId(deviceId);
        for (LocalChannel channel2 : device.getChannels()) {
            channel2.deviceId = deviceId;
        }
        this.devices.add(device);
        return true;
    }

    /**
     * Each check sets its own error code before returning, so the recorded code comes from the
     * first failing check: missing fields, then name clash, then address clash.
     */
    private boolean isValidDevice(LocalDevice device) {
        if (device == null) {
            AppErrorManager.getInstance().setLastError(5606);
            return false;
        } else if (hasMissingFields(device) || findDuplicateName(device) != null || hasSameAddress(device)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Each try cuts baseName afresh, not the previous try. Example: a 32-character base at index 2
     * needs 3 suffix characters, so 3 are cut, giving 29 plus "(2)", 32 in all; at index 10, 4 are
     * cut, giving 28 plus "(10)". The index rises until nameExists finds the name free.
     */
    private String makeUniqueName(String baseName, int startIndex) {
        int index = startIndex;
        while (true) {
            int cutCount;
            String newName;
            // digits of the index; the parentheses add two more characters
            if (index >= 100) {
                cutCount = 3;
            } else if (index >= 10) {
                cutCount = 2;
            } else {
                cutCount = 1;
            }
            if (baseName.length() + (cutCount + 2) > 32) {
                int stripLength = (baseName.length() + (cutCount + 2)) - 32;
                newName = new StringBuffer().append(baseName.substring(0, baseName.length() - stripLength)).append("(").append(index).append(")").toString();
            } else {
                newName = new StringBuffer().append(baseName).append("(").append(index).append(")").toString();
            }
            LogUtil.debugLog("LocalDeviceManager1: ", new StringBuilder("LocalDeviceManager1 : ").append(newName).toString());
            if (!nameExists(newName)) {
                return newName;
            }
            index++;
        }
    }

    /**
     * Exact, case-sensitive match against every cached device.
     */
    private boolean nameExists(String name) {
        for (LocalDevice device : this.devices) {
            if (device.getName().equals(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Static; it reads only the given device. Only the first missing field is recorded. The user
     * name is checked after the mode-specific checks, so every mode, IPSERVER and DDNS included,
     * needs one.
     */
    private static boolean hasMissingFields(LocalDevice device) {
        if (TextUtils.isEmpty(device.getName())) {
            AppErrorManager.getInstance().setLastError(5108);
            return true;
        } else if (device.regMode == DeviceConstant.REG_MODE_TYPE_ENUM.DDNS) {
            if (TextUtils.isEmpty(device.address)) {
                AppErrorManager.getInstance().setLastError(5109);
                return true;
            } else if (device.port <= 0) {
                AppErrorManager.getInstance().setLastError(5110);
                return true;
            }
        } else if (device.regMode == DeviceConstant.REG_MODE_TYPE_ENUM.IP_DOMAIN) {
            if (TextUtils.isEmpty(device.address)) {
                AppErrorManager.getInstance().setLastError(5109);
                return true;
            } else if (device.port <= 0) {
                AppErrorManager.getInstance().setLastError(5110);
                return true;
            } else if (TextUtils.isEmpty(device.getUserName())) {
                AppErrorManager.getInstance().setLastError(5113);
                return true;
            } else if (TextUtils.isEmpty(device.getPassword())) {
                AppErrorManager.getInstance().setLastError(5114);
                return true;
            }
        } else if (device.regMode == DeviceConstant.REG_MODE_TYPE_ENUM.IPSERVER) {
            if (TextUtils.isEmpty(device.serverAddress)) {
                AppErrorManager.getInstance().setLastError(5112);
                return true;
            } else if (TextUtils.isEmpty(device.deviceMarker)) {
                AppErrorManager.getInstance().setLastError(5111);
                return true;
            }
        }
        if (TextUtils.isEmpty(device.getUserName())) {
            AppErrorManager.getInstance().setLastError(5113);
            return true;
        }
        return false;
    }

    /**
     * Skips any device with the same id, so an updated device does not match its own cached entry;
     * what counts as the same address is left to isSameAddress.
     */
    private boolean hasSameAddress(LocalDevice device) {
        for (LocalDevice localDevice : this.devices) {
            if (localDevice.getId() != device.getId() && device.isSameAddress(localDevice)) {
                AppErrorManager.getInstance().setLastError(5101);
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the clashing name or null; callers only test it for null.
     */
    private String findDuplicateName(LocalDevice device) {
        for (LocalDevice localDevice : this.devices) {
            if (localDevice.getId() != device.getId() && device.getName().equals(localDevice.getName())) {
                AppErrorManager.getInstance().setLastError(5100);
                return localDevice.getName();
            }
        }
        return null;
    }

    /**
     * Flattens the channels of a getDevices snapshot in device order; the list holds the channel
     * objects themselves.
     */
    @Override
    public final List<LocalChannel> getAllChannels() {
        List<LocalChannel> channelList = new ArrayList();
        for (LocalDevice device : getDevices()) {
            for (LocalChannel localChannel : device.getChannels()) {
                channelList.add(localChannel);
            }
        }
        return channelList;
    }
}
