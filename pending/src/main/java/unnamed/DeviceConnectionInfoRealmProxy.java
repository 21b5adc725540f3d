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

public final class DeviceConnectionInfoRealmProxy extends DeviceConnectionInfo
    implements RealmObjectProxy, DeviceConnectionInfoRealmProxyInterface {

    /**
     * Holds the column index of each field. Indices are resolved by name from the Realm schema,
     * not assumed from declaration order.
     */
    public static final class DeviceConnectionInfoColumnInfo extends ColumnInfo {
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

        DeviceConnectionInfoColumnInfo(OsSchemaInfo schemaInfo) {
            // The 18 passed here must equal the number of index fields below.
            super(18);
            // Looked up under "DeviceConnectionInfo", the same name returned by getTableName and
            // used in the expected schema.
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.a("DeviceConnectionInfo");
            this.deviceSerialIndex = a("deviceSerial", objectSchemaInfo);
            this.supportChannelNumIndex = a("supportChannelNum", objectSchemaInfo);
            this.vtmIpIndex = a("vtmIp", objectSchemaInfo);
            this.vtmDomainIndex = a("vtmDomain", objectSchemaInfo);
            this.vtmPortIndex = a("vtmPort", objectSchemaInfo);
            this.localIpIndex = a("localIp", objectSchemaInfo);
            this.localStreamPortIndex = a("localStreamPort", objectSchemaInfo);
            this.localCmdPortIndex = a("localCmdPort", objectSchemaInfo);
            this.deviceIpIndex = a("deviceIp", objectSchemaInfo);
            this.devicePortIndex = a("devicePort", objectSchemaInfo);
            this.cmdPortIndex = a("cmdPort", objectSchemaInfo);
            this.casIpIndex = a("casIp", objectSchemaInfo);
            this.casPortIndex = a("casPort", objectSchemaInfo);
            this.supportExtIndex = a("supportExt", objectSchemaInfo);
            this.ezDeviceCapabilityIndex = a("ezDeviceCapability", objectSchemaInfo);
            this.ezStreamDeviceInfoIndex = a("ezStreamDeviceInfo", objectSchemaInfo);
            this.p2pKeyVersionIndex = a("p2pKeyVersion", objectSchemaInfo);
            this.p2pLinkKeyIndex = a("p2pLinkKey", objectSchemaInfo);
        }

        @Override
        public final void a(ColumnInfo src, ColumnInfo dst) {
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

    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Describes the table this proxy expects. deviceSerial is a string column used as the primary
     * key. Integer columns have no null path in their setters, while the other string columns
     * accept null.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // The 18 must match the number of columns added below.
        OsObjectSchemaInfo.a builder = new OsObjectSchemaInfo.a("DeviceConnectionInfo", 18);
        builder.a("deviceSerial", RealmFieldType.STRING, true, true, false);
        builder.a("supportChannelNum", RealmFieldType.INTEGER, false, false, true);
        builder.a("vtmIp", RealmFieldType.STRING, false, false, false);
        builder.a("vtmDomain", RealmFieldType.STRING, false, false, false);
        builder.a("vtmPort", RealmFieldType.INTEGER, false, false, true);
        builder.a("localIp", RealmFieldType.STRING, false, false, false);
        builder.a("localStreamPort", RealmFieldType.INTEGER, false, false, true);
        builder.a("localCmdPort", RealmFieldType.INTEGER, false, false, true);
        builder.a("deviceIp", RealmFieldType.STRING, false, false, false);
        builder.a("devicePort", RealmFieldType.INTEGER, false, false, true);
        builder.a("cmdPort", RealmFieldType.INTEGER, false, false, true);
        builder.a("casIp", RealmFieldType.STRING, false, false, false);
        builder.a("casPort", RealmFieldType.INTEGER, false, false, true);
        builder.a("supportExt", RealmFieldType.STRING, false, false, false);
        builder.a("ezDeviceCapability", RealmFieldType.STRING, false, false, false);
        // ezStreamDeviceInfo is a link to a row of the EZStreamDeviceInfo table.
        builder.a("ezStreamDeviceInfo", RealmFieldType.OBJECT, "EZStreamDeviceInfo");
        builder.a("p2pKeyVersion", RealmFieldType.INTEGER, false, false, true);
        builder.a("p2pLinkKey", RealmFieldType.STRING, false, false, false);
        return builder.a();
    }

    private DeviceConnectionInfoColumnInfo columnInfo;
    private ProxyState<DeviceConnectionInfo> proxyState;

    public DeviceConnectionInfoRealmProxy() {
        proxyState.a();
    }

    @Override
    public void a() {
        if (proxyState != null) {
            return;
        }
        // Lazy setup from the thread-local object context. The early return makes repeated calls
        // harmless, and the context must be filled before the first call.
        final BaseRealm.RealmObjectContext context = BaseRealm.f.get();
        // The column info in the context must be a DeviceConnectionInfoColumnInfo, or this cast
        // fails.
        this.columnInfo = (DeviceConnectionInfoColumnInfo) context.c;
        this.proxyState = new ProxyState<DeviceConnectionInfo>(this);
        proxyState.c = context.a;
        proxyState.b = context.b;
        proxyState.d = context.d;
        proxyState.e = context.e;
    }

    @Override
    public String realmGet$deviceSerial() {
        // Every getter and setter calls proxyState.c.e() before touching the row. The setters skip
        // it only on the proxyState.a path.
        proxyState.c.e();
        return proxyState.b.getString(columnInfo.deviceSerialIndex);
    }

    @Override
    public void realmSet$deviceSerial(String value) {
        // deviceSerial is the primary key (copyOrUpdate and insert look rows up by it). While
        // proxyState.a is set, the call is ignored. Otherwise it always ends in a RealmException,
        // so the key of a managed row cannot be changed in place.
        if (proxyState.a) {
            return;
        }
        proxyState.c.e();
        throw new RealmException("Primary key field 'deviceSerial' cannot be changed after object was created.");
    }

    @Override
    public int realmGet$supportChannelNum() {
        proxyState.c.e();
        // Integer columns are read as long and narrowed to int. A stored value outside the int
        // range wraps; for example, 4294967297 reads back as 1.
        return (int) proxyState.b.getLong(columnInfo.supportChannelNumIndex);
    }

    @Override
    public void realmSet$supportChannelNum(int value) {
        // While proxyState.a is set, the write goes through the row's table at its index, and only
        // when proxyState.d is set. Otherwise it is a plain row write after proxyState.c.e().
        if (proxyState.a) {
            if (!proxyState.d) {
                return;
            }
            RealmRow realmRow = proxyState.b;
            realmRow.getTable().a(columnInfo.supportChannelNumIndex, realmRow.getIndex(), value);
            return;
        }
        proxyState.c.e();
        proxyState.b.setLong(columnInfo.supportChannelNumIndex, value);
    }

    @Override
    public String realmGet$vtmIp() {
        proxyState.c.e();
        return proxyState.b.getString(columnInfo.vtmIpIndex);
    }

    @Override
    public void realmSet$vtmIp(String value) {
        if (proxyState.a) {
            if (!proxyState.d) {
                return;
            }
            RealmRow realmRow = proxyState.b;
            // A null string clears the column. Every string field except the key takes null this
            // way.
            if (value != null) {
                realmRow.getTable().a(columnInfo.vtmIpIndex, realmRow.getIndex(), value);
            } else {
                realmRow.getTable().a(columnInfo.vtmIpIndex, realmRow.getIndex());
            }
            return;
        }
        proxyState.c.e();
        if (value != null) {
            proxyState.b.setString(columnInfo.vtmIpIndex, value);
        } else {
            proxyState.b.setNull(columnInfo.vtmIpIndex);
        }
    }

    @Override
    public String realmGet$vtmDomain() {
        proxyState.c.e();
        return proxyState.b.getString(columnInfo.vtmDomainIndex);
    }

    @Override
    public void realmSet$vtmDomain(String value) {
        if (proxyState.a) {
            if (!proxyState.d) {
                return;
            }
            RealmRow realmRow = proxyState.b;
            if (value != null) {
                realmRow.getTable().a(columnInfo.vtmDomainIndex, realmRow.getIndex(), value);
            } else {
                realmRow.getTable().a(columnInfo.vtmDomainIndex, realmRow.getIndex());
            }
            return;
        }
        proxyState.c.e();
        if (value != null) {
            proxyState.b.setString(columnInfo.vtmDomainIndex, value);
        } else {
            proxyState.b.setNull(columnInfo.vtmDomainIndex);
        }
    }

    @Override
    public int realmGet$vtmPort() {
        proxyState.c.e();
        return (int) proxyState.b.getLong(columnInfo.vtmPortIndex);
    }

    @Override
    public void realmSet$vtmPort(int value) {
        if (proxyState.a) {
            if (!proxyState.d) {
                return;
            }
            RealmRow realmRow = proxyState.b;
            realmRow.getTable().a(columnInfo.vtmPortIndex, realmRow.getIndex(), value);
            return;
        }
        proxyState.c.e();
        proxyState.b.setLong(columnInfo.vtmPortIndex, value);
    }

    @Override
    public String realmGet$localIp() {
        proxyState.c.e();
        return proxyState.b.getString(columnInfo.localIpIndex);
    }

    @Override
    public void realmSet$localIp(String value) {
        if (proxyState.a) {
            if (!proxyState.d) {
                return;
            }
            RealmRow realmRow = proxyState.b;
            if (value != null) {
                realmRow.getTable().a(columnInfo.localIpIndex, realmRow.getIndex(), value);
            } else {
                realmRow.getTable().a(columnInfo.localIpIndex, realmRow.getIndex());
            }
            return;
        }
        proxyState.c.e();
        if (value != null) {
            proxyState.b.setString(columnInfo.localIpIndex, value);
        } else {
            proxyState.b.setNull(columnInfo.localIpIndex);
        }
    }

    @Override
    public int realmGet$localStreamPort() {
        proxyState.c.e();
        return (int) proxyState.b.getLong(columnInfo.localStreamPortIndex);
    }

    @Override
    public void realmSet$localStreamPort(int value) {
        if (proxyState.a) {
            if (!proxyState.d) {
                return;
            }
            RealmRow realmRow = proxyState.b;
            realmRow.getTable().a(columnInfo.localStreamPortIndex, realmRow.getIndex(), value);
            return;
        }
        proxyState.c.e();
        proxyState.b.setLong(columnInfo.localStreamPortIndex, value);
    }

    @Override
    public int realmGet$localCmdPort() {
        proxyState.c.e();
        return (int) proxyState.b.getLong(columnInfo.localCmdPortIndex);
    }

    @Override
    public void realmSet$localCmdPort(int value) {
        if (proxyState.a) {
            if (!proxyState.d) {
                return;
            }
            RealmRow realmRow = proxyState.b;
            realmRow.getTable().a(columnInfo.localCmdPortIndex, realmRow.getIndex(), value);
            return;
        }
        proxyState.c.e();
        proxyState.b.setLong(columnInfo.localCmdPortIndex, value);
    }

    @Override
    public String realmGet$deviceIp() {
        proxyState.c.e();
        return proxyState.b.getString(columnInfo.deviceIpIndex);
    }

    @Override
    public void realmSet$deviceIp(String value) {
        if (proxyState.a) {
            if (!proxyState.d) {
                return;
            }
            RealmRow realmRow = proxyState.b;
            if (value != null) {
                realmRow.getTable().a(columnInfo.deviceIpIndex, realmRow.getIndex(), value);
            } else {
                realmRow.getTable().a(columnInfo.deviceIpIndex, realmRow.getIndex());
            }
            return;
        }
        proxyState.c.e();
        if (value != null) {
            proxyState.b.setString(columnInfo.deviceIpIndex, value);
        } else {
            proxyState.b.setNull(columnInfo.deviceIpIndex);
        }
    }

    @Override
    public int realmGet$devicePort() {
        proxyState.c.e();
        return (int) proxyState.b.getLong(columnInfo.devicePortIndex);
    }

    @Override
    public void realmSet$devicePort(int value) {
        if (proxyState.a) {
            if (!proxyState.d) {
                return;
            }
            RealmRow realmRow = proxyState.b;
            realmRow.getTable().a(columnInfo.devicePortIndex, realmRow.getIndex(), value);
            return;
        }
        proxyState.c.e();
        proxyState.b.setLong(columnInfo.devicePortIndex, value);
    }

    @Override
    public int realmGet$cmdPort() {
        proxyState.c.e();
        return (int) proxyState.b.getLong(columnInfo.cmdPortIndex);
    }

    @Override
    public void realmSet$cmdPort(int value) {
        if (proxyState.a) {
            if (!proxyState.d) {
                return;
            }
            RealmRow realmRow = proxyState.b;
            realmRow.getTable().a(columnInfo.cmdPortIndex, realmRow.getIndex(), value);
            return;
        }
        proxyState.c.e();
        proxyState.b.setLong(columnInfo.cmdPortIndex, value);
    }

    @Override
    public String realmGet$casIp() {
        proxyState.c.e();
        return proxyState.b.getString(columnInfo.casIpIndex);
    }

    @Override
    public void realmSet$casIp(String value) {
        if (proxyState.a) {
            if (!proxyState.d) {
                return;
            }
            RealmRow realmRow = proxyState.b;
            if (value != null) {
                realmRow.getTable().a(columnInfo.casIpIndex, realmRow.getIndex(), value);
            } else {
                realmRow.getTable().a(columnInfo.casIpIndex, realmRow.getIndex());
            }
            return;
        }
        proxyState.c.e();
        if (value != null) {
            proxyState.b.setString(columnInfo.casIpIndex, value);
        } else {
            proxyState.b.setNull(columnInfo.casIpIndex);
        }
    }

    @Override
    public int realmGet$casPort() {
        proxyState.c.e();
        return (int) proxyState.b.getLong(columnInfo.casPortIndex);
    }

    @Override
    public void realmSet$casPort(int value) {
        if (proxyState.a) {
            if (!proxyState.d) {
                return;
            }
            RealmRow realmRow = proxyState.b;
            realmRow.getTable().a(columnInfo.casPortIndex, realmRow.getIndex(), value);
            return;
        }
        proxyState.c.e();
        proxyState.b.setLong(columnInfo.casPortIndex, value);
    }

    @Override
    public String realmGet$supportExt() {
        proxyState.c.e();
        return proxyState.b.getString(columnInfo.supportExtIndex);
    }

    @Override
    public void realmSet$supportExt(String value) {
        if (proxyState.a) {
            if (!proxyState.d) {
                return;
            }
            RealmRow realmRow = proxyState.b;
            if (value != null) {
                realmRow.getTable().a(columnInfo.supportExtIndex, realmRow.getIndex(), value);
            } else {
                realmRow.getTable().a(columnInfo.supportExtIndex, realmRow.getIndex());
            }
            return;
        }
        proxyState.c.e();
        if (value != null) {
            proxyState.b.setString(columnInfo.supportExtIndex, value);
        } else {
            proxyState.b.setNull(columnInfo.supportExtIndex);
        }
    }

    @Override
    public String realmGet$ezDeviceCapability() {
        proxyState.c.e();
        return proxyState.b.getString(columnInfo.ezDeviceCapabilityIndex);
    }

    @Override
    public void realmSet$ezDeviceCapability(String value) {
        if (proxyState.a) {
            if (!proxyState.d) {
                return;
            }
            RealmRow realmRow = proxyState.b;
            if (value != null) {
                realmRow.getTable().a(columnInfo.ezDeviceCapabilityIndex, realmRow.getIndex(), value);
            } else {
                realmRow.getTable().a(columnInfo.ezDeviceCapabilityIndex, realmRow.getIndex());
            }
            return;
        }
        proxyState.c.e();
        if (value != null) {
            proxyState.b.setString(columnInfo.ezDeviceCapabilityIndex, value);
        } else {
            proxyState.b.setNull(columnInfo.ezDeviceCapabilityIndex);
        }
    }

    @Override
    public EZStreamDeviceInfo realmGet$ezStreamDeviceInfo() {
        proxyState.c.e();
        // An unset link returns null without fetching an object.
        if (proxyState.b.isNullLink(columnInfo.ezStreamDeviceInfoIndex)) {
            return null;
        }
        // The linked row is wrapped as an EZStreamDeviceInfo with no excluded fields.
        return proxyState.c.a(EZStreamDeviceInfo.class, proxyState.b.getLink(columnInfo.ezStreamDeviceInfoIndex), Collections.<String> emptyList());
    }

    @Override
    public void realmSet$ezStreamDeviceInfo(EZStreamDeviceInfo value) {
        // Link setter. While proxyState.a is set, the write is skipped unless proxyState.d is set,
        // and also skipped when the field is listed in proxyState.e. Outside that branch, no
        // conversion is done, so the value must already be a RealmObjectProxy or the cast below
        // fails.
        if (proxyState.a) {
            if (!proxyState.d) {
                return;
            }
            if (proxyState.e.contains("ezStreamDeviceInfo")) {
                return;
            }
            // A value for which RealmObject.c returns false is first passed through the Realm's
            // a(...), and the result is what gets linked. The original argument is not the one
            // stored.
            if (value != null && !RealmObject.c(value)) {
                value = ((Realm) proxyState.c).a(value);
            }

            RealmRow row = proxyState.b;
            if (value == null) {
                row.nullifyLink(columnInfo.ezStreamDeviceInfoIndex);
            } else {
                // proxyState.a(value) runs before the link is written and before the value's row
                // index is read. Keep this order when changing the link path.
                proxyState.a(value);
                row.getTable().b(columnInfo.ezStreamDeviceInfoIndex, row.getIndex(), ((RealmObjectProxy)value).d().b.getIndex());
            }
            return;
        }
        proxyState.c.e();
        if (value == null) {
            proxyState.b.nullifyLink(columnInfo.ezStreamDeviceInfoIndex);
            return;
        }
        proxyState.a(value);
        // The link stores the target's row index, read from its proxy state.
        proxyState.b.setLink(columnInfo.ezStreamDeviceInfoIndex, ((RealmObjectProxy) value).d().b.getIndex());
    }

    @Override
    public int realmGet$p2pKeyVersion() {
        proxyState.c.e();
        return (int) proxyState.b.getLong(columnInfo.p2pKeyVersionIndex);
    }

    @Override
    public void realmSet$p2pKeyVersion(int value) {
        if (proxyState.a) {
            if (!proxyState.d) {
                return;
            }
            RealmRow realmRow = proxyState.b;
            realmRow.getTable().a(columnInfo.p2pKeyVersionIndex, realmRow.getIndex(), value);
            return;
        }
        proxyState.c.e();
        proxyState.b.setLong(columnInfo.p2pKeyVersionIndex, value);
    }

    @Override
    public String realmGet$p2pLinkKey() {
        proxyState.c.e();
        return proxyState.b.getString(columnInfo.p2pLinkKeyIndex);
    }

    @Override
    public void realmSet$p2pLinkKey(String value) {
        if (proxyState.a) {
            if (!proxyState.d) {
                return;
            }
            RealmRow realmRow = proxyState.b;
            if (value != null) {
                realmRow.getTable().a(columnInfo.p2pLinkKeyIndex, realmRow.getIndex(), value);
            } else {
                realmRow.getTable().a(columnInfo.p2pLinkKeyIndex, realmRow.getIndex());
            }
            return;
        }
        proxyState.c.e();
        if (value != null) {
            proxyState.b.setString(columnInfo.p2pLinkKeyIndex, value);
        } else {
            proxyState.b.setNull(columnInfo.p2pLinkKeyIndex);
        }
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    public static DeviceConnectionInfoColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new DeviceConnectionInfoColumnInfo(schemaInfo);
    }

    /**
     * Field names in schema order. The list is wrapped unmodifiable, so callers cannot change it.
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
        fieldNames = Collections.unmodifiableList(fieldNameList);
    }

    /**
     * This must match the object name used in the schema lookups above.
     */
    public static String getTableName() {
        return "DeviceConnectionInfo";
    }

    /**
     * Returns a managed DeviceConnectionInfo for the given object. A proxy from a Realm on another
     * thread is rejected. A proxy from the same Realm path is returned unchanged. Anything else is
     * copied, or merged into the row with the same deviceSerial when update is true.
     */
    public static DeviceConnectionInfo copyOrUpdate(Realm realm, DeviceConnectionInfo object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.d().c != null) {
                final BaseRealm otherRealm = proxy.d().c;
                // Realms are compared by reference on c. A mismatch throws rather than copying
                // across threads.
                if (otherRealm.c != realm.c) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other" +
                            " threads cannot be copied into this Realm instance.");
                }
                // The same thread but a different Realm path falls through and is copied into this
                // Realm as a new object.
                if (otherRealm.g().equals(realm.g())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.f.get();
        // The cache maps each source object to the managed object made for it. A source reached
        // twice, for example through a link cycle, yields the same managed instance.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (DeviceConnectionInfo) cachedRealmObject;
        }
        DeviceConnectionInfo realmObject = null;
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.b(DeviceConnectionInfo.class);
            long pkColumnIndex = ((DeviceConnectionInfoColumnInfo) realm.g.c(DeviceConnectionInfo.class)).deviceSerialIndex;
            String value = ((DeviceConnectionInfoRealmProxyInterface) object).realmGet$deviceSerial();
            long rowIndex = -1;
            // A null primary key is allowed. It matches the first row whose key column is null.
            if (value == null) {
                rowIndex = table.f(pkColumnIndex);
            } else {
                rowIndex = table.a(pkColumnIndex, value);
            }
            // A row index of -1 means no row has this key. The code then falls back to copy, which
            // creates the row.
            if (rowIndex != -1) {
                try {
                    // The object context must be filled before the proxy is constructed, because
                    // the proxy's a() reads its realm, row and column info from BaseRealm.f. The
                    // finally block clears the context even if construction throws.
                    objectContext.a(realm, table.d(rowIndex), realm.g.c(DeviceConnectionInfo.class), false, Collections.<String> emptyList());
                    realmObject = new DeviceConnectionInfoRealmProxy();
                    // The proxy is cached before update runs, so a link chain that leads back to
                    // this source reuses this proxy instead of copying again.
                    cache.put(object, (RealmObjectProxy) realmObject);
                } finally {
                    objectContext.a();
                }
            } else {
                // No matching row, so no update; copy creates the object instead.
                canUpdate = false;
            }
        }
        if (canUpdate) {
            return update(realm, realmObject, object, cache);
        } else {
            return copy(realm, object, cache);
        }
    }

    /**
     * Creates a new row keyed by the source's deviceSerial, then copies every other field. The key
     * is passed at creation because the proxy's key setter would throw afterwards.
     */
    private static DeviceConnectionInfo copy(Realm realm, DeviceConnectionInfo newObject, Map<RealmModel, RealmObjectProxy> cache) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (DeviceConnectionInfo) cachedRealmObject;
        }

        DeviceConnectionInfo realmObject = realm.a(DeviceConnectionInfo.class,
            ((DeviceConnectionInfoRealmProxyInterface) newObject).realmGet$deviceSerial(), Collections.<String> emptyList());
        // The new object is cached before any field or link is copied. A cycle back to newObject
        // then finds this object instead of creating a second row with the same key.
        cache.put(newObject, (RealmObjectProxy) realmObject);

        DeviceConnectionInfoRealmProxyInterface realmObjectSource = (DeviceConnectionInfoRealmProxyInterface) newObject;
        DeviceConnectionInfoRealmProxyInterface realmObjectCopy = (DeviceConnectionInfoRealmProxyInterface) realmObject;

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

        // The linked object reuses a managed copy already in the cache. Otherwise it is copied or
        // merged through EZStreamDeviceInfoRealmProxy.copyOrUpdate, sharing the same cache.
        EZStreamDeviceInfo ezStreamDeviceInfoObj = realmObjectSource.realmGet$ezStreamDeviceInfo();
        if (ezStreamDeviceInfoObj == null) {
            realmObjectCopy.realmSet$ezStreamDeviceInfo(null);
        } else {
            EZStreamDeviceInfo cacheezStreamDeviceInfo = (EZStreamDeviceInfo) cache.get(ezStreamDeviceInfoObj);
            if (cacheezStreamDeviceInfo != null) {
                realmObjectCopy.realmSet$ezStreamDeviceInfo(cacheezStreamDeviceInfo);
            } else {
                realmObjectCopy.realmSet$ezStreamDeviceInfo(EZStreamDeviceInfoRealmProxy.copyOrUpdate(realm, ezStreamDeviceInfoObj, cache));
            }
        }

        realmObjectCopy.realmSet$p2pKeyVersion(realmObjectSource.realmGet$p2pKeyVersion());
        realmObjectCopy.realmSet$p2pLinkKey(realmObjectSource.realmGet$p2pLinkKey());
        return realmObject;
    }

    /**
     * Overwrites every non-key field of the existing row with the source values. A null string or
     * null link in the source clears the stored value rather than keeping the old one.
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
        realmObjectTarget.realmSet$ezDeviceCapability(realmObjectSource.realmGet$ezDeviceCapability());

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
     * Writes the object straight into the table and returns its row index. An object already
     * managed by a Realm with the same path is not rewritten; its current row index is returned.
     * Otherwise an existing row with the same deviceSerial is overwritten, and a new row is
     * created only when none matches.
     */
    public static long insert(Realm realm, DeviceConnectionInfo object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).d().c != null && ((RealmObjectProxy) object).d().c.g().equals(realm.g())) {
            return ((RealmObjectProxy) object).d().b.getIndex();
        }
        Table table = realm.b(DeviceConnectionInfo.class);
        long tableNativePtr = table.getNativePtr();
        DeviceConnectionInfoColumnInfo columnInfo = (DeviceConnectionInfoColumnInfo) realm.g.c(DeviceConnectionInfo.class);
        long pkColumnIndex = columnInfo.deviceSerialIndex;
        String primaryKeyValue = ((DeviceConnectionInfoRealmProxyInterface)object).realmGet$deviceSerial();
        long rowIndex = -1;
        if (primaryKeyValue == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
        }
        if (rowIndex == -1) {
            // A new row is created with its key set at creation, since the key cannot be changed
            // later.
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
        }
        // The row index is cached before the link is written, so a link cycle back to this object
        // resolves to this row instead of inserting again.
        cache.put(object, rowIndex);
        Table.nativeSetLong(tableNativePtr, columnInfo.supportChannelNumIndex, rowIndex, ((DeviceConnectionInfoRealmProxyInterface)object).realmGet$supportChannelNum(), false);
        String realmGet$vtmIp = ((DeviceConnectionInfoRealmProxyInterface)object).realmGet$vtmIp();
        if (realmGet$vtmIp != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.vtmIpIndex, rowIndex, realmGet$vtmIp, false);
        } else {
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

        EZStreamDeviceInfo ezStreamDeviceInfoObj = ((DeviceConnectionInfoRealmProxyInterface)object).realmGet$ezStreamDeviceInfo();
        if (ezStreamDeviceInfoObj != null) {
            // A linked object already written in this batch reuses its cached row index. Otherwise
            // it is inserted first, and its new row index is linked.
            Long cacheezStreamDeviceInfo = cache.get(ezStreamDeviceInfoObj);
            if (cacheezStreamDeviceInfo == null) {
                cacheezStreamDeviceInfo = EZStreamDeviceInfoRealmProxy.insert(realm, ezStreamDeviceInfoObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.ezStreamDeviceInfoIndex, rowIndex, cacheezStreamDeviceInfo, false);
        } else {
            // A null link is written explicitly, so a reused row drops any link it had before.
            Table.nativeNullifyLink(tableNativePtr, columnInfo.ezStreamDeviceInfoIndex, rowIndex);
        }

        Table.nativeSetLong(tableNativePtr, columnInfo.p2pKeyVersionIndex, rowIndex, ((DeviceConnectionInfoRealmProxyInterface)object).realmGet$p2pKeyVersion(), false);
        String realmGet$p2pLinkKey = ((DeviceConnectionInfoRealmProxyInterface)object).realmGet$p2pLinkKey();
        if (realmGet$p2pLinkKey != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.p2pLinkKeyIndex, rowIndex, realmGet$p2pLinkKey, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.p2pLinkKeyIndex, rowIndex, false);
        }
        return rowIndex;
    }

    /**
     * Batch form of insert. The table, native pointer and column indices are looked up once for
     * all objects. Each object follows the same find-or-create-by-key rule as insert.
     */
    public static void insertList(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.b(DeviceConnectionInfo.class);
        long tableNativePtr = table.getNativePtr();
        DeviceConnectionInfoColumnInfo columnInfo = (DeviceConnectionInfoColumnInfo) realm.g.c(DeviceConnectionInfo.class);
        long pkColumnIndex = columnInfo.deviceSerialIndex;
        DeviceConnectionInfo object = null;
        while (objects.hasNext()) {
            object = (DeviceConnectionInfo) objects.next();
            // Objects already in the cache are skipped, so an object repeated in the iterator, or
            // already written through a link, is written once.
            if(!cache.containsKey(object)) {
                // A managed object from a Realm with the same path is only recorded with its row
                // index. Its fields are not rewritten.
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).d().c != null && ((RealmObjectProxy) object).d().c.g().equals(realm.g())) {
                    cache.put(object, ((RealmObjectProxy) object).d().b.getIndex());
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
     * Builds an unmanaged copy of a managed object. It returns null when maxDepth is negative or
     * the source is null. The cache value pairs a depth with the copy, so shared and cyclic links
     * map to one unmanaged instance.
     */
    public static DeviceConnectionInfo createDetachedCopy(DeviceConnectionInfo realmObject, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        if (maxDepth < 0 || realmObject == null) {
            return null;
        }
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        DeviceConnectionInfo unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new DeviceConnectionInfo();
            // This object is recorded at depth 0; its link below is copied with depth 1 and the
            // same maxDepth.
            cache.put(realmObject, new CacheData<RealmModel>(0, unmanagedObject));
        } else {
            // A copy cached at depth 0 or less is already complete at this depth and is returned
            // as is.
            if (cachedObject.a <= 0) {
                return (DeviceConnectionInfo) cachedObject.b;
            } else {
                unmanagedObject = (DeviceConnectionInfo) cachedObject.b;
                // A copy cached deeper than 0 is reused but refilled, and its depth is set to 0,
                // so its links are followed again from here.
                cachedObject.a = 0;
            }
        }
        final DeviceConnectionInfoRealmProxyInterface unmanagedCopy = (DeviceConnectionInfoRealmProxyInterface) unmanagedObject;
        final DeviceConnectionInfoRealmProxyInterface realmSource = (DeviceConnectionInfoRealmProxyInterface) realmObject;
        // unmanagedObject is a plain DeviceConnectionInfo, not this proxy, so setting deviceSerial
        // here does not reach the throwing proxy setter.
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
        unmanagedCopy.realmSet$p2pKeyVersion(realmSource.realmGet$p2pKeyVersion());
        unmanagedCopy.realmSet$p2pLinkKey(realmSource.realmGet$p2pLinkKey());

        return unmanagedObject;
    }


    /**
     * An object for which RealmObject.b returns false prints only "Invalid object", and no field
     * is read. Null strings print as "null".
     */
    public String toString() {
        if (!RealmObject.b(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("DeviceConnectionInfo = proxy[");
        stringBuilder.append("{deviceSerial:");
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
        // The link is shown only as present or "null". Its contents are not printed, so a link
        // cycle cannot recurse here.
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

    /**
     * copyOrUpdate, insert and the link setters reach another object's realm and row through this
     * state.
     */
    @Override
    public ProxyState<?> d() {
        return proxyState;
    }

    /**
     * The hash comes from the Realm path, table name and row index, not from field values, so two
     * proxies for the same row hash alike. The row index is folded into an int: an index of 5
     * gives 5, and 4294967297 gives 1 ^ 1 = 0.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.c.g();
        String tableName = proxyState.b.getTable().b();
        long currentRow = proxyState.b.getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (currentRow ^ (currentRow >>> 32));
        return result;
    }

    /**
     * Equality means the same Realm path, the same table and the same row index. This matches
     * hashCode, and field values are not compared.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass is compared, so a plain DeviceConnectionInfo never equals a proxy, even with
        // identical fields.
        if (o == null || getClass() != o.getClass()) return false;

        DeviceConnectionInfoRealmProxy aDeviceConnectionInfo = (DeviceConnectionInfoRealmProxy)o;

        String path = proxyState.c.g();
        String otherPath = aDeviceConnectionInfo.proxyState.c.g();
        // Paths compare null-safely. Two null paths count as equal.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.b.getTable().b();
        String otherTableName = aDeviceConnectionInfo.proxyState.b.getTable().b();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (proxyState.b.getIndex() != aDeviceConnectionInfo.proxyState.b.getIndex()) return false;

        return true;
    }
}
