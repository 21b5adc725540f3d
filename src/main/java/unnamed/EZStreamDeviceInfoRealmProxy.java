/*
 * Binds the EZStreamDeviceInfo model to a Realm table with three columns: operationCode, key and
 * encryptType. The nested column info finds each column's index in the live schema.
 * injectObjectContext fills columnInfo and proxyState from the thread-local object context, and
 * every getter and setter then reads or writes the proxy's row at those indices. The static
 * helpers describe the expected schema and move values between managed and plain objects.
 * copyOrUpdate and insert write an object's values into a new row, and createDetachedCopy reads
 * them back into a plain instance. Each helper uses a cache keyed by the input object, so one
 * input gives one result.
 */
package unnamed;

import com.videogo.pre.model.device.EZStreamDeviceInfo;

import io.realm.BaseRealm;
import io.realm.ProxyState;
import io.realm.Realm;
import io.realm.RealmFieldType;
import io.realm.RealmModel;
import io.realm.RealmObject;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.RealmObjectProxy.CacheData;
import io.realm.internal.Row;
import io.realm.internal.Table;

import java.util.Collections;
import java.util.Map;

/**
 * Managed proxy for EZStreamDeviceInfo, the object DeviceConnectionInfo links to: every getter and setter goes
 * through proxyState and its row.
 */
public final class EZStreamDeviceInfoRealmProxy extends EZStreamDeviceInfo implements EZStreamDeviceInfoRealmProxyInterface, RealmObjectProxy {

    /**
     * Holds the column index of each of the three fields, looked up by name in the schema of the
     * open Realm.
     */
    public static final class EZStreamDeviceInfoColumnInfo extends ColumnInfo {
        long operationCodeCol;
        long keyCol;
        long encryptTypeCol;

        EZStreamDeviceInfoColumnInfo(OsSchemaInfo schemaInfo) {
            // Sized for the three columns registered below.
            super(3);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("EZStreamDeviceInfo");
            this.operationCodeCol = addColumnDetails("operationCode", objectSchemaInfo);
            this.keyCol = addColumnDetails("key", objectSchemaInfo);
            this.encryptTypeCol = addColumnDetails("encryptType", objectSchemaInfo);
        }

        @Override
        public final void copyColumnInfo(ColumnInfo columnInfo, ColumnInfo columnInfo2) {
            // Both arguments must be EZStreamDeviceInfoColumnInfo instances or the casts throw
            // ClassCastException; the three indices are copied from the first argument into the
            // second.
            EZStreamDeviceInfoColumnInfo source = (EZStreamDeviceInfoColumnInfo) columnInfo;
            EZStreamDeviceInfoColumnInfo target = (EZStreamDeviceInfoColumnInfo) columnInfo2;
            target.operationCodeCol = source.operationCodeCol;
            target.keyCol = source.keyCol;
            target.encryptTypeCol = source.encryptTypeCol;
        }
    }

    /**
     * Built once when the class loads and handed out unchanged by getExpectedObjectSchemaInfo.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("EZStreamDeviceInfo", 3);
        // The three flags after the type are primary key, indexed and required; neither string
        // column is any of these, so both accept null.
        builder.addPersistedProperty("operationCode", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("key", RealmFieldType.STRING, false, false, false);
        // encryptType is marked required, so its column cannot hold null, which matches the
        // primitive int accessors.
        builder.addPersistedProperty("encryptType", RealmFieldType.INTEGER, false, false, true);
        return builder.build();
    }

    /**
     * Both fields stay null until injectObjectContext runs; proxyState has no initializer, so a
     * value set while the superclass constructor runs is not overwritten afterwards.
     */
    private EZStreamDeviceInfoColumnInfo columnInfo;

    private ProxyState<EZStreamDeviceInfo> proxyState;

    public EZStreamDeviceInfoRealmProxy() {
        // Dereferences proxyState, so it must already be set by injectObjectContext at this point;
        // after this call the setters no longer take their under-construction path.
        this.proxyState.setConstructionFinished();
    }

