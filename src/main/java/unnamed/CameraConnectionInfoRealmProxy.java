/*
 * Binds the CameraConnectionInfo model to one row of a Realm table with six columns, where
 * cameraId is the primary key, and moves data between unmanaged instances and that table.
 * Instances read and write their row through proxyState and columnInfo. injectObjectContext fills
 * both from the object context that callers set just before constructing a proxy. Static helpers
 * cover the other directions: copyOrUpdate and copy build managed copies, insert and insertList
 * write rows through native table calls, update refreshes an existing row, and createDetachedCopy
 * makes an unmanaged snapshot. A managed instance's identity is its Realm path, table name and row
 * index.
 */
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
import io.realm.RealmModel;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.ColumnInfo;
import io.realm.internal.Row;

public final class CameraConnectionInfoRealmProxy extends CameraConnectionInfo
        implements CameraConnectionInfoRealmProxyInterface, RealmObjectProxy {

    /**
     * Built once at class load from the declared properties; getExpectedObjectSchemaInfo hands out
     * this same instance each time.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();
    /**
     * Holds the column index of each of the six fields, looked up by name in the schema so the
     * accessors never rely on fixed column positions.
     */
    public static final class CameraConnectionInfoColumnInfo extends ColumnInfo {
        long cameraIdIndex;
        long channelNoIndex;
        long deviceSerialIndex;
        long streamBizUrlIndex;
        long videoLevelIndex;
        long capabilityIndex;

        CameraConnectionInfoColumnInfo(OsSchemaInfo schemaInfo) {
            // The 6 matches the number of addColumnDetails calls that follow.
            super(6);
            // The name must match the one given to the schema builder and returned by
            // getSimpleClassName, or the lookup finds a different object schema.
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("CameraConnectionInfo");
            this.cameraIdIndex = addColumnDetails("cameraId", objectSchemaInfo);
            this.channelNoIndex = addColumnDetails("channelNo", objectSchemaInfo);
            this.deviceSerialIndex = addColumnDetails("deviceSerial", objectSchemaInfo);
            this.streamBizUrlIndex = addColumnDetails("streamBizUrl", objectSchemaInfo);
            this.videoLevelIndex = addColumnDetails("videoLevel", objectSchemaInfo);
            this.capabilityIndex = addColumnDetails("capability", objectSchemaInfo);
        }

        @Override
        public final void copyColumnInfo(ColumnInfo src, ColumnInfo dst) {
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
     * Set by injectObjectContext and null until that runs; every accessor reads its column index
     * from here.
     */
    private CameraConnectionInfoColumnInfo columnInfo;
    private ProxyState<CameraConnectionInfo> proxyState;
    /**
     * Field names in the same order as the schema properties, wrapped unmodifiable so callers
     * cannot change the shared list.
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
        // Ends the construction phase. After it, setters write to the row directly and the
        // cameraId setter throws; before it, setters take their under-construction branch.
        proxyState.setConstructionFinished();
    }

    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // The booleans after name and type are primary key, indexed and required. cameraId is an
        // indexed, nullable primary key, both int columns are required, and the other strings
        // accept null.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("CameraConnectionInfo", 6);
        builder.addPersistedProperty("cameraId", RealmFieldType.STRING, true, true, false);
        builder.addPersistedProperty("channelNo", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("deviceSerial", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("streamBizUrl", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("videoLevel", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("capability", RealmFieldType.STRING, false, false, false);
        return builder.build();
    }

    @Override
    @SuppressWarnings("cast")
    public void injectObjectContext() {
        // A second call keeps the first context, so a proxy stays bound to the row it got first.
        if (this.proxyState != null) {
            return;
        }
        // Reads the context that copyOrUpdate fills with set just before constructing a proxy and
        // empties in a finally block; the realm, row, default-value flag and excluded fields all
        // come from it.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (CameraConnectionInfoColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludedFields());
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$cameraId() {
        // checkIfValid throws on a closed Realm or on access from another thread, so every getter,
        // and every setter past construction, calls it before touching the row.
        proxyState.getRealm$realm().checkIfValid();
        // The column is nullable, so null comes back when the stored key is null.
        return proxyState.getRow$realm().getString(columnInfo.cameraIdIndex);
    }

    @Override
    public void realmSet$cameraId(String value) {
        if (proxyState.isUnderConstruction()) {
            // The primary key is assigned when the row is created.
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        // Past construction the primary key cannot change, so this setter always ends in an
        // exception once the Realm check passes.
        throw new RealmException("Primary key field 'cameraId' cannot be changed after object was created.");
    }

    @Override
    public int realmGet$channelNo() {
        proxyState.getRealm$realm().checkIfValid();
        // The column holds a long; the cast keeps only the low 32 bits, so a stored 4294967297
        // reads back as 1.
        return (int) proxyState.getRow$realm().getLong(columnInfo.channelNoIndex);
    }

    @Override
    public void realmSet$channelNo(int value) {
        // When proxyState.isUnderConstruction() is set, the value is written through the table only if proxyState.getAcceptDefaultValue$realm() is
        // also set. Otherwise it is dropped.
        if (proxyState.isUnderConstruction()) {
            if (proxyState.getAcceptDefaultValue$realm()) {
                Row row = proxyState.getRow$realm();
                // Goes through the table with the row index and passes the default flag as true,
                // unlike the plain row write used after construction.
                row.getTable().setLong(columnInfo.channelNoIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        // The column is required, so an int setter needs no null path here.
        proxyState.getRow$realm().setLong(columnInfo.channelNoIndex, value);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$deviceSerial() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.deviceSerialIndex);
    }

    @Override
    public void realmSet$deviceSerial(String value) {
        // Same construction rule as channelNo: the value reaches the table only when default
        // values are accepted, and is dropped otherwise.
        if (proxyState.isUnderConstruction()) {
            if (proxyState.getAcceptDefaultValue$realm()) {
                Row row = proxyState.getRow$realm();
                // Null needs setNull rather than setString; the column is declared nullable, so
                // this is allowed.
                if (value == null) {
                    row.getTable().setNull(columnInfo.deviceSerialIndex, row.getIndex(), true);
                } else {
                    row.getTable().setString(columnInfo.deviceSerialIndex, row.getIndex(), value, true);
                }
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        // Null clears the cell. Any other string, including an empty one, is stored as given.
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.deviceSerialIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.deviceSerialIndex, value);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$streamBizUrl() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.streamBizUrlIndex);
    }

    @Override
    public void realmSet$streamBizUrl(String value) {
        if (proxyState.isUnderConstruction()) {
            if (proxyState.getAcceptDefaultValue$realm()) {
                Row row = proxyState.getRow$realm();
                if (value == null) {
                    row.getTable().setNull(columnInfo.streamBizUrlIndex, row.getIndex(), true);
                } else {
                    row.getTable().setString(columnInfo.streamBizUrlIndex, row.getIndex(), value, true);
                }
            }
            return;
        }

        // Same write path as deviceSerial: check the Realm, then store either null or the string.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.streamBizUrlIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.streamBizUrlIndex, value);
    }

    @Override
    public int realmGet$videoLevel() {
        proxyState.getRealm$realm().checkIfValid();
        // Same 32-bit truncation of the stored long as channelNo.
        return (int) proxyState.getRow$realm().getLong(columnInfo.videoLevelIndex);
    }

    @Override
    public void realmSet$videoLevel(int value) {
        if (proxyState.isUnderConstruction()) {
            if (proxyState.getAcceptDefaultValue$realm()) {
                Row row = proxyState.getRow$realm();
                row.getTable().setLong(columnInfo.videoLevelIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.videoLevelIndex, value);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$capability() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.capabilityIndex);
    }

    @Override
    public void realmSet$capability(String value) {
        if (proxyState.isUnderConstruction()) {
            if (proxyState.getAcceptDefaultValue$realm()) {
                Row row = proxyState.getRow$realm();
                if (value == null) {
                    row.getTable().setNull(columnInfo.capabilityIndex, row.getIndex(), true);
                } else {
                    row.getTable().setString(columnInfo.capabilityIndex, row.getIndex(), value, true);
                }
            }
            return;
        }

        // Same null handling as the other string setters once construction has finished.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.capabilityIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.capabilityIndex, value);
    }

    /**
     * Returns the schema built at class load rather than building a new one per call.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Each call resolves the column indexes again from the schema it is given.
     */
    public static CameraConnectionInfoColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new CameraConnectionInfoColumnInfo(schemaInfo);
    }

    /**
     * Returns a managed CameraConnectionInfo for object, checked in this order. A proxy from
     * another thread's Realm throws, one already in this Realm file is returned unchanged, and a
     * source already in cache returns its proxy. After that, with update true, the primary key
     * decides between refreshing a matching row and copying into a new one.
     */
    public static CameraConnectionInfo copyOrUpdate(Realm realm, CameraConnectionInfo object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        // Starts as update and becomes false when no row has the key, so the last step falls back
        // to copy. Example: update true and cameraId "A" absent gives rowIndex -1, and copy
        // creates the row.
        boolean canCreateNewObject = update;
        if (object instanceof RealmObjectProxy) {
            final RealmObjectProxy proxy = (RealmObjectProxy) object;
            final BaseRealm otherRealm = proxy.getProxyState().getRealm$realm();
            if (otherRealm != null) {
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other" +
                            " threads cannot be copied into this Realm instance.");
                }
                // Same thread and same Realm path means the object is already managed here, so it
                // returns before cache is consulted.
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext realmObjectContext = BaseRealm.objectContext.get();
        // cache maps each source to the proxy made for it during this call tree, so a source met
        // twice yields one managed object.
        final RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (CameraConnectionInfo) cachedRealmObject;
        }

        CameraConnectionInfo realmObject = null;

        if (canCreateNewObject) {
            final Table table = realm.getTable(CameraConnectionInfo.class);
            final long pkColumnIndex = ((CameraConnectionInfoColumnInfo) realm.getSchema().getColumnInfo(CameraConnectionInfo.class)).cameraIdIndex;
            final String value = ((CameraConnectionInfoRealmProxyInterface) object).realmGet$cameraId();
            // The key column is nullable, so a null key is searched as a null cell; -1 means no
            // row matched.
            final long rowIndex = (value == null) ? table.findFirstNull(pkColumnIndex) : table.findFirstString(pkColumnIndex, value);
            if (rowIndex == -1L) {
                canCreateNewObject = false;
            } else {
                try {
                    // The context carries the realm, the matched row, the column indexes,
                    // acceptDefaultValue false and no excluded fields. The proxy built inside this
                    // window picks them up in injectObjectContext, and the finally block clears
                    // them even if construction fails.
                    realmObjectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(CameraConnectionInfo.class), false, Collections.<String> emptyList());
                    realmObject = new CameraConnectionInfoRealmProxy();
                    // Cached before update runs, so a repeat of the same source during this call
                    // gets this proxy.
                    cache.put(object, (RealmObjectProxy) realmObject);
                } finally {
                    realmObjectContext.clear();
                }
            }
        }

        return (canCreateNewObject) ? update(realm, realmObject, object, cache) : copy(realm, object, update, cache);
    }

    /**
     * Creates a new row keyed by the source's cameraId, then fills the other five fields from the
     * source.
     */
    private static CameraConnectionInfo copy(Realm realm, CameraConnectionInfo newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        final RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (CameraConnectionInfo) cachedRealmObject;
        } else {
            final CameraConnectionInfo realmObject = realm.createObjectInternal(CameraConnectionInfo.class, ((CameraConnectionInfoRealmProxyInterface) newObject).realmGet$cameraId(), false, Collections.<String> emptyList());
            // Cached before the fields are copied, so a revisit of newObject returns this object.
            cache.put(newObject, (RealmObjectProxy) realmObject);
            final CameraConnectionInfoRealmProxyInterface realmObjectSource = (CameraConnectionInfoRealmProxyInterface) newObject;
            final CameraConnectionInfoRealmProxyInterface realmObjectCopy = (CameraConnectionInfoRealmProxyInterface) realmObject;
            
            // cameraId is not copied here because createObjectInternal has already set it as the
            // key.
            realmObjectCopy.realmSet$channelNo(realmObjectSource.realmGet$channelNo());
            realmObjectCopy.realmSet$deviceSerial(realmObjectSource.realmGet$deviceSerial());
            realmObjectCopy.realmSet$streamBizUrl(realmObjectSource.realmGet$streamBizUrl());
            realmObjectCopy.realmSet$videoLevel(realmObjectSource.realmGet$videoLevel());
            realmObjectCopy.realmSet$capability(realmObjectSource.realmGet$capability());
            return realmObject;
        }
    }

    /**
     * Writes object into the table without building a proxy and returns its row index. An object
     * already managed by a Realm at this path returns its own row index and nothing is written.
     * Otherwise the row with the same key is found or created, and all five other columns are
     * overwritten.
     */
    public static long insert(Realm realm, CameraConnectionInfo object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).getProxyState().getRealm$realm() != null && ((RealmObjectProxy)object).getProxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).getProxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(CameraConnectionInfo.class);
        // The native pointer is fetched once so each cell write below is a direct static call.
        long tableNativePtr = table.getNativePtr();
        CameraConnectionInfoColumnInfo columnInfo = (CameraConnectionInfoColumnInfo) realm.getSchema().getColumnInfo(CameraConnectionInfo.class);
        long pkColumnIndex = columnInfo.cameraIdIndex;
        CameraConnectionInfoRealmProxyInterface cameraConnectionInfoRealmProxyInterface = (CameraConnectionInfoRealmProxyInterface) object;
        String primaryKeyValue = ((CameraConnectionInfoRealmProxyInterface) object).realmGet$cameraId();
        long rowIndex;
        if (primaryKeyValue == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
        }
        // No row holds this key, so a row holding only the key is created; for key "A" absent, the
        // new row's index is used for every write below.
        if (rowIndex == -1) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
        }
        // Recorded before the field writes so the cache already maps this object to its row.
        cache.put(object, rowIndex);
        // Every write in this method passes the default flag as false, unlike the
        // under-construction setters.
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
        // Both branches return the same rowIndex; they differ only in how the capability cell is
        // written.
        if (realmGet$capability != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.capabilityIndex, rowIndex, realmGet$capability, false);
            return rowIndex;
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.capabilityIndex, rowIndex, false);
            return rowIndex;
        }
    }

    /**
     * Batch form of insert. Table, native pointer and column indexes are resolved once, then each
     * object goes through the same find-or-create-and-write steps. Objects already in cache are
     * skipped, so a duplicate in objects is written only once.
     */
    public static void insertList(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(CameraConnectionInfo.class);
        long tableNativePtr = table.getNativePtr();
        CameraConnectionInfoColumnInfo columnInfo = (CameraConnectionInfoColumnInfo) realm.getSchema().getColumnInfo(CameraConnectionInfo.class);
        long pkColumnIndex = columnInfo.cameraIdIndex;
        while (objects.hasNext()) {
            CameraConnectionInfo object = (CameraConnectionInfo) objects.next();
            if (!cache.containsKey(object)) {
                // This branch handles any object that is not a proxy, has no Realm, or belongs to
                // a Realm at another path.
                if (!(object instanceof RealmObjectProxy) || ((RealmObjectProxy)object).getProxyState().getRealm$realm() == null || !((RealmObjectProxy)object).getProxyState().getRealm$realm().getPath().equals(realm.getPath())) {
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
                    cache.put(object, ((RealmObjectProxy) object).getProxyState().getRow$realm().getIndex());
                }
            }
        }
    }

    /**
     * Overwrites the five non-key fields of realmObject with values from newObject and returns
     * realmObject. The key is left alone because it is the value that found the row.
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

    /**
     * Builds an unmanaged CameraConnectionInfo with the current values of realmObject. A negative
     * maxDepth or a null source gives null. cache maps each source to its copy and the depth the
     * copy was made at, so repeated sources share one copy.
     */
    public static CameraConnectionInfo createDetachedCopy(CameraConnectionInfo realmObject, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        if (maxDepth < 0 || realmObject == null) {
            return null;
        }
        final RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        CameraConnectionInfo unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new CameraConnectionInfo();
            // Recorded at depth 0 because this copy is filled at the top level.
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(0, unmanagedObject));
        } else {
            // A copy already made at depth 0 is complete and can be returned as is.
            if (cachedObject.depth <= 0) {
                return (CameraConnectionInfo) cachedObject.object;
            } else {
                unmanagedObject = (CameraConnectionInfo) cachedObject.object;
                // Example: an entry stored at depth 2 is reused and reset to 0, then refilled
                // below so it is complete.
                cachedObject.depth = 0;
            }
        }
        final CameraConnectionInfoRealmProxyInterface unmanagedCopy = (CameraConnectionInfoRealmProxyInterface) unmanagedObject;
        final CameraConnectionInfoRealmProxyInterface realmSource = (CameraConnectionInfoRealmProxyInterface) realmObject;
        // The unmanaged copy takes the key as well, unlike copy, which hands the key to
        // createObjectInternal.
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
        // No field is read when RealmObject.isValid(this) is false.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        // Example output: CameraConnectionInfo =
        // proxy[{cameraId:A},{channelNo:1},{deviceSerial:null},{streamBizUrl:null},{videoLevel:0},{capability:null}];
        // null strings print as the word null.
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
    public ProxyState<?> getProxyState() {
        return proxyState;
    }

    @Override
    public int hashCode() {
        // The hash covers the same three values that equals compares (Realm path, table name and
        // row index), so equal proxies hash equally.
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit index into 32 bits. rowIndex 5 adds 5; for 4294967297 the high and low
        // halves are both 1, so they cancel to 0.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass means only another CameraConnectionInfoRealmProxy can be equal; a
        // plain CameraConnectionInfo never is, even with the same values.
        if (o == null || getClass() != o.getClass()) return false;

        CameraConnectionInfoRealmProxy aCameraConnectionInfo = (CameraConnectionInfoRealmProxy)o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aCameraConnectionInfo.proxyState.getRealm$realm().getPath();
        // The comparison handles null, and two null paths count as equal.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aCameraConnectionInfo.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (proxyState.getRow$realm().getIndex() != aCameraConnectionInfo.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }

    public static String getSimpleClassName() {
        // The same name used for the schema entry and the column-info lookup.
        return "CameraConnectionInfo";
    }

}
