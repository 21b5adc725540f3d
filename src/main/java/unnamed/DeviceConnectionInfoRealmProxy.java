/*
 * Maps DeviceConnectionInfo objects onto rows of a Realm table with eighteen columns, keyed by the
 * string deviceSerial and holding one object link to EZStreamDeviceInfo. Column indexes are
 * resolved once per schema into DeviceConnectionInfoColumnInfo. Each proxy reads its realm, row
 * and column info from the thread's BaseRealm.objectContext in injectObjectContext, and every
 * accessor then reads or writes that row directly. The static copyOrUpdate, copy and update
 * methods turn plain objects into managed ones through the accessors, while insert and insertList
 * write columns through native table calls and return row indexes. createDetachedCopy goes the
 * other way and builds plain copies of managed rows, with a per-call cache that stops repeated or
 * cyclic links from being copied twice.
 */
package unnamed;

import com.videogo.pre.model.device.DeviceConnectionInfo;
import com.videogo.pre.model.device.EZStreamDeviceInfo;

import io.realm.BaseRealm;
import io.realm.ProxyState;
import io.realm.Realm;
import io.realm.RealmFieldType;
import io.realm.RealmObject;
import io.realm.exceptions.RealmException;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.Table;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import io.realm.RealmModel;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.ColumnInfo;
import io.realm.internal.Row;
import io.realm.internal.RealmObjectProxy.CacheData;

/**
 * Managed view of one DeviceConnectionInfo row. Instances hold no field values of their own: each
 * realmGet$ or realmSet$ goes to the bound Row, so a proxy is usable only while its realm is open
 * and on its realm's thread, which checkIfValid enforces before each access.
 */
