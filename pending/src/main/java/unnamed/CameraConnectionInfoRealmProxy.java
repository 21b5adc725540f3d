package unnamed;

import com.videogo.pre.model.camera.CameraConnectionInfo;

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

public final class CameraConnectionInfoRealmProxy extends CameraConnectionInfo
        implements CameraConnectionInfoRealmProxyInterface, RealmObjectProxy {

    /**
     * Built once when the class loads; getExpectedObjectSchemaInfo always returns this same
     * instance.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();
    /**
     * Holds the column index of each of the six persisted fields. The same six names, in the same
     * order, appear in FIELD_NAMES and createExpectedObjectSchemaInfo, and all three must change
     * together.
     */
    public static final class CameraConnectionInfoColumnInfo extends ColumnInfo {
        long cameraIdIndex;
        long channelNoIndex;
        long deviceSerialIndex;
        long streamBizUrlIndex;
        long videoLevelIndex;
        long capabilityIndex;

        CameraConnectionInfoColumnInfo(OsSchemaInfo schemaInfo) {
            // The 6 is the field count and must match the number of indices looked up below.
            super(6);
            // The class name used here must match the name in createExpectedObjectSchemaInfo and
            // getSimpleClassName.
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.a("CameraConnectionInfo");
            this.cameraIdIndex = a("cameraId", objectSchemaInfo);
            this.channelNoIndex = a("channelNo", objectSchemaInfo);
            this.deviceSerialIndex = a("deviceSerial", objectSchemaInfo);
            this.streamBizUrlIndex = a("streamBizUrl", objectSchemaInfo);
            this.videoLevelIndex = a("videoLevel", objectSchemaInfo);
            this.capabilityIndex = a("capability", objectSchemaInfo);
        }

        @Override
        public final void a(ColumnInfo src, ColumnInfo dst) {
            final CameraConnectionInfoColumnInfo srcInfo = (CameraConnectionInfoColumnInfo) src;
            final CameraConnectionInfoColumnInfo dstInfo = (CameraConnectionInfoColumnInfo) dst;
            dstInfo.cameraIdIndex = srcInfo.cameraIdIndex;
            dstInfo.channelNoIndex = srcInfo.channelNoIndex;
            dstInfo.deviceSerialIndex = srcInfo.deviceSerialIndex;
            dstInfo.streamBizUrlIndex = srcInfo.streamBizUrlIndex;
            dstInfo.videoLevelIndex = srcInfo.videoLevelIndex;
            dstInfo.capabilityIndex = srcInfo.capabilityIndex;
        }
    }

    /**
     * Both fields stay null until a() fills them. Every accessor below dereferences them, so they
     * must be set before any field access.
     */
    private CameraConnectionInfoColumnInfo columnInfo;
    private ProxyState<CameraConnectionInfo> proxyState;
    /**
     * Read-only, so callers cannot change the field list at runtime.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<>(6);
        fieldNames.add("cameraId");
        fieldNames.add("channelNo");
        fieldNames.add("deviceSerial");
        fieldNames.add("streamBizUrl");
        fieldNames.add("videoLevel");
        fieldNames.add("capability");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    public CameraConnectionInfoRealmProxy() {
        proxyState.a();
    }

    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // The 6 passed here is the property count and must equal the number of builder.a calls
        // below.
        OsObjectSchemaInfo.a builder = new OsObjectSchemaInfo.a("CameraConnectionInfo", 6);
        builder.a("cameraId", RealmFieldType.STRING, true, true, false);
        builder.a("channelNo", RealmFieldType.INTEGER, false, false, true);
        builder.a("deviceSerial", RealmFieldType.STRING, false, false, false);
        builder.a("streamBizUrl", RealmFieldType.STRING, false, false, false);
        builder.a("videoLevel", RealmFieldType.INTEGER, false, false, true);
        builder.a("capability", RealmFieldType.STRING, false, false, false);
        return builder.a();
    }

    @Override
    @SuppressWarnings("cast")
    public void a() {
        if (this.proxyState != null) {
            return;
        }
        final BaseRealm.RealmObjectContext context = BaseRealm.f.get();
        // The cast works only if the context was prepared with this class's column info, as
        // copyOrUpdate does before constructing a proxy.
        this.columnInfo = (CameraConnectionInfoColumnInfo) context.c;
        this.proxyState = new ProxyState<>(this);
        proxyState.c = context.a;
        proxyState.b = context.b;
        proxyState.d = context.d;
        proxyState.e = context.e;
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$cameraId() {
        proxyState.c.e();
        return proxyState.b.getString(columnInfo.cameraIdIndex);
    }

    @Override
    public void realmSet$cameraId(String value) {
        if (proxyState.a) {
            // The primary key is assigned when the row is created.
            return;
        }
        proxyState.c.e();
        throw new RealmException("Primary key field 'cameraId' cannot be changed after object was created.");
    }

    @Override
    public int realmGet$channelNo() {
        proxyState.c.e();
        // Stored as a long and narrowed to int, so only the low 32 bits are read. A stored
        // 4294967297 reads as 1.
        return (int) proxyState.b.getLong(columnInfo.channelNoIndex);
    }

    @Override
    public void realmSet$channelNo(int value) {
        // When proxyState.a is set, the value is written through the table only if proxyState.d is
        // also set. Otherwise it is dropped.
        if (proxyState.a) {
            if (proxyState.d) {
                RealmRow row = proxyState.b;
                row.getTable().a(columnInfo.channelNoIndex, row.getIndex(), value);
            }
            return;
        }

        proxyState.c.e();
        proxyState.b.setLong(columnInfo.channelNoIndex, value);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$deviceSerial() {
        proxyState.c.e();
        return proxyState.b.getString(columnInfo.deviceSerialIndex);
    }

    @Override
    public void realmSet$deviceSerial(String value) {
        if (proxyState.a) {
            if (proxyState.d) {
                RealmRow row = proxyState.b;
                // A null string is written as a null cell rather than passed to the string
                // overload.
                if (value == null) {
                    row.getTable().a(columnInfo.deviceSerialIndex, row.getIndex());
                } else {
                    row.getTable().a(columnInfo.deviceSerialIndex, row.getIndex(), value);
                }
            }
            return;
        }

        proxyState.c.e();
        // Null goes through setNull. setString is only reached with a non-null value.
        if (value == null) {
            proxyState.b.setNull(columnInfo.deviceSerialIndex);
            return;
        }
        proxyState.b.setString(columnInfo.deviceSerialIndex, value);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$streamBizUrl() {
        proxyState.c.e();
        return proxyState.b.getString(columnInfo.streamBizUrlIndex);
    }

    @Override
    public void realmSet$streamBizUrl(String value) {
        if (proxyState.a) {
            if (proxyState.d) {
                RealmRow row = proxyState.b;
                if (value == null) {
                    row.getTable().a(columnInfo.streamBizUrlIndex, row.getIndex());
                } else {
                    row.getTable().a(columnInfo.streamBizUrlIndex, row.getIndex(), value);
                }
            }
            return;
        }

        proxyState.c.e();
        if (value == null) {
            proxyState.b.setNull(columnInfo.streamBizUrlIndex);
            return;
        }
        proxyState.b.setString(columnInfo.streamBizUrlIndex, value);
    }

    @Override
    public int realmGet$videoLevel() {
        proxyState.c.e();
        // Narrowed to int like channelNo, so only the low 32 bits of the stored long survive.
        return (int) proxyState.b.getLong(columnInfo.videoLevelIndex);
    }

    @Override
    public void realmSet$videoLevel(int value) {
        if (proxyState.a) {
            if (proxyState.d) {
                RealmRow row = proxyState.b;
                row.getTable().a(columnInfo.videoLevelIndex, row.getIndex(), value);
            }
            return;
        }

        proxyState.c.e();
        proxyState.b.setLong(columnInfo.videoLevelIndex, value);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$capability() {
        proxyState.c.e();
        return proxyState.b.getString(columnInfo.capabilityIndex);
    }

    @Override
    public void realmSet$capability(String value) {
        if (proxyState.a) {
            if (proxyState.d) {
                RealmRow row = proxyState.b;
                if (value == null) {
                    row.getTable().a(columnInfo.capabilityIndex, row.getIndex());
                } else {
                    row.getTable().a(columnInfo.capabilityIndex, row.getIndex(), value);
                }
            }
            return;
        }

        proxyState.c.e();
        if (value == null) {
            proxyState.b.setNull(columnInfo.capabilityIndex);
            return;
        }
        proxyState.b.setString(columnInfo.capabilityIndex, value);
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    public static CameraConnectionInfoColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new CameraConnectionInfoColumnInfo(schemaInfo);
    }

    /**
     * Returns the same instance when the source already belongs to a Realm whose g() equals this
     * one's. Otherwise it updates the row with the same cameraId (only when update is true and
     * such a row exists) or creates a new row.
     */
    public static CameraConnectionInfo copyOrUpdate(Realm realm, CameraConnectionInfo object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        boolean canCreateNewObject = update;
        if (object instanceof RealmObjectProxy) {
            final RealmObjectProxy proxy = (RealmObjectProxy) object;
            final BaseRealm otherRealm = proxy.d().c;
            if (otherRealm != null) {
                // Sources bound to another Realm instance whose c differs are rejected instead of
                // copied.
                if (otherRealm.c != realm.c) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other" +
                            " threads cannot be copied into this Realm instance.");
                }
                if (otherRealm.g().equals(realm.g())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext realmObjectContext = BaseRealm.f.get();
        // A source already handled in this operation maps to its earlier result, so a repeated
        // object never produces a second row.
        final RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (CameraConnectionInfo) cachedRealmObject;
        }

        CameraConnectionInfo realmObject = null;

        if (canCreateNewObject) {
            final Table table = realm.b(CameraConnectionInfo.class);
            final long pkColumnIndex = ((CameraConnectionInfoColumnInfo) realm.g.c(CameraConnectionInfo.class)).cameraIdIndex;
            final String value = ((CameraConnectionInfoRealmProxyInterface) object).realmGet$cameraId();
            // A null key is looked up as a null cell, so at most one keyless row is reused.
            final long rowIndex = (value == null) ? table.f(pkColumnIndex) : table.a(pkColumnIndex, value);
            // -1 means no row has this key. The flag is cleared so the copy path creates one.
            if (rowIndex == -1L) {
                canCreateNewObject = false;
            } else {
                try {
                    // The new proxy's a() reads its row and column info from this context. It has
                    // to be set before the constructor runs.
                    realmObjectContext.a(realm, table.d(rowIndex), realm.g.c(CameraConnectionInfo.class), false, Collections.<String> emptyList());
                    realmObject = new CameraConnectionInfoRealmProxy();
                    cache.put(object, (RealmObjectProxy) realmObject);
                } finally {
                    // In finally so the context is reset even if constructing the proxy throws.
                    realmObjectContext.a();
                }
            }
        }

        return (canCreateNewObject) ? update(realm, realmObject, object, cache) : copy(realm, object, update, cache);
    }

    /**
     * Creates the row with its primary key in one step. The proxy's cameraId setter would throw if
     * the key were set afterwards.
     */
    private static CameraConnectionInfo copy(Realm realm, CameraConnectionInfo newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        final RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (CameraConnectionInfo) cachedRealmObject;
        } else {
            final CameraConnectionInfo realmObject = realm.a(CameraConnectionInfo.class, ((CameraConnectionInfoRealmProxyInterface) newObject).realmGet$cameraId(), Collections.<String> emptyList());
            // Cached before the fields are copied, matching copyOrUpdate, so a repeat lookup of
            // the same source finds the new object.
            cache.put(newObject, (RealmObjectProxy) realmObject);
            final CameraConnectionInfoRealmProxyInterface realmObjectSource = (CameraConnectionInfoRealmProxyInterface) newObject;
            final CameraConnectionInfoRealmProxyInterface realmObjectCopy = (CameraConnectionInfoRealmProxyInterface) realmObject;
            
            realmObjectCopy.realmSet$channelNo(realmObjectSource.realmGet$channelNo());
            realmObjectCopy.realmSet$deviceSerial(realmObjectSource.realmGet$deviceSerial());
            realmObjectCopy.realmSet$streamBizUrl(realmObjectSource.realmGet$streamBizUrl());
            realmObjectCopy.realmSet$videoLevel(realmObjectSource.realmGet$videoLevel());
            realmObjectCopy.realmSet$capability(realmObjectSource.realmGet$capability());
            return realmObject;
        }
    }

    public static long insert(Realm realm, CameraConnectionInfo object, Map<RealmModel, Long> cache) {
        // An object already managed by this Realm is not rewritten. Its existing row index is
        // returned.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).d().c != null && ((RealmObjectProxy)object).d().c.g().equals(realm.g())) {
            return ((RealmObjectProxy)object).d().b.getIndex();
        }
        Table table = realm.b(CameraConnectionInfo.class);
        long tableNativePtr = table.getNativePtr();
        CameraConnectionInfoColumnInfo columnInfo = (CameraConnectionInfoColumnInfo) realm.g.c(CameraConnectionInfo.class);
        long pkColumnIndex = columnInfo.cameraIdIndex;
        CameraConnectionInfoRealmProxyInterface cameraConnectionInfoRealmProxyInterface = (CameraConnectionInfoRealmProxyInterface) object;
        String primaryKeyValue = ((CameraConnectionInfoRealmProxyInterface) object).realmGet$cameraId();
        long rowIndex;
        if (primaryKeyValue == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
        }
        // An existing row with the same key is reused and all its other fields are overwritten, so
        // insert also acts as an update.
        if (rowIndex == -1) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
        }
        // The source is cached before its fields are written, so a later lookup of the same object
        // gets this row.
        cache.put(object, rowIndex);
        Table.nativeSetLong(tableNativePtr, columnInfo.channelNoIndex, rowIndex, cameraConnectionInfoRealmProxyInterface.realmGet$channelNo(), false);
        String realmGet$deviceSerial = cameraConnectionInfoRealmProxyInterface.realmGet$deviceSerial();
        if (realmGet$deviceSerial != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.deviceSerialIndex, rowIndex, realmGet$deviceSerial, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.deviceSerialIndex, rowIndex, false);
        }
        String realmGet$streamBizUrl = cameraConnectionInfoRealmProxyInterface.realmGet$streamBizUrl();
        if (realmGet$streamBizUrl != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.streamBizUrlIndex, rowIndex, realmGet$streamBizUrl, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.streamBizUrlIndex, rowIndex, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.videoLevelIndex, rowIndex, cameraConnectionInfoRealmProxyInterface.realmGet$videoLevel(), false);
        String realmGet$capability = cameraConnectionInfoRealmProxyInterface.realmGet$capability();
        if (realmGet$capability != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.capabilityIndex, rowIndex, realmGet$capability, false);
            return rowIndex;
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.capabilityIndex, rowIndex, false);
            return rowIndex;
        }
    }

    public static void insertList(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        // The table, pointer and column indices are resolved once and reused for every element.
        Table table = realm.b(CameraConnectionInfo.class);
        long tableNativePtr = table.getNativePtr();
        CameraConnectionInfoColumnInfo columnInfo = (CameraConnectionInfoColumnInfo) realm.g.c(CameraConnectionInfo.class);
        long pkColumnIndex = columnInfo.cameraIdIndex;
        while (objects.hasNext()) {
            CameraConnectionInfo object = (CameraConnectionInfo) objects.next();
            // Objects already in the cache, including repeats in the same iterator, are written
            // only once.
            if (!cache.containsKey(object)) {
                if (!(object instanceof RealmObjectProxy) || ((RealmObjectProxy)object).d().c == null || !((RealmObjectProxy)object).d().c.g().equals(realm.g())) {
                    CameraConnectionInfoRealmProxyInterface cameraConnectionInfoRealmProxyInterface = (CameraConnectionInfoRealmProxyInterface) object;
                    String primaryKeyValue = ((CameraConnectionInfoRealmProxyInterface) object).realmGet$cameraId();
                    long rowIndex;
                    if (primaryKeyValue == null) {
                        rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
                    } else {
                        rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
                    }
                    if (rowIndex == -1) {
                        rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
                    }
                    cache.put(object, rowIndex);
                    Table.nativeSetLong(tableNativePtr, columnInfo.channelNoIndex, rowIndex, cameraConnectionInfoRealmProxyInterface.realmGet$channelNo(), false);
                    String realmGet$deviceSerial = cameraConnectionInfoRealmProxyInterface.realmGet$deviceSerial();
                    if (realmGet$deviceSerial != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.deviceSerialIndex, rowIndex, realmGet$deviceSerial, false);
                    } else {
                        Table.nativeSetNull(tableNativePtr, columnInfo.deviceSerialIndex, rowIndex, false);
                    }
                    String realmGet$streamBizUrl = cameraConnectionInfoRealmProxyInterface.realmGet$streamBizUrl();
                    if (realmGet$streamBizUrl != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.streamBizUrlIndex, rowIndex, realmGet$streamBizUrl, false);
                    } else {
                        Table.nativeSetNull(tableNativePtr, columnInfo.streamBizUrlIndex, rowIndex, false);
                    }
                    Table.nativeSetLong(tableNativePtr, columnInfo.videoLevelIndex, rowIndex, cameraConnectionInfoRealmProxyInterface.realmGet$videoLevel(), false);
                    String realmGet$capability = cameraConnectionInfoRealmProxyInterface.realmGet$capability();
                    if (realmGet$capability != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.capabilityIndex, rowIndex, realmGet$capability, false);
                    } else {
                        Table.nativeSetNull(tableNativePtr, columnInfo.capabilityIndex, rowIndex, false);
                    }
                } else {
                    // Already managed by this Realm: reuse its row.
                    cache.put(object, ((RealmObjectProxy) object).d().b.getIndex());
                }
            }
        }
    }

    /**
     * Overwrites every non-key field of realmObject with newObject's values. cameraId is left
     * alone because its setter rejects changes.
     */
    static CameraConnectionInfo update(Realm realm, CameraConnectionInfo realmObject, CameraConnectionInfo newObject, Map<RealmModel, RealmObjectProxy> cache) {
        CameraConnectionInfoRealmProxyInterface realmObjectTarget = (CameraConnectionInfoRealmProxyInterface) realmObject;
        CameraConnectionInfoRealmProxyInterface realmObjectSource = (CameraConnectionInfoRealmProxyInterface) newObject;
        realmObjectTarget.realmSet$channelNo(realmObjectSource.realmGet$channelNo());
        realmObjectTarget.realmSet$deviceSerial(realmObjectSource.realmGet$deviceSerial());
        realmObjectTarget.realmSet$streamBizUrl(realmObjectSource.realmGet$streamBizUrl());
        realmObjectTarget.realmSet$videoLevel(realmObjectSource.realmGet$videoLevel());
        realmObjectTarget.realmSet$capability(realmObjectSource.realmGet$capability());
        return realmObject;
    }

    public static CameraConnectionInfo createDetachedCopy(CameraConnectionInfo realmObject, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // A negative depth or a null source yields null rather than a copy.
        if (maxDepth < 0 || realmObject == null) {
            return null;
        }
        final RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        CameraConnectionInfo unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new CameraConnectionInfo();
            // Cached at depth 0 before the fields are filled, so a repeated lookup of this source
            // returns the same unmanaged object.
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(0, unmanagedObject));
        } else {
            // A copy already made at depth 0 is complete and can be returned as is.
            if (cachedObject.a <= 0) {
                return (CameraConnectionInfo) cachedObject.b;
            } else {
                unmanagedObject = (CameraConnectionInfo) cachedObject.b;
                // A copy cached at a greater depth is reused and refilled, and its depth drops to
                // 0 so later lookups return it unchanged.
                cachedObject.a = 0;
            }
        }
        final CameraConnectionInfoRealmProxyInterface unmanagedCopy = (CameraConnectionInfoRealmProxyInterface) unmanagedObject;
        final CameraConnectionInfoRealmProxyInterface realmSource = (CameraConnectionInfoRealmProxyInterface) realmObject;
        unmanagedCopy.realmSet$cameraId(realmSource.realmGet$cameraId());
        unmanagedCopy.realmSet$channelNo(realmSource.realmGet$channelNo());
        unmanagedCopy.realmSet$deviceSerial(realmSource.realmGet$deviceSerial());
        unmanagedCopy.realmSet$streamBizUrl(realmSource.realmGet$streamBizUrl());
        unmanagedCopy.realmSet$videoLevel(realmSource.realmGet$videoLevel());
        unmanagedCopy.realmSet$capability(realmSource.realmGet$capability());

        return unmanagedObject;
    }

    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        // No field is read when RealmObject.b(this) is false.
        if (!RealmObject.b(this)) {
            return "Invalid object";
        }
        // A fresh object prints as CameraConnectionInfo =
        // proxy[{cameraId:null},{channelNo:0},{deviceSerial:null},{streamBizUrl:null},{videoLevel:0},{capability:null}].
        StringBuilder stringBuilder = new StringBuilder("CameraConnectionInfo = proxy[");
        stringBuilder.append("{cameraId:");
        stringBuilder.append(realmGet$cameraId() != null ? realmGet$cameraId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{channelNo:");
        stringBuilder.append(realmGet$channelNo());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{deviceSerial:");
        stringBuilder.append(realmGet$deviceSerial() != null ? realmGet$deviceSerial() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{streamBizUrl:");
        stringBuilder.append(realmGet$streamBizUrl() != null ? realmGet$streamBizUrl() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{videoLevel:");
        stringBuilder.append(realmGet$videoLevel());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{capability:");
        stringBuilder.append(realmGet$capability() != null ? realmGet$capability() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public ProxyState<?> d() {
        return proxyState;
    }

    @Override
    public int hashCode() {
        String realmName = proxyState.c.g();
        String tableName = proxyState.b.getTable().b();
        long rowIndex = proxyState.b.getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requires the exact proxy class, so a proxy never equals an unmanaged
        // CameraConnectionInfo.
        if (o == null || getClass() != o.getClass()) return false;

        CameraConnectionInfoRealmProxy aCameraConnectionInfo = (CameraConnectionInfoRealmProxy)o;

        String path = proxyState.c.g();
        String otherPath = aCameraConnectionInfo.proxyState.c.g();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.b.getTable().b();
        String otherTableName = aCameraConnectionInfo.proxyState.b.getTable().b();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Field values are never compared. Two proxies on the same path, table and row are equal.
        if (proxyState.b.getIndex() != aCameraConnectionInfo.proxyState.b.getIndex()) return false;

        return true;
    }

    /**
     * Must match the name used for the schema and column info.
     */
    public static String getSimpleClassName() {
        return "CameraConnectionInfo";
    }

}