    @Override
    public final void injectObjectContext() {
        // The body runs only on the first call; later calls keep the first context. The Realm,
        // row, default-value flag and excluded fields are all read from BaseRealm.objectContext as
        // it stands on the calling thread.
        if (this.proxyState == null) {
            BaseRealm.RealmObjectContext realmObjectContext = BaseRealm.objectContext.get();
            this.columnInfo = (EZStreamDeviceInfoColumnInfo) realmObjectContext.getColumnInfo();
            this.proxyState = new ProxyState<EZStreamDeviceInfo>(this);
            this.proxyState.setRealm$realm(realmObjectContext.getRealm());
            this.proxyState.setRow$realm(realmObjectContext.getRow());
            this.proxyState.setAcceptDefaultValue$realm(realmObjectContext.getAcceptDefaultValue());
            this.proxyState.setExcludeFields$realm(realmObjectContext.getExcludedFields());
        }
    }

    @Override
    public final String realmGet$operationCode() {
        // Checks that the owning Realm can still be used before the row is read.
        this.proxyState.getRealm$realm().checkIfValid();
        return this.proxyState.getRow$realm().getString(this.columnInfo.operationCodeCol);
    }

    @Override
    public final void realmSet$operationCode(String value) {
        // While the object is still under construction, a value is written only when default
        // values are accepted, and then through the table with the default flag set; otherwise the
        // assignment is dropped.
        if (this.proxyState.isUnderConstruction()) {
            if (this.proxyState.getAcceptDefaultValue$realm()) {
                Row row = this.proxyState.getRow$realm();
                if (value == null) {
                    row.getTable().setNull(this.columnInfo.operationCodeCol, row.getIndex(), true);
                } else {
                    row.getTable().setString(this.columnInfo.operationCodeCol, row.getIndex(), value, true);
                }
            }
            return;
        }
        this.proxyState.getRealm$realm().checkIfValid();
        // operationCode is a nullable column, so null is stored as a null cell rather than
        // rejected.
        if (value == null) {
            this.proxyState.getRow$realm().setNull(this.columnInfo.operationCodeCol);
        } else {
            this.proxyState.getRow$realm().setString(this.columnInfo.operationCodeCol, value);
        }
    }

    @Override
    public final String realmGet$key() {
        this.proxyState.getRealm$realm().checkIfValid();
        return this.proxyState.getRow$realm().getString(this.columnInfo.keyCol);
    }