public final class DeviceConnectionInfoRealmProxy extends DeviceConnectionInfo
    implements RealmObjectProxy, DeviceConnectionInfoRealmProxyInterface {

    /**
     * Holds the table column index of each persisted field for one schema, so accessors can
     * address a column by number instead of looking up its name on every call.
     */
    public static final class DeviceConnectionInfoColumnInfo extends ColumnInfo {
        /**
         * Each of these eighteen fields is a column index. It is set by the constructor from the
         * schema and is overwritten only by copyColumnInfo.
         */
        long deviceSerialIndex;
        long supportChannelNumIndex;
        long vtmIpIndex;
        long vtmDomainIndex;
        long vtmPortIndex;
        long localIpIndex;
        long localStreamPortIndex;
        long localCmdPortIndex;
        long deviceIpIndex;
        long devicePortIndex;
        long cmdPortIndex;
        long casIpIndex;
        long casPortIndex;
        long supportExtIndex;
        long ezDeviceCapabilityIndex;
        long ezStreamDeviceInfoIndex;
        long p2pKeyVersionIndex;
        long p2pLinkKeyIndex;

        /**
         * Resolves every column index by name from the "DeviceConnectionInfo" object schema. A
         * name passed to addColumnDetails must match the property names used in
         * createExpectedObjectSchemaInfo, or the lookup finds no such column.
         */
        DeviceConnectionInfoColumnInfo(OsSchemaInfo schemaInfo) {
            // 18 is the column count passed to ColumnInfo. It matches the eighteen
            // addColumnDetails calls below, the builder size in createExpectedObjectSchemaInfo and
            // the capacity of fieldNames, so adding a field means raising it in all four places.
            super(18);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("DeviceConnectionInfo");
            this.deviceSerialIndex = addColumnDetails("deviceSerial", objectSchemaInfo);
            this.supportChannelNumIndex = addColumnDetails("supportChannelNum", objectSchemaInfo);
            this.vtmIpIndex = addColumnDetails("vtmIp", objectSchemaInfo);
            this.vtmDomainIndex = addColumnDetails("vtmDomain", objectSchemaInfo);
            this.vtmPortIndex = addColumnDetails("vtmPort", objectSchemaInfo);
            this.localIpIndex = addColumnDetails("localIp", objectSchemaInfo);
            this.localStreamPortIndex = addColumnDetails("localStreamPort", objectSchemaInfo);
            this.localCmdPortIndex = addColumnDetails("localCmdPort", objectSchemaInfo);
            this.deviceIpIndex = addColumnDetails("deviceIp", objectSchemaInfo);
            this.devicePortIndex = addColumnDetails("devicePort", objectSchemaInfo);
            this.cmdPortIndex = addColumnDetails("cmdPort", objectSchemaInfo);
            this.casIpIndex = addColumnDetails("casIp", objectSchemaInfo);
            this.casPortIndex = addColumnDetails("casPort", objectSchemaInfo);
            this.supportExtIndex = addColumnDetails("supportExt", objectSchemaInfo);
            this.ezDeviceCapabilityIndex = addColumnDetails("ezDeviceCapability", objectSchemaInfo);
            this.ezStreamDeviceInfoIndex = addColumnDetails("ezStreamDeviceInfo", objectSchemaInfo);
            this.p2pKeyVersionIndex = addColumnDetails("p2pKeyVersion", objectSchemaInfo);
            this.p2pLinkKeyIndex = addColumnDetails("p2pLinkKey", objectSchemaInfo);
        }

        /**
         * Copies all eighteen indexes from src into dst. Both arguments are cast to
         * DeviceConnectionInfoColumnInfo, so passing column info of any other model class throws
         * ClassCastException.
         */
        @Override
        public final void copyColumnInfo(ColumnInfo src, ColumnInfo dst) {
            final DeviceConnectionInfoColumnInfo srcInfo = (DeviceConnectionInfoColumnInfo) src;
            final DeviceConnectionInfoColumnInfo dstInfo = (DeviceConnectionInfoColumnInfo) dst;
            dstInfo.deviceSerialIndex = srcInfo.deviceSerialIndex;
            dstInfo.supportChannelNumIndex = srcInfo.supportChannelNumIndex;
            dstInfo.vtmIpIndex = srcInfo.vtmIpIndex;
            dstInfo.vtmDomainIndex = srcInfo.vtmDomainIndex;
            dstInfo.vtmPortIndex = srcInfo.vtmPortIndex;
            dstInfo.localIpIndex = srcInfo.localIpIndex;
            dstInfo.localStreamPortIndex = srcInfo.localStreamPortIndex;
            dstInfo.localCmdPortIndex = srcInfo.localCmdPortIndex;
            dstInfo.deviceIpIndex = srcInfo.deviceIpIndex;
            dstInfo.devicePortIndex = srcInfo.devicePortIndex;
            dstInfo.cmdPortIndex = srcInfo.cmdPortIndex;
            dstInfo.casIpIndex = srcInfo.casIpIndex;
            dstInfo.casPortIndex = srcInfo.casPortIndex;
            dstInfo.supportExtIndex = srcInfo.supportExtIndex;
            dstInfo.ezDeviceCapabilityIndex = srcInfo.ezDeviceCapabilityIndex;
            dstInfo.ezStreamDeviceInfoIndex = srcInfo.ezStreamDeviceInfoIndex;
            dstInfo.p2pKeyVersionIndex = srcInfo.p2pKeyVersionIndex;
            dstInfo.p2pLinkKeyIndex = srcInfo.p2pLinkKeyIndex;
        }
    }

    /**
     * Built once when the class is initialised and shared by all callers of
     * getExpectedObjectSchemaInfo. It describes the table layout this proxy expects to find.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Declares the eighteen properties in the same order as the column info and fieldNames. The
     * three boolean flags of addPersistedProperty mark primary key, indexed and required.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("DeviceConnectionInfo", 18);
        // deviceSerial is the only primary key and is indexed, but not required, so one row may
        // have a null key. copyOrUpdate, insert and insertList look for that row with a
        // find-first-null call.
        builder.addPersistedProperty("deviceSerial", RealmFieldType.STRING, true, true, false);
        // Every int field is declared required (last flag true), so its column never stores null
        // and the int getters can read it with getLong without a null check.
        builder.addPersistedProperty("supportChannelNum", RealmFieldType.INTEGER, false, false, true);
        // String columns other than deviceSerial are neither indexed nor required, which is why
        // every string setter and insert path has a separate setNull branch for a null value.
        builder.addPersistedProperty("vtmIp", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("vtmDomain", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("vtmPort", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("localIp", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("localStreamPort", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("localCmdPort", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("deviceIp", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("devicePort", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("cmdPort", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("casIp", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("casPort", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("supportExt", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("ezDeviceCapability", RealmFieldType.STRING, false, false, false);
        // Link column to the EZStreamDeviceInfo table. It holds one target row index or a null
        // link, and is read through isNullLink and getLink.
        builder.addPersistedLinkProperty("ezStreamDeviceInfo", RealmFieldType.OBJECT, "EZStreamDeviceInfo");
        builder.addPersistedProperty("p2pKeyVersion", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("p2pLinkKey", RealmFieldType.STRING, false, false, false);
        return builder.build();
    }

    /**
     * Column indexes for the schema of the realm this proxy belongs to. Assigned only in
     * injectObjectContext and read by every accessor.
     */
    private DeviceConnectionInfoColumnInfo columnInfo;
    /**
     * Bundles the realm, row, acceptDefaultValue flag and excluded field names for this proxy. It
     * stays null until injectObjectContext runs, and getProxyState returns it as is.
     */
    private ProxyState<DeviceConnectionInfo> proxyState;

    /**
     * proxyState is assigned only in injectObjectContext, so that method must already have run on
     * this instance before this line. Marking construction finished switches every setter from the
     * isUnderConstruction branch to the normal checked row write.
     */
    public DeviceConnectionInfoRealmProxy() {
        proxyState.setConstructionFinished();
    }

    /**
     * Binds this proxy to the realm, row, column info and flags that the caller placed in
     * BaseRealm.objectContext. copyOrUpdate shows the expected order: set the context, construct
     * the proxy, then clear the context in a finally block.
     */
    @Override
    public void injectObjectContext() {
        // Once proxyState is set, later calls return at once, so the binding is made a single time
        // and cannot be replaced by a later context.
        if (proxyState != null) {
            return;
        }
        // The context is read from a per-thread holder, so it must be filled on the same thread
        // that constructs the proxy.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (DeviceConnectionInfoColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<DeviceConnectionInfo>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        // The excluded names are read again only by realmSet$ezStreamDeviceInfo, which skips the
        // link write during construction when "ezStreamDeviceInfo" is listed.
        proxyState.setExcludeFields$realm(context.getExcludedFields());
    }

    @Override
    public String realmGet$deviceSerial() {
        // Every getter and setter calls proxyState.getRealm$realm().checkIfValid() before touching the row. The setters skip
        // it only on the proxyState.isUnderConstruction() path.
        proxyState.getRealm$realm().checkIfValid();
        // Returns the stored key, which may be null because deviceSerial is not required.
        return proxyState.getRow$realm().getString(columnInfo.deviceSerialIndex);
    }

    @Override
    public void realmSet$deviceSerial(String value) {
        // deviceSerial is the primary key (copyOrUpdate and insert look rows up by it). While
        // proxyState.isUnderConstruction() is set, the call is ignored. Otherwise it always ends in a RealmException,
        // so the key of a managed row cannot be changed in place.
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        throw new RealmException("Primary key field 'deviceSerial' cannot be changed after object was created.");
    }

    /**
     * Reads the column as a long and narrows it to int. Writers of this proxy store int values
     * only, but a larger stored value would be cut to its low 32 bits, for example 4294967301
     * reads back as 5.
     */
    @Override
    public int realmGet$supportChannelNum() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.supportChannelNumIndex);
    }

    @Override
    public void realmSet$supportChannelNum(int value) {
        // While proxyState.isUnderConstruction() is set, the write goes through the row's table at its index, and only
        // when proxyState.getAcceptDefaultValue$realm() is set. Otherwise it is a plain row write after proxyState.getRealm$realm().checkIfValid().
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row realmRow = proxyState.getRow$realm();
            // Writes through the Table with the row index and a final true flag, marking the value
            // as a default. This is the only path used while the proxy is under construction, and
            // only when default values are accepted.
            realmRow.getTable().setLong(columnInfo.supportChannelNumIndex, realmRow.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        // Normal path for a constructed proxy. It writes directly to the bound row once
        // checkIfValid has passed.
        proxyState.getRow$realm().setLong(columnInfo.supportChannelNumIndex, value);
    }

    @Override
    public String realmGet$vtmIp() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.vtmIpIndex);
    }

    /**
     * Same two-branch pattern as realmSet$supportChannelNum, with a null check added: a null value
     * clears the column with setNull instead of storing a string.
     */
    @Override
    public void realmSet$vtmIp(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row realmRow = proxyState.getRow$realm();
            // The construction branch also tells null apart from a string, so a null value stores
            // a null default rather than an empty string.
            if (value != null) {
                realmRow.getTable().setString(columnInfo.vtmIpIndex, realmRow.getIndex(), value, true);
            } else {
                realmRow.getTable().setNull(columnInfo.vtmIpIndex, realmRow.getIndex(), true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        // String setters outside construction pick setString or setNull on the row. Every other
        // nullable string setter below follows this same shape with its own column index.
        if (value != null) {
            proxyState.getRow$realm().setString(columnInfo.vtmIpIndex, value);
        } else {
            proxyState.getRow$realm().setNull(columnInfo.vtmIpIndex);
        }
    }

    @Override
    public String realmGet$vtmDomain() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.vtmDomainIndex);
    }

    @Override
    public void realmSet$vtmDomain(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row realmRow = proxyState.getRow$realm();
            if (value != null) {
                realmRow.getTable().setString(columnInfo.vtmDomainIndex, realmRow.getIndex(), value, true);
            } else {
                realmRow.getTable().setNull(columnInfo.vtmDomainIndex, realmRow.getIndex(), true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value != null) {
            proxyState.getRow$realm().setString(columnInfo.vtmDomainIndex, value);
        } else {
            proxyState.getRow$realm().setNull(columnInfo.vtmDomainIndex);
        }
    }

    @Override
    public int realmGet$vtmPort() {
        proxyState.getRealm$realm().checkIfValid();
        // Int getters for the port and count columns all narrow the stored long to int in the same
        // way as realmGet$supportChannelNum.
        return (int) proxyState.getRow$realm().getLong(columnInfo.vtmPortIndex);
    }

    @Override
    public void realmSet$vtmPort(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row realmRow = proxyState.getRow$realm();
            realmRow.getTable().setLong(columnInfo.vtmPortIndex, realmRow.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.vtmPortIndex, value);
    }

    @Override
    public String realmGet$localIp() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.localIpIndex);
    }

    @Override
    public void realmSet$localIp(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row realmRow = proxyState.getRow$realm();
            if (value != null) {
                realmRow.getTable().setString(columnInfo.localIpIndex, realmRow.getIndex(), value, true);
            } else {
                realmRow.getTable().setNull(columnInfo.localIpIndex, realmRow.getIndex(), true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value != null) {
            proxyState.getRow$realm().setString(columnInfo.localIpIndex, value);
        } else {
            proxyState.getRow$realm().setNull(columnInfo.localIpIndex);
        }
    }

    @Override
    public int realmGet$localStreamPort() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.localStreamPortIndex);
    }

    @Override
    public void realmSet$localStreamPort(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row realmRow = proxyState.getRow$realm();
            realmRow.getTable().setLong(columnInfo.localStreamPortIndex, realmRow.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.localStreamPortIndex, value);
    }

    @Override
    public int realmGet$localCmdPort() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.localCmdPortIndex);
    }

    @Override
    public void realmSet$localCmdPort(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row realmRow = proxyState.getRow$realm();
            realmRow.getTable().setLong(columnInfo.localCmdPortIndex, realmRow.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.localCmdPortIndex, value);
    }

    @Override
    public String realmGet$deviceIp() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.deviceIpIndex);
    }

    @Override
    public void realmSet$deviceIp(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row realmRow = proxyState.getRow$realm();
            if (value != null) {
                realmRow.getTable().setString(columnInfo.deviceIpIndex, realmRow.getIndex(), value, true);
            } else {
                realmRow.getTable().setNull(columnInfo.deviceIpIndex, realmRow.getIndex(), true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value != null) {
            proxyState.getRow$realm().setString(columnInfo.deviceIpIndex, value);
        } else {
            proxyState.getRow$realm().setNull(columnInfo.deviceIpIndex);
        }
    }

    @Override
    public int realmGet$devicePort() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.devicePortIndex);
    }

    @Override
    public void realmSet$devicePort(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row realmRow = proxyState.getRow$realm();
            realmRow.getTable().setLong(columnInfo.devicePortIndex, realmRow.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.devicePortIndex, value);
    }

    @Override
    public int realmGet$cmdPort() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.cmdPortIndex);
    }

    @Override
    public void realmSet$cmdPort(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row realmRow = proxyState.getRow$realm();
            realmRow.getTable().setLong(columnInfo.cmdPortIndex, realmRow.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.cmdPortIndex, value);
    }

    @Override
    public String realmGet$casIp() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.casIpIndex);
    }

    @Override
    public void realmSet$casIp(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row realmRow = proxyState.getRow$realm();
            if (value != null) {
                realmRow.getTable().setString(columnInfo.casIpIndex, realmRow.getIndex(), value, true);
            } else {
                realmRow.getTable().setNull(columnInfo.casIpIndex, realmRow.getIndex(), true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value != null) {
            proxyState.getRow$realm().setString(columnInfo.casIpIndex, value);
        } else {
            proxyState.getRow$realm().setNull(columnInfo.casIpIndex);
        }
    }

    @Override
    public int realmGet$casPort() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.casPortIndex);
    }

    @Override
    public void realmSet$casPort(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row realmRow = proxyState.getRow$realm();
            realmRow.getTable().setLong(columnInfo.casPortIndex, realmRow.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.casPortIndex, value);
    }

    @Override
    public String realmGet$supportExt() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.supportExtIndex);
    }

    @Override
    public void realmSet$supportExt(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row realmRow = proxyState.getRow$realm();
            if (value != null) {
                realmRow.getTable().setString(columnInfo.supportExtIndex, realmRow.getIndex(), value, true);
            } else {
                realmRow.getTable().setNull(columnInfo.supportExtIndex, realmRow.getIndex(), true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value != null) {
            proxyState.getRow$realm().setString(columnInfo.supportExtIndex, value);
        } else {
            proxyState.getRow$realm().setNull(columnInfo.supportExtIndex);
        }
    }

    @Override
    public String realmGet$ezDeviceCapability() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.ezDeviceCapabilityIndex);
    }

    @Override
    public void realmSet$ezDeviceCapability(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row realmRow = proxyState.getRow$realm();
            if (value != null) {
                realmRow.getTable().setString(columnInfo.ezDeviceCapabilityIndex, realmRow.getIndex(), value, true);
            } else {
                realmRow.getTable().setNull(columnInfo.ezDeviceCapabilityIndex, realmRow.getIndex(), true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value != null) {
            proxyState.getRow$realm().setString(columnInfo.ezDeviceCapabilityIndex, value);
        } else {
            proxyState.getRow$realm().setNull(columnInfo.ezDeviceCapabilityIndex);
        }
    }

    /**
     * Returns a managed EZStreamDeviceInfo for the linked row, or null when no link is stored.
     */
    @Override
    public EZStreamDeviceInfo realmGet$ezStreamDeviceInfo() {
        proxyState.getRealm$realm().checkIfValid();
        // A null link is checked first because getLink has no row to return when the link is
        // empty.
        if (proxyState.getRow$realm().isNullLink(columnInfo.ezStreamDeviceInfoIndex)) {
            return null;
        }
        // Builds a proxy for the target row through the realm, with an empty excluded-field list.
        // Each call returns a new object, so two reads of the link are not the same Java instance.
        return proxyState.getRealm$realm().get(EZStreamDeviceInfo.class, proxyState.getRow$realm().getLink(columnInfo.ezStreamDeviceInfoIndex), Collections.<String> emptyList());
    }

    @Override
    public void realmSet$ezStreamDeviceInfo(EZStreamDeviceInfo value) {
        // Link setter. While proxyState.isUnderConstruction() is set, the write is skipped unless proxyState.getAcceptDefaultValue$realm() is set,
        // and also skipped when the field is listed in proxyState.getExcludeFields$realm(). Outside that branch, no
        // conversion is done, so the value must already be a RealmObjectProxy or the cast below
        // fails.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("ezStreamDeviceInfo")) {
                return;
            }
            // An unmanaged value is first copied into this realm, so the link always points at a
            // row in the same realm. A value that is already managed is used as it is.
            if (value != null && !RealmObject.isManaged(value)) {
                // The cast to Realm means this branch expects a typed Realm instance in
                // proxyState.
                value = ((Realm) proxyState.getRealm$realm()).copyToRealm(value);
            }

            Row row = proxyState.getRow$realm();
            if (value == null) {
                // A null value clears the link rather than pointing it at a row.
                row.nullifyLink(columnInfo.ezStreamDeviceInfoIndex);
            } else {
                // proxyState.checkValidObject(value) runs before the link is written and before the value's row
                // index is read. Keep this order when changing the link path.
                proxyState.checkValidObject(value);
                // The final true flag marks the link as a default value, in the same way as the
                // scalar setters during construction.
                row.getTable().setLink(columnInfo.ezStreamDeviceInfoIndex, row.getIndex(), ((RealmObjectProxy)value).getProxyState().getRow$realm().getIndex(), true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            // Outside construction, null clears the link and returns before checkValidObject,
            // which is only needed for a non-null target.
            proxyState.getRow$realm().nullifyLink(columnInfo.ezStreamDeviceInfoIndex);
            return;
        }
        proxyState.checkValidObject(value);
        // The link stores the target's row index, so the value must be a managed proxy whose row
        // lives in this realm's EZStreamDeviceInfo table.
        proxyState.getRow$realm().setLink(columnInfo.ezStreamDeviceInfoIndex, ((RealmObjectProxy) value).getProxyState().getRow$realm().getIndex());
    }

    @Override
    public int realmGet$p2pKeyVersion() {
        proxyState.getRealm$realm().checkIfValid();
        // The key version column is an int like the port columns, so it narrows a long to int in
        // the same way.
        return (int) proxyState.getRow$realm().getLong(columnInfo.p2pKeyVersionIndex);
    }

    @Override
    public void realmSet$p2pKeyVersion(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row realmRow = proxyState.getRow$realm();
            realmRow.getTable().setLong(columnInfo.p2pKeyVersionIndex, realmRow.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.p2pKeyVersionIndex, value);
    }

    @Override
    public String realmGet$p2pLinkKey() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.p2pLinkKeyIndex);
    }

    @Override
    public void realmSet$p2pLinkKey(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row realmRow = proxyState.getRow$realm();
            if (value != null) {
                realmRow.getTable().setString(columnInfo.p2pLinkKeyIndex, realmRow.getIndex(), value, true);
            } else {
                realmRow.getTable().setNull(columnInfo.p2pLinkKeyIndex, realmRow.getIndex(), true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value != null) {
            proxyState.getRow$realm().setString(columnInfo.p2pLinkKeyIndex, value);
        } else {
            proxyState.getRow$realm().setNull(columnInfo.p2pLinkKeyIndex);
        }
    }

    /**
     * Returns the shared schema built at class initialisation. Each call returns the same
     * instance.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Each call creates fresh column info resolved against the given schema, so indexes reflect
     * that schema's actual column order.
     */
    public static DeviceConnectionInfoColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new DeviceConnectionInfoColumnInfo(schemaInfo);
    }

    /**
     * Field names in the same order as the schema builder and the column info constructor, wrapped
     * as unmodifiable once the static block finishes.
     */
    private static final List<String> fieldNames;
    static {
        List<String> fieldNameList = new ArrayList<String>(18);
        fieldNameList.add("deviceSerial");
        fieldNameList.add("supportChannelNum");
        fieldNameList.add("vtmIp");
        fieldNameList.add("vtmDomain");
        fieldNameList.add("vtmPort");
        fieldNameList.add("localIp");
        fieldNameList.add("localStreamPort");
        fieldNameList.add("localCmdPort");
        fieldNameList.add("deviceIp");
        fieldNameList.add("devicePort");
        fieldNameList.add("cmdPort");
        fieldNameList.add("casIp");
        fieldNameList.add("casPort");
        fieldNameList.add("supportExt");
        fieldNameList.add("ezDeviceCapability");
        fieldNameList.add("ezStreamDeviceInfo");
        fieldNameList.add("p2pKeyVersion");
        fieldNameList.add("p2pLinkKey");
        // Wrapping in unmodifiableList makes any later add or remove on fieldNames throw
        // UnsupportedOperationException.
        fieldNames = Collections.unmodifiableList(fieldNameList);
    }

    /**
     * Table name used for schema lookup. It matches the name given to OsObjectSchemaInfo.Builder
     * and getObjectSchemaInfo above.
     */
    public static String getTableName() {
        return "DeviceConnectionInfo";
    }

    /**
     * Returns a managed object for the given one. An object already managed by a realm at the same
     * path is returned unchanged, and one already in cache returns its cached copy. With update
     * set and an existing row for its key, that row is overwritten; every other case creates a new
     * row through copy.
     */
    public static DeviceConnectionInfo copyOrUpdate(Realm realm, DeviceConnectionInfo object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            // A proxy with no realm in its proxyState skips both checks below and is copied like a
            // plain object.
            if (proxy.getProxyState().getRealm$realm() != null) {
                final BaseRealm otherRealm = proxy.getProxyState().getRealm$realm();
                // Managed objects are tied to their realm's thread. One owned by a realm on
                // another thread is rejected with IllegalArgumentException before any row is read
                // or written.
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other" +
                            " threads cannot be copied into this Realm instance.");
                }
                // Equal paths mean the object already lives in this realm file, so it is returned
                // without copying. A different path on the same thread falls through and is copied
                // into this realm.
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The cache maps source objects to the proxies made for them during one copy, so an object
        // reached twice, such as through a link, maps to a single managed copy.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (DeviceConnectionInfo) cachedRealmObject;
        }
        DeviceConnectionInfo realmObject = null;
        boolean canUpdate = update;
        // Example with update true: for deviceSerial "A" found at row 3, a proxy over row 3 is
        // built, cached and passed to update. If "A" is not found, rowIndex stays -1 and canUpdate
        // becomes false, so copy creates a new row.
        if (canUpdate) {
            Table table = realm.getTable(DeviceConnectionInfo.class);
            // Column info is taken from this realm's schema rather than from a proxy, because the
            // source object may be unmanaged and have none.
            long pkColumnIndex = ((DeviceConnectionInfoColumnInfo) realm.getSchema().getColumnInfo(DeviceConnectionInfo.class)).deviceSerialIndex;
            String value = ((DeviceConnectionInfoRealmProxyInterface) object).realmGet$deviceSerial();
            long rowIndex = -1;
            // A null key is looked up with findFirstNull, since a string search cannot match a
            // null key.
            if (value == null) {
                rowIndex = table.findFirstNull(pkColumnIndex);
            } else {
                rowIndex = table.findFirstString(pkColumnIndex, value);
            }
            if (rowIndex != -1) {
                try {
                    // The object context must be filled before the proxy is constructed, because
                    // the proxy's a() reads its realm, row and column info from BaseRealm.objectContext. The
                    // finally block clears the context even if construction throws.
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(DeviceConnectionInfo.class), false, Collections.<String> emptyList());
                    realmObject = new DeviceConnectionInfoRealmProxy();
                    // The proxy is cached before update runs, so a link inside the object graph
                    // that leads back to this object resolves to the same proxy.
                    cache.put(object, (RealmObjectProxy) realmObject);
                } finally {
                    objectContext.clear();
                }
            } else {
                canUpdate = false;
            }
        }
        if (canUpdate) {
            // update copies every field except the key, because the matched row already has that
            // deviceSerial.
            return update(realm, realmObject, object, cache);
        } else {
            return copy(realm, object, cache);
        }
    }

    /**
     * Creates a new managed row for newObject and copies its fields through the accessors. The
     * cache check at the top returns an existing copy for an object seen earlier in the same call
     * chain.
     */
    private static DeviceConnectionInfo copy(Realm realm, DeviceConnectionInfo newObject, Map<RealmModel, RealmObjectProxy> cache) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (DeviceConnectionInfo) cachedRealmObject;
        }

        // The primary key is given when the object is created instead of through a setter, because
        // realmSet$deviceSerial throws on a constructed proxy.
        DeviceConnectionInfo realmObject = realm.createObjectInternal(DeviceConnectionInfo.class,
            ((DeviceConnectionInfoRealmProxyInterface) newObject).realmGet$deviceSerial(), false, Collections.<String> emptyList());
        // Caching before the link is copied lets a cycle through EZStreamDeviceInfo find this new
        // object rather than create another.
        cache.put(newObject, (RealmObjectProxy) realmObject);

        DeviceConnectionInfoRealmProxyInterface realmObjectSource = (DeviceConnectionInfoRealmProxyInterface) newObject;
        DeviceConnectionInfoRealmProxyInterface realmObjectCopy = (DeviceConnectionInfoRealmProxyInterface) realmObject;

        // These setters run on a constructed proxy, so each one takes the checked row-write path
        // rather than the construction path.
        realmObjectCopy.realmSet$supportChannelNum(realmObjectSource.realmGet$supportChannelNum());
        realmObjectCopy.realmSet$vtmIp(realmObjectSource.realmGet$vtmIp());
        realmObjectCopy.realmSet$vtmDomain(realmObjectSource.realmGet$vtmDomain());
        realmObjectCopy.realmSet$vtmPort(realmObjectSource.realmGet$vtmPort());
        realmObjectCopy.realmSet$localIp(realmObjectSource.realmGet$localIp());
        realmObjectCopy.realmSet$localStreamPort(realmObjectSource.realmGet$localStreamPort());
        realmObjectCopy.realmSet$localCmdPort(realmObjectSource.realmGet$localCmdPort());
        realmObjectCopy.realmSet$deviceIp(realmObjectSource.realmGet$deviceIp());
        realmObjectCopy.realmSet$devicePort(realmObjectSource.realmGet$devicePort());
        realmObjectCopy.realmSet$cmdPort(realmObjectSource.realmGet$cmdPort());
        realmObjectCopy.realmSet$casIp(realmObjectSource.realmGet$casIp());
        realmObjectCopy.realmSet$casPort(realmObjectSource.realmGet$casPort());
        realmObjectCopy.realmSet$supportExt(realmObjectSource.realmGet$supportExt());
        realmObjectCopy.realmSet$ezDeviceCapability(realmObjectSource.realmGet$ezDeviceCapability());

        // A null link stays null. A target already in cache is reused, and any other target is
        // copied or updated through EZStreamDeviceInfoRealmProxy.copyOrUpdate before being linked.
        EZStreamDeviceInfo ezStreamDeviceInfoObj = realmObjectSource.realmGet$ezStreamDeviceInfo();
        if (ezStreamDeviceInfoObj == null) {
            realmObjectCopy.realmSet$ezStreamDeviceInfo(null);
        } else {
            // The cached value is the managed proxy made earlier for that same source object,
            // which satisfies the link setter's need for a managed value.
            EZStreamDeviceInfo cacheezStreamDeviceInfo = (EZStreamDeviceInfo) cache.get(ezStreamDeviceInfoObj);
            if (cacheezStreamDeviceInfo != null) {
                realmObjectCopy.realmSet$ezStreamDeviceInfo(cacheezStreamDeviceInfo);
            } else {
                realmObjectCopy.realmSet$ezStreamDeviceInfo(EZStreamDeviceInfoRealmProxy.copyOrUpdate(realm, ezStreamDeviceInfoObj, cache));
            }
        }

        // The two key fields are copied after the link, following the schema order.
        realmObjectCopy.realmSet$p2pKeyVersion(realmObjectSource.realmGet$p2pKeyVersion());
        realmObjectCopy.realmSet$p2pLinkKey(realmObjectSource.realmGet$p2pLinkKey());
        return realmObject;
    }

    /**
     * Overwrites every field of the managed realmObject with values from newObject and returns
     * realmObject. deviceSerial is left out because both objects already share that key.
     */
    private static DeviceConnectionInfo update(Realm realm, DeviceConnectionInfo realmObject, DeviceConnectionInfo newObject, Map<RealmModel, RealmObjectProxy> cache) {
        DeviceConnectionInfoRealmProxyInterface realmObjectTarget = (DeviceConnectionInfoRealmProxyInterface) realmObject;
        DeviceConnectionInfoRealmProxyInterface realmObjectSource = (DeviceConnectionInfoRealmProxyInterface) newObject;

        realmObjectTarget.realmSet$supportChannelNum(realmObjectSource.realmGet$supportChannelNum());
        realmObjectTarget.realmSet$vtmIp(realmObjectSource.realmGet$vtmIp());
        realmObjectTarget.realmSet$vtmDomain(realmObjectSource.realmGet$vtmDomain());
        realmObjectTarget.realmSet$vtmPort(realmObjectSource.realmGet$vtmPort());
        realmObjectTarget.realmSet$localIp(realmObjectSource.realmGet$localIp());
        realmObjectTarget.realmSet$localStreamPort(realmObjectSource.realmGet$localStreamPort());
        realmObjectTarget.realmSet$localCmdPort(realmObjectSource.realmGet$localCmdPort());
        realmObjectTarget.realmSet$deviceIp(realmObjectSource.realmGet$deviceIp());
        realmObjectTarget.realmSet$devicePort(realmObjectSource.realmGet$devicePort());
        realmObjectTarget.realmSet$cmdPort(realmObjectSource.realmGet$cmdPort());
        realmObjectTarget.realmSet$casIp(realmObjectSource.realmGet$casIp());
        realmObjectTarget.realmSet$casPort(realmObjectSource.realmGet$casPort());
        realmObjectTarget.realmSet$supportExt(realmObjectSource.realmGet$supportExt());
        // All scalar fields are overwritten, including with null or 0, so a field left unset on
        // newObject clears the stored value.
        realmObjectTarget.realmSet$ezDeviceCapability(realmObjectSource.realmGet$ezDeviceCapability());

        // The link is resolved the same way as in copy: null clears it, and a non-null target
        // comes from cache or from EZStreamDeviceInfoRealmProxy.copyOrUpdate.
        EZStreamDeviceInfo ezStreamDeviceInfoObj = realmObjectSource.realmGet$ezStreamDeviceInfo();
        if (ezStreamDeviceInfoObj == null) {
            realmObjectTarget.realmSet$ezStreamDeviceInfo(null);
        } else {
            EZStreamDeviceInfo cacheezStreamDeviceInfo = (EZStreamDeviceInfo) cache.get(ezStreamDeviceInfoObj);
            if (cacheezStreamDeviceInfo != null) {
                realmObjectTarget.realmSet$ezStreamDeviceInfo(cacheezStreamDeviceInfo);
            } else {
                realmObjectTarget.realmSet$ezStreamDeviceInfo(EZStreamDeviceInfoRealmProxy.copyOrUpdate(realm, ezStreamDeviceInfoObj, cache));
            }
        }

        realmObjectTarget.realmSet$p2pKeyVersion(realmObjectSource.realmGet$p2pKeyVersion());
        realmObjectTarget.realmSet$p2pLinkKey(realmObjectSource.realmGet$p2pLinkKey());
        return realmObject;
    }

    /**
     * Writes object into this realm's table by primary key and returns its row index. A row whose
     * key already exists is overwritten in place, so insert works as an upsert without building
     * proxies.
     */
    public static long insert(Realm realm, DeviceConnectionInfo object, Map<RealmModel, Long> cache) {
        // An object already managed by a realm at this same path is not written again: its
        // existing row index is returned and cache is left unchanged.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).getProxyState().getRealm$realm() != null && ((RealmObjectProxy) object).getProxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).getProxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(DeviceConnectionInfo.class);
        // The native pointer lets each column be written with a static Table call instead of
        // through a Row object.
        long tableNativePtr = table.getNativePtr();
        DeviceConnectionInfoColumnInfo columnInfo = (DeviceConnectionInfoColumnInfo) realm.getSchema().getColumnInfo(DeviceConnectionInfo.class);
        long pkColumnIndex = columnInfo.deviceSerialIndex;
        String primaryKeyValue = ((DeviceConnectionInfoRealmProxyInterface)object).realmGet$deviceSerial();
        long rowIndex = -1;
        if (primaryKeyValue == null) {
            // Example: deviceSerial null searches for the null-key row. If none exists, rowIndex
            // stays -1 and a new row is created with a null key.
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
        }
        // -1 is the not-found result of both find calls. Any other value is an existing row, which
        // is then overwritten field by field.
        if (rowIndex == -1) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
        }
        // Recorded before the link is written, so a nested insert that reaches this object again
        // finds its row index in cache and stops there.
        cache.put(object, rowIndex);
        // Int getters widen to long for nativeSetLong. The final false flag marks the write as not
        // a default value.
        Table.nativeSetLong(tableNativePtr, columnInfo.supportChannelNumIndex, rowIndex, ((DeviceConnectionInfoRealmProxyInterface)object).realmGet$supportChannelNum(), false);
        String realmGet$vtmIp = ((DeviceConnectionInfoRealmProxyInterface)object).realmGet$vtmIp();
        if (realmGet$vtmIp != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.vtmIpIndex, rowIndex, realmGet$vtmIp, false);
        } else {
            // A null string clears the column with nativeSetNull, so an older value in an existing
            // row does not survive the overwrite.
            Table.nativeSetNull(tableNativePtr, columnInfo.vtmIpIndex, rowIndex, false);
        }
        String realmGet$vtmDomain = ((DeviceConnectionInfoRealmProxyInterface)object).realmGet$vtmDomain();
        if (realmGet$vtmDomain != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.vtmDomainIndex, rowIndex, realmGet$vtmDomain, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.vtmDomainIndex, rowIndex, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.vtmPortIndex, rowIndex, ((DeviceConnectionInfoRealmProxyInterface)object).realmGet$vtmPort(), false);
        String realmGet$localIp = ((DeviceConnectionInfoRealmProxyInterface)object).realmGet$localIp();
        if (realmGet$localIp != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.localIpIndex, rowIndex, realmGet$localIp, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.localIpIndex, rowIndex, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.localStreamPortIndex, rowIndex, ((DeviceConnectionInfoRealmProxyInterface)object).realmGet$localStreamPort(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.localCmdPortIndex, rowIndex, ((DeviceConnectionInfoRealmProxyInterface)object).realmGet$localCmdPort(), false);
        String realmGet$deviceIp = ((DeviceConnectionInfoRealmProxyInterface)object).realmGet$deviceIp();
        if (realmGet$deviceIp != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.deviceIpIndex, rowIndex, realmGet$deviceIp, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.deviceIpIndex, rowIndex, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.devicePortIndex, rowIndex, ((DeviceConnectionInfoRealmProxyInterface)object).realmGet$devicePort(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.cmdPortIndex, rowIndex, ((DeviceConnectionInfoRealmProxyInterface)object).realmGet$cmdPort(), false);
        String realmGet$casIp = ((DeviceConnectionInfoRealmProxyInterface)object).realmGet$casIp();
        if (realmGet$casIp != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.casIpIndex, rowIndex, realmGet$casIp, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.casIpIndex, rowIndex, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.casPortIndex, rowIndex, ((DeviceConnectionInfoRealmProxyInterface)object).realmGet$casPort(), false);
        String realmGet$supportExt = ((DeviceConnectionInfoRealmProxyInterface)object).realmGet$supportExt();
        if (realmGet$supportExt != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.supportExtIndex, rowIndex, realmGet$supportExt, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.supportExtIndex, rowIndex, false);
        }
        String realmGet$ezDeviceCapability = ((DeviceConnectionInfoRealmProxyInterface)object).realmGet$ezDeviceCapability();
        if (realmGet$ezDeviceCapability != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.ezDeviceCapabilityIndex, rowIndex, realmGet$ezDeviceCapability, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.ezDeviceCapabilityIndex, rowIndex, false);
        }

        // The link is written from the target's row index, taken from cache or from
        // EZStreamDeviceInfoRealmProxy.insert, which inserts the target first.
        EZStreamDeviceInfo ezStreamDeviceInfoObj = ((DeviceConnectionInfoRealmProxyInterface)object).realmGet$ezStreamDeviceInfo();
        if (ezStreamDeviceInfoObj != null) {
            Long cacheezStreamDeviceInfo = cache.get(ezStreamDeviceInfoObj);
            if (cacheezStreamDeviceInfo == null) {
                cacheezStreamDeviceInfo = EZStreamDeviceInfoRealmProxy.insert(realm, ezStreamDeviceInfoObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.ezStreamDeviceInfoIndex, rowIndex, cacheezStreamDeviceInfo, false);
        } else {
            // A null link is explicitly cleared, so a link left on an existing row by an earlier
            // insert is removed.
            Table.nativeNullifyLink(tableNativePtr, columnInfo.ezStreamDeviceInfoIndex, rowIndex);
        }

        Table.nativeSetLong(tableNativePtr, columnInfo.p2pKeyVersionIndex, rowIndex, ((DeviceConnectionInfoRealmProxyInterface)object).realmGet$p2pKeyVersion(), false);
        String realmGet$p2pLinkKey = ((DeviceConnectionInfoRealmProxyInterface)object).realmGet$p2pLinkKey();
        if (realmGet$p2pLinkKey != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.p2pLinkKeyIndex, rowIndex, realmGet$p2pLinkKey, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.p2pLinkKeyIndex, rowIndex, false);
        }
        // Returns the row written, whether it was found by key or newly created.
        return rowIndex;
    }

    /**
     * Batch form of insert. Table, pointer and column info are looked up once for the whole
     * iterator, and each element is cast to DeviceConnectionInfo, so an element of another model
     * type throws ClassCastException.
     */
    public static void insertList(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(DeviceConnectionInfo.class);
        long tableNativePtr = table.getNativePtr();
        DeviceConnectionInfoColumnInfo columnInfo = (DeviceConnectionInfoColumnInfo) realm.getSchema().getColumnInfo(DeviceConnectionInfo.class);
        long pkColumnIndex = columnInfo.deviceSerialIndex;
        DeviceConnectionInfo object = null;
        while (objects.hasNext()) {
            object = (DeviceConnectionInfo) objects.next();
            // Objects already in cache are skipped, so the same instance appearing twice in the
            // iterator, or already written through a link, is written once.
            if(!cache.containsKey(object)) {
                // A managed object from a realm at this path is only recorded with its row index.
                // None of its fields are written.
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).getProxyState().getRealm$realm() != null && ((RealmObjectProxy) object).getProxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy) object).getProxyState().getRow$realm().getIndex());
                    continue;
                }
                String primaryKeyValue = ((DeviceConnectionInfoRealmProxyInterface)object).realmGet$deviceSerial();
                long rowIndex = -1;
                if (primaryKeyValue == null) {
                    rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
                } else {
                    rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
                }
                if (rowIndex == -1) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
                }
                // Same order as insert: the row is recorded before the link target is inserted, so
                // a cycle resolves to this row.
                cache.put(object, rowIndex);
                    Table.nativeSetLong(tableNativePtr, columnInfo.supportChannelNumIndex, rowIndex, ((DeviceConnectionInfoRealmProxyInterface)object).realmGet$supportChannelNum(), false);
                String realmGet$vtmIp = ((DeviceConnectionInfoRealmProxyInterface) object).realmGet$vtmIp();
                if (realmGet$vtmIp != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.vtmIpIndex, rowIndex, realmGet$vtmIp, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.vtmIpIndex, rowIndex, false);
                }
                String realmGet$vtmDomain = ((DeviceConnectionInfoRealmProxyInterface) object).realmGet$vtmDomain();
                if (realmGet$vtmDomain != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.vtmDomainIndex, rowIndex, realmGet$vtmDomain, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.vtmDomainIndex, rowIndex, false);
                }
                    Table.nativeSetLong(tableNativePtr, columnInfo.vtmPortIndex, rowIndex, ((DeviceConnectionInfoRealmProxyInterface)object).realmGet$vtmPort(), false);
                String realmGet$localIp = ((DeviceConnectionInfoRealmProxyInterface) object).realmGet$localIp();
                if (realmGet$localIp != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.localIpIndex, rowIndex, realmGet$localIp, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.localIpIndex, rowIndex, false);
                }
                    Table.nativeSetLong(tableNativePtr, columnInfo.localStreamPortIndex, rowIndex, ((DeviceConnectionInfoRealmProxyInterface)object).realmGet$localStreamPort(), false);
                    Table.nativeSetLong(tableNativePtr, columnInfo.localCmdPortIndex, rowIndex, ((DeviceConnectionInfoRealmProxyInterface)object).realmGet$localCmdPort(), false);
                String realmGet$deviceIp = ((DeviceConnectionInfoRealmProxyInterface) object).realmGet$deviceIp();
                if (realmGet$deviceIp != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.deviceIpIndex, rowIndex, realmGet$deviceIp, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.deviceIpIndex, rowIndex, false);
                }
                    Table.nativeSetLong(tableNativePtr, columnInfo.devicePortIndex, rowIndex, ((DeviceConnectionInfoRealmProxyInterface)object).realmGet$devicePort(), false);
                    Table.nativeSetLong(tableNativePtr, columnInfo.cmdPortIndex, rowIndex, ((DeviceConnectionInfoRealmProxyInterface)object).realmGet$cmdPort(), false);
                String realmGet$casIp = ((DeviceConnectionInfoRealmProxyInterface) object).realmGet$casIp();
                if (realmGet$casIp != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.casIpIndex, rowIndex, realmGet$casIp, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.casIpIndex, rowIndex, false);
                }
                    Table.nativeSetLong(tableNativePtr, columnInfo.casPortIndex, rowIndex, ((DeviceConnectionInfoRealmProxyInterface)object).realmGet$casPort(), false);
                String realmGet$supportExt = ((DeviceConnectionInfoRealmProxyInterface) object).realmGet$supportExt();
                if (realmGet$supportExt != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.supportExtIndex, rowIndex, realmGet$supportExt, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.supportExtIndex, rowIndex, false);
                }
                String realmGet$ezDeviceCapability = ((DeviceConnectionInfoRealmProxyInterface) object).realmGet$ezDeviceCapability();
                if (realmGet$ezDeviceCapability != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.ezDeviceCapabilityIndex, rowIndex, realmGet$ezDeviceCapability, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.ezDeviceCapabilityIndex, rowIndex, false);
                }

                // Link handling matches insert: the cached or freshly inserted target row index is
                // linked, and a null link is cleared.
                EZStreamDeviceInfo ezStreamDeviceInfoObj = ((DeviceConnectionInfoRealmProxyInterface) object).realmGet$ezStreamDeviceInfo();
                if (ezStreamDeviceInfoObj != null) {
                    Long cacheezStreamDeviceInfo = cache.get(ezStreamDeviceInfoObj);
                    if (cacheezStreamDeviceInfo == null) {
                        cacheezStreamDeviceInfo = EZStreamDeviceInfoRealmProxy.insert(realm, ezStreamDeviceInfoObj, cache);
                    }
                    Table.nativeSetLink(tableNativePtr, columnInfo.ezStreamDeviceInfoIndex, rowIndex, cacheezStreamDeviceInfo, false);
                } else {
                    Table.nativeNullifyLink(tableNativePtr, columnInfo.ezStreamDeviceInfoIndex, rowIndex);
                }

                    Table.nativeSetLong(tableNativePtr, columnInfo.p2pKeyVersionIndex, rowIndex, ((DeviceConnectionInfoRealmProxyInterface)object).realmGet$p2pKeyVersion(), false);
                String realmGet$p2pLinkKey = ((DeviceConnectionInfoRealmProxyInterface) object).realmGet$p2pLinkKey();
                if (realmGet$p2pLinkKey != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.p2pLinkKeyIndex, rowIndex, realmGet$p2pLinkKey, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.p2pLinkKeyIndex, rowIndex, false);
                }
            }
        }
    }

    /**
     * Builds an unmanaged DeviceConnectionInfo holding the field values of a managed one. maxDepth
     * limits how far links are followed, and cache maps managed objects to copies already made
     * with the depth they were made at.
     */
    public static DeviceConnectionInfo createDetachedCopy(DeviceConnectionInfo realmObject, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        // A negative maxDepth or a null object yields null. The link copy below passes depth 1, so
        // maxDepth 0 copies this object but leaves its link null.
        if (maxDepth < 0 || realmObject == null) {
            return null;
        }
        // A cached entry lets a repeated or cyclic reference return the copy already built instead
        // of recursing again.
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        DeviceConnectionInfo unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new DeviceConnectionInfo();
            // The new copy is cached at depth 0 before its fields are filled, so a cycle back to
            // this object returns this same instance.
            cache.put(realmObject, new CacheData<RealmModel>(0, unmanagedObject));
        } else {
            // A cached depth of 0 or less means that copy was already made at this level or
            // shallower and is returned as is. A larger depth means it was made deeper with fewer
            // links followed, so it is refilled here and recorded at depth 0.
            if (cachedObject.depth <= 0) {
                return (DeviceConnectionInfo) cachedObject.object;
            } else {
                unmanagedObject = (DeviceConnectionInfo) cachedObject.object;
                cachedObject.depth = 0;
            }
        }
        final DeviceConnectionInfoRealmProxyInterface unmanagedCopy = (DeviceConnectionInfoRealmProxyInterface) unmanagedObject;
        final DeviceConnectionInfoRealmProxyInterface realmSource = (DeviceConnectionInfoRealmProxyInterface) realmObject;
        // unmanagedObject is a plain DeviceConnectionInfo, not this proxy, so setting deviceSerial
        // here does not reach the primary key setter that throws.
        unmanagedCopy.realmSet$deviceSerial(realmSource.realmGet$deviceSerial());
        unmanagedCopy.realmSet$supportChannelNum(realmSource.realmGet$supportChannelNum());
        unmanagedCopy.realmSet$vtmIp(realmSource.realmGet$vtmIp());
        unmanagedCopy.realmSet$vtmDomain(realmSource.realmGet$vtmDomain());
        unmanagedCopy.realmSet$vtmPort(realmSource.realmGet$vtmPort());
        unmanagedCopy.realmSet$localIp(realmSource.realmGet$localIp());
        unmanagedCopy.realmSet$localStreamPort(realmSource.realmGet$localStreamPort());
        unmanagedCopy.realmSet$localCmdPort(realmSource.realmGet$localCmdPort());
        unmanagedCopy.realmSet$deviceIp(realmSource.realmGet$deviceIp());
        unmanagedCopy.realmSet$devicePort(realmSource.realmGet$devicePort());
        unmanagedCopy.realmSet$cmdPort(realmSource.realmGet$cmdPort());
        unmanagedCopy.realmSet$casIp(realmSource.realmGet$casIp());
        unmanagedCopy.realmSet$casPort(realmSource.realmGet$casPort());
        unmanagedCopy.realmSet$supportExt(realmSource.realmGet$supportExt());
        unmanagedCopy.realmSet$ezDeviceCapability(realmSource.realmGet$ezDeviceCapability());


        // Deep copy of ezStreamDeviceInfo
        unmanagedCopy.realmSet$ezStreamDeviceInfo(EZStreamDeviceInfoRealmProxy.createDetachedCopy(realmSource.realmGet$ezStreamDeviceInfo(), 1, maxDepth, cache));
        // The key version and link key are copied after the link, keeping schema order.
        unmanagedCopy.realmSet$p2pKeyVersion(realmSource.realmGet$p2pKeyVersion());
        unmanagedCopy.realmSet$p2pLinkKey(realmSource.realmGet$p2pLinkKey());

        // Returns the copy, which may also be referenced from cache entries of other copies made
        // in the same call.
        return unmanagedObject;
    }


    /**
     * Formats every field as {name:value} pairs, writing "null" for null strings. For example:
     * DeviceConnectionInfo = proxy[{deviceSerial:X},{supportChannelNum:4},...].
     */
    public String toString() {
        // An invalid object, such as one whose row was deleted or whose realm was closed, gives a
        // fixed text instead of reading its row, which would throw.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("DeviceConnectionInfo = proxy[");
        stringBuilder.append("{deviceSerial:");
        // Each string getter is called twice, once for the null test and once for the value, so
        // each read goes to the row again.
        stringBuilder.append(realmGet$deviceSerial() != null ? realmGet$deviceSerial() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{supportChannelNum:");
        stringBuilder.append(realmGet$supportChannelNum());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{vtmIp:");
        stringBuilder.append(realmGet$vtmIp() != null ? realmGet$vtmIp() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{vtmDomain:");
        stringBuilder.append(realmGet$vtmDomain() != null ? realmGet$vtmDomain() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{vtmPort:");
        stringBuilder.append(realmGet$vtmPort());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{localIp:");
        stringBuilder.append(realmGet$localIp() != null ? realmGet$localIp() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{localStreamPort:");
        stringBuilder.append(realmGet$localStreamPort());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{localCmdPort:");
        stringBuilder.append(realmGet$localCmdPort());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{deviceIp:");
        stringBuilder.append(realmGet$deviceIp() != null ? realmGet$deviceIp() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{devicePort:");
        stringBuilder.append(realmGet$devicePort());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{cmdPort:");
        stringBuilder.append(realmGet$cmdPort());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{casIp:");
        stringBuilder.append(realmGet$casIp() != null ? realmGet$casIp() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{casPort:");
        stringBuilder.append(realmGet$casPort());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{supportExt:");
        stringBuilder.append(realmGet$supportExt() != null ? realmGet$supportExt() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{ezDeviceCapability:");
        stringBuilder.append(realmGet$ezDeviceCapability() != null ? realmGet$ezDeviceCapability() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{ezStreamDeviceInfo:");
        // The link shows only the target type name or "null", so linked objects are never expanded
        // and a cycle cannot recurse.
        stringBuilder.append(realmGet$ezStreamDeviceInfo() != null ? "EZStreamDeviceInfo" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{p2pKeyVersion:");
        stringBuilder.append(realmGet$p2pKeyVersion());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{p2pLinkKey:");
        stringBuilder.append(realmGet$p2pLinkKey() != null ? realmGet$p2pLinkKey() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public ProxyState<?> getProxyState() {
        // Returns the field as it stands, so it is null on a proxy whose injectObjectContext has
        // not run.
        return proxyState;
    }

    /**
     * Hashes realm path, table name and row index, the same three values that equals compares, so
     * equal proxies get equal hash codes.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long currentRow = proxyState.getRow$realm().getIndex();

        // Example: for row 5 the result is ((17 * 31 + pathHash) * 31 + tableHash) * 31 + 5, with
        // a null path or name counting as 0.
        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the high half of the row index into the low half before narrowing. Row 4294967297
        // gives 4294967297 ^ 1 = 4294967296, which narrows to 0.
        result = 31 * result + (int) (currentRow ^ (currentRow >>> 32));
        return result;
    }

    /**
     * Two proxies are equal when they are the same class and point at the same row index of the
     * same table in the same realm file, whatever their field values are.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // An exact class check, so an unmanaged DeviceConnectionInfo is never equal to a proxy,
        // even with identical values.
        if (o == null || getClass() != o.getClass()) return false;

        DeviceConnectionInfoRealmProxy aDeviceConnectionInfo = (DeviceConnectionInfoRealmProxy)o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aDeviceConnectionInfo.proxyState.getRealm$realm().getPath();
        // Null-aware comparison: two null paths match, but a null and a non-null path do not.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aDeviceConnectionInfo.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Row indexes are compared last, after path and table name match, because an index only
        // identifies a row within one table.
        if (proxyState.getRow$realm().getIndex() != aDeviceConnectionInfo.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }
}