    @Override
    public final void realmSet$key(String value) {
        if (this.proxyState.isUnderConstruction()) {
            if (this.proxyState.getAcceptDefaultValue$realm()) {
                Row row = this.proxyState.getRow$realm();
                if (value == null) {
                    row.getTable().setNull(this.columnInfo.keyCol, row.getIndex(), true);
                } else {
                    row.getTable().setString(this.columnInfo.keyCol, row.getIndex(), value, true);
                }
            }
            return;
        }
        this.proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            this.proxyState.getRow$realm().setNull(this.columnInfo.keyCol);
        } else {
            this.proxyState.getRow$realm().setString(this.columnInfo.keyCol, value);
        }
    }

    @Override
    public final int realmGet$encryptType() {
        this.proxyState.getRealm$realm().checkIfValid();
        // The column holds a long; narrowing to int keeps only the low 32 bits, so a stored
        // 4294967297 reads back as 1.
        return (int) this.proxyState.getRow$realm().getLong(this.columnInfo.encryptTypeCol);
    }

    @Override
    public final void realmSet$encryptType(int value) {
        if (this.proxyState.isUnderConstruction()) {
            if (this.proxyState.getAcceptDefaultValue$realm()) {
                Row row = this.proxyState.getRow$realm();
                // Unlike the string setters there is no null branch, since an int cannot be null
                // and the column is required.
                row.getTable().setLong(this.columnInfo.encryptTypeCol, row.getIndex(), value, true);
            }
            return;
        }
        this.proxyState.getRealm$realm().checkIfValid();
        this.proxyState.getRow$realm().setLong(this.columnInfo.encryptTypeCol, value);
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * The returned indices hold only for the schema passed in.
     */
    public static EZStreamDeviceInfoColumnInfo createColumnInfo(OsSchemaInfo osSchemaInfo) {
        return new EZStreamDeviceInfoColumnInfo(osSchemaInfo);
    }

    /**
     * Must match the name used in the expected schema and in the column lookup.
     */
    public static String getTableName() {
        return "EZStreamDeviceInfo";
    }

    /**
     * An object managed by this store is returned as it is; one copied earlier in the same call
     * chain returns that copy; anything else is copied into a new row.
     */
    public static EZStreamDeviceInfo copyOrUpdate(Realm realm, EZStreamDeviceInfo object, Map<RealmModel, RealmObjectProxy> cache) {
        // A proxy whose Realm runs on another thread is rejected. One from this thread and the
        // same file is returned unchanged. A proxy from a different Realm file falls through and
        // is copied like a plain object.
        if (object instanceof RealmObjectProxy) {
            ProxyState<?> proxyState = ((RealmObjectProxy) object).getProxyState();
            if (proxyState.getRealm$realm() != null) {
                BaseRealm baseRealm = proxyState.getRealm$realm();
                if (baseRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                } else if (baseRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        // During one copy operation the cache maps each source object to its copy, so meeting the
        // same source twice yields one row, not two.
        RealmObjectProxy cached = cache.get(object);
        if (cached != null) {
            return (EZStreamDeviceInfo) cached;
        }
        EZStreamDeviceInfo copy = realm.createObjectInternal(EZStreamDeviceInfo.class, false, Collections.<String>emptyList());
        // The new proxy is registered in the cache before any of its fields are set.
        cache.put(object, (RealmObjectProxy) copy);
        // The source must implement EZStreamDeviceInfoRealmProxyInterface or this cast throws; its
        // values are read through those accessors.
        EZStreamDeviceInfoRealmProxyInterface source = (EZStreamDeviceInfoRealmProxyInterface) object;
        EZStreamDeviceInfoRealmProxyInterface target = (EZStreamDeviceInfoRealmProxyInterface) copy;
        target.realmSet$operationCode(source.realmGet$operationCode());
        target.realmSet$key(source.realmGet$key());
        target.realmSet$encryptType(source.realmGet$encryptType());
        return copy;
    }

    /**
     * The row of an object already managed by this store, or a new row holding its values.
     */
    public static long insert(Realm realm, EZStreamDeviceInfo object, Map<RealmModel, Long> cache) {
        // A proxy of the same Realm file already has a row, so its index is returned and nothing
        // is written.
        if (object instanceof RealmObjectProxy) {
            ProxyState<?> proxyState = ((RealmObjectProxy) object).getProxyState();
            if (proxyState.getRealm$realm() != null && proxyState.getRealm$realm().getPath().equals(realm.getPath())) {
                return proxyState.getRow$realm().getIndex();
            }
        }
        Table table = realm.getTable(EZStreamDeviceInfo.class);
        long nativePtr = table.getNativePtr();
        EZStreamDeviceInfoColumnInfo columnInfo = (EZStreamDeviceInfoColumnInfo) realm.getSchema().getColumnInfo(EZStreamDeviceInfo.class);
        // The source object is mapped to the new row index as soon as the row exists.
        long rowIndex = OsObject.createRow(table);
        cache.put(object, rowIndex);
        EZStreamDeviceInfoRealmProxyInterface source = (EZStreamDeviceInfoRealmProxyInterface) object;
        String operationCode = source.realmGet$operationCode();
        if (operationCode != null) {
            // The trailing false marks each write as an ordinary value rather than a default.
            Table.nativeSetString(nativePtr, columnInfo.operationCodeCol, rowIndex, operationCode, false);
        } else {
            Table.nativeSetNull(nativePtr, columnInfo.operationCodeCol, rowIndex, false);
        }
        String key = source.realmGet$key();
        if (key != null) {
            Table.nativeSetString(nativePtr, columnInfo.keyCol, rowIndex, key, false);
        } else {
            Table.nativeSetNull(nativePtr, columnInfo.keyCol, rowIndex, false);
        }
        // encryptType is widened from int to long for the integer column.
        Table.nativeSetLong(nativePtr, columnInfo.encryptTypeCol, rowIndex, source.realmGet$encryptType(), false);
        return rowIndex;
    }

    /**
     * An unmanaged copy, null past maxDepth; repeated inputs share one copy.
     */
    public static EZStreamDeviceInfo createDetachedCopy(EZStreamDeviceInfo object, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        // Depth counts link levels from the top object: with maxDepth 0, the top object at depth 0
        // is still copied, and anything at depth 1 gives null.
        if (currentDepth > maxDepth || object == null) {
            return null;
        }
        EZStreamDeviceInfo copy;
        CacheData<RealmModel> cacheData = cache.get(object);
        if (cacheData == null) {
            copy = new EZStreamDeviceInfo();
            cache.put(object, new CacheData<RealmModel>(currentDepth, copy));
        } else if (currentDepth >= cacheData.depth) {
            return (EZStreamDeviceInfo) cacheData.object;
        } else {
            copy = (EZStreamDeviceInfo) cacheData.object;
            cacheData.depth = currentDepth;
        }
        EZStreamDeviceInfoRealmProxyInterface target = (EZStreamDeviceInfoRealmProxyInterface) copy;
        EZStreamDeviceInfoRealmProxyInterface source = (EZStreamDeviceInfoRealmProxyInterface) object;
        target.realmSet$operationCode(source.realmGet$operationCode());
        target.realmSet$key(source.realmGet$key());
        target.realmSet$encryptType(source.realmGet$encryptType());
        return copy;
    }

    @Override
    public final String toString() {
        // Checked first so that the getters below are called only on a valid object.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        // Example result: EZStreamDeviceInfo =
        // proxy[{operationCode:null},{key:abc},{encryptType:1}].
        StringBuilder stringBuilder = new StringBuilder("EZStreamDeviceInfo = proxy[");
        stringBuilder.append("{operationCode:");
        stringBuilder.append(realmGet$operationCode() != null ? realmGet$operationCode() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{key:");
        stringBuilder.append(realmGet$key() != null ? realmGet$key() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{encryptType:");
        stringBuilder.append(realmGet$encryptType());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public final ProxyState<?> getProxyState() {
        return this.proxyState;
    }

    @Override
    public final int hashCode() {
        // Combines the Realm path, table name and row index, the same three things equals
        // compares, so equal proxies hash alike. 527 is 17 times 31. With a null path, a null
        // table name and row index 5, the result is (527*31)*31 + 5 = 506452; the index is folded
        // from 64 to 32 bits by xoring its halves.
        String path = this.proxyState.getRealm$realm().getPath();
        String tableName = this.proxyState.getRow$realm().getTable().getName();
        long index = this.proxyState.getRow$realm().getIndex();
        return ((((path != null ? path.hashCode() : 0) + 527) * 31) + (tableName != null ? tableName.hashCode() : 0)) * 31
                + (int) (index ^ (index >>> 32));
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Only another EZStreamDeviceInfoRealmProxy can be equal; a plain model object with the
        // same values is not.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        EZStreamDeviceInfoRealmProxy other = (EZStreamDeviceInfoRealmProxy) obj;
        String path = this.proxyState.getRealm$realm().getPath();
        String otherPath = other.proxyState.getRealm$realm().getPath();
        // Two null paths count as equal, and likewise for table names below.
        if (path != null ? !path.equals(otherPath) : otherPath != null) {
            return false;
        }
        String tableName = this.proxyState.getRow$realm().getTable().getName();
        String otherTableName = other.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) {
            return false;
        }
        // Equal when the path, the table name and the row index all match; the field values are
        // never compared.
        return this.proxyState.getRow$realm().getIndex() == other.proxyState.getRow$realm().getIndex();
    }
}
