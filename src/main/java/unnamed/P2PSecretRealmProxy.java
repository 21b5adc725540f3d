/*
 * Binds the P2PSecret model to a Realm table with four columns: version, saltIndex and expireTime
 * as integers, and data as a nullable string. The static schema and column-info methods describe
 * that table. injectObjectContext fills proxyState and columnInfo from BaseRealm.objectContext,
 * and each realmGet$/realmSet$ accessor then works on the current row through those two fields.
 * copyOrUpdate, insert and insertList carry objects into a realm and share a caller's map, so an
 * object met twice maps to one row. createDetachedCopy goes the other way, into plain P2PSecret
 * objects. Equality and hashing follow the realm path, table name and row index, never the stored
 * values.
 */
package unnamed;

import com.videogo.pre.model.config.P2PSecret;

import io.realm.BaseRealm;
import io.realm.ProxyState;
import io.realm.Realm;
import io.realm.RealmFieldType;
import io.realm.RealmObject;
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
 * Managed proxy for P2PSecret: every getter and setter goes through proxyState and the row in
 * proxyState.getRow$realm(), not through the fields inherited from P2PSecret.
 */
public final class P2PSecretRealmProxy extends P2PSecret implements P2PSecretFields, RealmObjectProxy {

    // Column indices of the P2PSecret table.
    public static final class P2PSecretColumnInfo extends ColumnInfo {
        /**
         * Column indices resolved by property name from the live schema; every accessor finds its
         * column through one of these four.
         */
        long versionCol;
        long saltIndexCol;
        long expireTimeCol;
        long dataCol;

        /**
         * The 4 passed to super is the number of columns added below, and each name must match one
         * given in createExpectedObjectSchemaInfo.
         */
        P2PSecretColumnInfo(OsSchemaInfo schemaInfo) {
            super(4);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("P2PSecret");
            this.versionCol = addColumnDetails("version", objectSchemaInfo);
            this.saltIndexCol = addColumnDetails("saltIndex", objectSchemaInfo);
            this.expireTimeCol = addColumnDetails("expireTime", objectSchemaInfo);
            this.dataCol = addColumnDetails("data", objectSchemaInfo);
        }

        @Override
        public final void copyColumnInfo(ColumnInfo columnInfo, ColumnInfo columnInfo2) {
            // Both arguments must be P2PSecretColumnInfo or the casts throw ClassCastException;
            // all four indices are overwritten, so the target then points at the source's columns.
            P2PSecretColumnInfo source = (P2PSecretColumnInfo) columnInfo;
            P2PSecretColumnInfo target = (P2PSecretColumnInfo) columnInfo2;
            target.versionCol = source.versionCol;
            target.saltIndexCol = source.saltIndexCol;
            target.expireTimeCol = source.expireTimeCol;
            target.dataCol = source.dataCol;
        }
    }

    /**
     * Built once when the class loads; getExpectedObjectSchemaInfo hands out this same instance.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("P2PSecret", 4);
        // The three flags are primary key, indexed and required: the integer columns are required,
        // while data is left optional, which is why every write of data has its own null branch.
        builder.addPersistedProperty("version", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("saltIndex", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("expireTime", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("data", RealmFieldType.STRING, false, false, false);
        return builder.build();
    }

    /**
     * Set only by injectObjectContext; every accessor reads its column index from here, so that
     * call must come first.
     */
    private P2PSecretColumnInfo columnInfo;

    /**
     * Null until injectObjectContext creates it; carries the owning realm, the backing row and the
     * construction and default-value flags that the setters branch on.
     */
    private ProxyState<P2PSecret> proxyState;

    private static final List<String> FIELD_NAMES;
    static {
        // Same names in the same order as the schema builder, kept as a read-only view.
        List arrayList = new ArrayList(4);
        arrayList.add("version");
        arrayList.add("saltIndex");
        arrayList.add("expireTime");
        arrayList.add("data");
        FIELD_NAMES = Collections.unmodifiableList(arrayList);
    }

    /**
     * proxyState must already exist when this body runs; marking construction finished moves later
     * setter calls off the under-construction path and onto the checked row writes.
     */
    public P2PSecretRealmProxy() {
        this.proxyState.setConstructionFinished();
    }

    @Override
    public final void injectObjectContext() {
        // The null check makes the injection happen once; a second call leaves the existing state
        // untouched.
        if (this.proxyState == null) {
            // Column info, realm, row and both flags all come from this one context object, so
            // they describe the same row of the same realm.
            BaseRealm.RealmObjectContext realmObjectContext = BaseRealm.objectContext.get();
            this.columnInfo = (P2PSecretColumnInfo) realmObjectContext.getColumnInfo();
            this.proxyState = new ProxyState(this);
            this.proxyState.setRealm$realm(realmObjectContext.getRealm());
            this.proxyState.setRow$realm(realmObjectContext.getRow());
            this.proxyState.setAcceptDefaultValue$realm(realmObjectContext.getAcceptDefaultValue());
            this.proxyState.setExcludeFields$realm(realmObjectContext.getExcludedFields());
        }
    }

    @Override
    public final int realmGet$version() {
        // checkIfValid runs before every read and every finished-object write in this class.
        this.proxyState.getRealm$realm().checkIfValid();
        // The column holds a long and the cast keeps only its low 32 bits, so a stored 4294967297
        // reads back as 1.
        return (int) this.proxyState.getRow$realm().getLong(this.columnInfo.versionCol);
    }

    /**
     * There are three paths. When proxyState.isUnderConstruction() and proxyState.getAcceptDefaultValue$realm() are both set, the value is written
     * through the row's table by row index. When proxyState.isUnderConstruction() is set but proxyState.getAcceptDefaultValue$realm() is not, the
     * write is silently dropped. Otherwise proxyState.getRealm$realm().checkIfValid() runs first, then the value is set on
     * the row.
     */
    @Override
    public final void realmSet$version(int i) {
        Row realmRow;
        if (this.proxyState.isUnderConstruction()) {
            if (this.proxyState.getAcceptDefaultValue$realm()) {
                realmRow = this.proxyState.getRow$realm();
                realmRow.getTable().setLong(this.columnInfo.versionCol, realmRow.getIndex(), i, true);
            } else {
                return;
            }
        } else {
            this.proxyState.getRealm$realm().checkIfValid();
            this.proxyState.getRow$realm().setLong(this.columnInfo.versionCol, i);
        }
    }

    @Override
    public final int realmGet$saltIndex() {
        this.proxyState.getRealm$realm().checkIfValid();
        return (int) this.proxyState.getRow$realm().getLong(this.columnInfo.saltIndexCol);
    }

    /**
     * Same three paths as realmSet$version, applied to saltIndexCol.
     */
    @Override
    public final void realmSet$saltIndex(int i) {
        Row realmRow;
        if (this.proxyState.isUnderConstruction()) {
            if (this.proxyState.getAcceptDefaultValue$realm()) {
                realmRow = this.proxyState.getRow$realm();
                realmRow.getTable().setLong(this.columnInfo.saltIndexCol, realmRow.getIndex(), i, true);
            } else {
                return;
            }
        } else {
            this.proxyState.getRealm$realm().checkIfValid();
            this.proxyState.getRow$realm().setLong(this.columnInfo.saltIndexCol, i);
        }
    }

    @Override
    public final long realmGet$expireTime() {
        this.proxyState.getRealm$realm().checkIfValid();
        // Unlike version and saltIndex, expireTime comes back as the full long with no narrowing.
        return this.proxyState.getRow$realm().getLong(this.columnInfo.expireTimeCol);
    }

    /**
     * Takes a long, so the whole value reaches the column; the branching matches realmSet$version.
     */
    @Override
    public final void realmSet$expireTime(long j) {
        Row realmRow;
        if (this.proxyState.isUnderConstruction()) {
            if (this.proxyState.getAcceptDefaultValue$realm()) {
                realmRow = this.proxyState.getRow$realm();
                realmRow.getTable().setLong(this.columnInfo.expireTimeCol, realmRow.getIndex(), j, true);
            } else {
                return;
            }
        } else {
            this.proxyState.getRealm$realm().checkIfValid();
            this.proxyState.getRow$realm().setLong(this.columnInfo.expireTimeCol, j);
        }
    }

    @Override
    public final String realmGet$data() {
        this.proxyState.getRealm$realm().checkIfValid();
        // Can return null, since data is the only optional column.
        return this.proxyState.getRow$realm().getString(this.columnInfo.dataCol);
    }

    /**
     * Same branching as realmSet$version, but a null value is written with setNull rather than
     * passed to setString.
     */
    @Override
    public final void realmSet$data(String str) {
        if (this.proxyState.isUnderConstruction()) {
            if (this.proxyState.getAcceptDefaultValue$realm()) {
                Row realmRow = this.proxyState.getRow$realm();
                if (str == null) {
                    realmRow.getTable().setNull(this.columnInfo.dataCol, realmRow.getIndex(), true);
                } else {
                    realmRow.getTable().setString(this.columnInfo.dataCol, realmRow.getIndex(), str, true);
                }
            }
            // Under construction the method ends here whether or not a default was written, so the
            // checkIfValid below runs only for a finished object.
            return;
        }
        this.proxyState.getRealm$realm().checkIfValid();
        if (str == null) {
            this.proxyState.getRow$realm().setNull(this.columnInfo.dataCol);
        } else {
            this.proxyState.getRow$realm().setString(this.columnInfo.dataCol, str);
        }
    }

    /**
     * Returns the static instance built at class load, not a new one per call.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Builds a new column-info object on each call, reading the indices from the given schema at
     * that moment.
     */
    public static P2PSecretColumnInfo createColumnInfo(OsSchemaInfo osSchemaInfo) {
        return new P2PSecretColumnInfo(osSchemaInfo);
    }

    /**
     * Managed inputs are checked first: one from a realm on another thread throws
     * IllegalArgumentException, and one already in a realm at the same path is returned unchanged.
     * An unmanaged object, or one from a same-thread realm at another path, is copied into a new
     * managed object unless the map already holds a copy.
     */
    public static P2PSecret copyOrUpdate(Realm realm, P2PSecret p2PSecret, Map<RealmModel, RealmObjectProxy> map) {
        if (p2PSecret instanceof RealmObjectProxy) {
            ProxyState proxyState = ((RealmObjectProxy) p2PSecret).getProxyState();
            if (proxyState.getRealm$realm() != null) {
                BaseRealm baseRealm = proxyState.getRealm$realm();
                if (baseRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                } else if (baseRealm.getPath().equals(realm.getPath())) {
                    return p2PSecret;
                }
            }
        }
        BaseRealm.objectContext.get();
        // The map pairs each source with its copy for the whole operation, so the same source met
        // twice yields the same managed object.
        RealmObjectProxy realmObjectProxy = map.get(p2PSecret);
        if (realmObjectProxy != null) {
            return (P2PSecret) realmObjectProxy;
        }
        realmObjectProxy = map.get(p2PSecret);
        if (realmObjectProxy != null) {
            return (P2PSecret) realmObjectProxy;
        }
        P2PSecret p2PSecret2 = realm.createObjectInternal(P2PSecret.class, false, Collections.emptyList());
        // The source is registered as soon as its new object exists, before any field is copied.
        map.put(p2PSecret, (RealmObjectProxy) p2PSecret2);
        // Values are read from the source through P2PSecretFields, so a source that does not
        // implement it throws ClassCastException here.
        P2PSecretFields p2PSecretFields = (P2PSecretFields) p2PSecret;
        P2PSecretFields p2PSecretFields2 = (P2PSecretFields) p2PSecret2;
        p2PSecretFields2.realmSet$version(p2PSecretFields.realmGet$version());
        p2PSecretFields2.realmSet$saltIndex(p2PSecretFields.realmGet$saltIndex());
        p2PSecretFields2.realmSet$expireTime(p2PSecretFields.realmGet$expireTime());
        p2PSecretFields2.realmSet$data(p2PSecretFields.realmGet$data());
        return p2PSecret2;
    }

    /**
     * Writes a P2PSecret into a new row and returns the row index. An object already managed by a
     * realm at the same path gets no new row, and its existing index is returned; unlike
     * copyOrUpdate, only the path is compared here, not the thread.
     */
    public static long insert(Realm realm, P2PSecret p2PSecret, Map<RealmModel, Long> map) {
        if (p2PSecret instanceof RealmObjectProxy) {
            ProxyState proxyState = ((RealmObjectProxy) p2PSecret).getProxyState();
            if (proxyState.getRealm$realm() != null && proxyState.getRealm$realm().getPath().equals(realm.getPath())) {
                return proxyState.getRow$realm().getIndex();
            }
        }
        Table table = realm.getTable(P2PSecret.class);
        long nativePtr = table.getNativePtr();
        P2PSecretColumnInfo p2PSecretColumnInfo = (P2PSecretColumnInfo) realm.getSchema().getColumnInfo(P2PSecret.class);
        long createRow = OsObject.createRow(table);
        // The new row index is mapped to the source before any column is written.
        map.put(p2PSecret, Long.valueOf(createRow));
        long versionColumn = p2PSecretColumnInfo.versionCol;
        P2PSecretFields p2PSecretFields = (P2PSecretFields) p2PSecret;
        // Values go straight to the native table pointer with the final flag false, one getter
        // call on the source per column.
        Table.nativeSetLong(nativePtr, versionColumn, createRow, p2PSecretFields.realmGet$version(), false);
        Table.nativeSetLong(nativePtr, p2PSecretColumnInfo.saltIndexCol, createRow, p2PSecretFields.realmGet$saltIndex(), false);
        Table.nativeSetLong(nativePtr, p2PSecretColumnInfo.expireTimeCol, createRow, p2PSecretFields.realmGet$expireTime(), false);
        String realmGet$data = p2PSecretFields.realmGet$data();
        // A null data is written with nativeSetNull, so an object with data null gets a row whose
        // data column is null while its three integers are still stored.
        if (realmGet$data != null) {
            Table.nativeSetString(nativePtr, p2PSecretColumnInfo.dataCol, createRow, realmGet$data, false);
        } else {
            Table.nativeSetNull(nativePtr, p2PSecretColumnInfo.dataCol, createRow, false);
        }
        return createRow;
    }

    /**
     * Table, native pointer and column info are fetched once and reused for every element. Objects
     * already in the map are skipped, so a duplicate in the iterator produces one row; an empty
     * iterator writes nothing.
     */
    public static void insertList(Realm realm, Iterator<? extends RealmModel> it, Map<RealmModel, Long> map) {
        Table table = realm.getTable(P2PSecret.class);
        long nativePtr = table.getNativePtr();
        P2PSecretColumnInfo p2PSecretColumnInfo = (P2PSecretColumnInfo) realm.getSchema().getColumnInfo(P2PSecret.class);
        while (it.hasNext()) {
            P2PSecret p2PSecret = (P2PSecret) it.next();
            if (!map.containsKey(p2PSecret)) {
                if (p2PSecret instanceof RealmObjectProxy) {
                    ProxyState proxyState = ((RealmObjectProxy) p2PSecret).getProxyState();
                    // A managed object from a realm at the same path only records its existing row
                    // index and adds no row.
                    if (proxyState.getRealm$realm() != null && proxyState.getRealm$realm().getPath().equals(realm.getPath())) {
                        map.put(p2PSecret, Long.valueOf(proxyState.getRow$realm().getIndex()));
                        continue;
                    }
                }
                // Row creation and column writes follow the same order and null rule as insert.
                long createRow = OsObject.createRow(table);
                map.put(p2PSecret, Long.valueOf(createRow));
                long versionColumn = p2PSecretColumnInfo.versionCol;
                P2PSecretFields p2PSecretFields = (P2PSecretFields) p2PSecret;
                Table.nativeSetLong(nativePtr, versionColumn, createRow, p2PSecretFields.realmGet$version(), false);
                Table.nativeSetLong(nativePtr, p2PSecretColumnInfo.saltIndexCol, createRow, p2PSecretFields.realmGet$saltIndex(), false);
                Table.nativeSetLong(nativePtr, p2PSecretColumnInfo.expireTimeCol, createRow, p2PSecretFields.realmGet$expireTime(), false);
                String realmGet$data = p2PSecretFields.realmGet$data();
                if (realmGet$data != null) {
                    Table.nativeSetString(nativePtr, p2PSecretColumnInfo.dataCol, createRow, realmGet$data, false);
                } else {
                    Table.nativeSetNull(nativePtr, p2PSecretColumnInfo.dataCol, createRow, false);
                }
            }
        }
    }

    /**
     * Returns null when currentDepth exceeds maxDepth or the input is null; for example
     * currentDepth 2 with maxDepth 1 gives null. The map keeps each source's copy together with
     * the depth at which it was made.
     */
    public static P2PSecret createDetachedCopy(P2PSecret p2PSecret, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> map) {
        if (currentDepth > maxDepth || p2PSecret == null) {
            return null;
        }
        P2PSecret p2PSecret2;
        CacheData cacheData = map.get(p2PSecret);
        if (cacheData == null) {
            // The copy is created with new, not through a realm, so no row stands behind it.
            p2PSecret2 = new P2PSecret();
            map.put(p2PSecret, new CacheData(currentDepth, p2PSecret2));
        } else if (currentDepth >= cacheData.depth) {
            return (P2PSecret) cacheData.object;
        } else {
            p2PSecret2 = (P2PSecret) cacheData.object;
            cacheData.depth = currentDepth;
        }
        P2PSecretFields p2PSecretFields = (P2PSecretFields) p2PSecret2;
        P2PSecretFields p2PSecretFields2 = (P2PSecretFields) p2PSecret;
        p2PSecretFields.realmSet$version(p2PSecretFields2.realmGet$version());
        p2PSecretFields.realmSet$saltIndex(p2PSecretFields2.realmGet$saltIndex());
        p2PSecretFields.realmSet$expireTime(p2PSecretFields2.realmGet$expireTime());
        p2PSecretFields.realmSet$data(p2PSecretFields2.realmGet$data());
        return p2PSecret2;
    }

    /**
     * When RealmObject.isValid(this) is false, this returns before any getter runs. A null data value
     * prints as "null".
     */
    @Override
    public final String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        // With version 3, saltIndex 1, expireTime 100 and data null the result is P2PSecret =
        // proxy[{version:3},{saltIndex:1},{expireTime:100},{data:null}].
        StringBuilder stringBuilder = new StringBuilder("P2PSecret = proxy[");
        stringBuilder.append("{version:");
        stringBuilder.append(realmGet$version());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{saltIndex:");
        stringBuilder.append(realmGet$saltIndex());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{expireTime:");
        stringBuilder.append(realmGet$expireTime());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{data:");
        stringBuilder.append(realmGet$data() != null ? realmGet$data() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public final ProxyState<?> getProxyState() {
        // Null until injectObjectContext has run.
        return this.proxyState;
    }

    @Override
    public final int hashCode() {
        // Hashes row identity, not field values; 527 is 17 times 31. With a null path, a null
        // table name and index 5 the result is ((0+527)*31+0)*31+5 = 506452.
        String path = this.proxyState.getRealm$realm().getPath();
        String tableName = this.proxyState.getRow$realm().getTable().getName();
        long index = this.proxyState.getRow$realm().getIndex();
        // The long index is folded to an int by XORing its high and low halves, so index
        // 4294967297 folds to 0.
        return ((((path != null ? path.hashCode() : 0) + 527) * 31) + (tableName != null ? tableName.hashCode() : 0)) * 31
                + (int) (index ^ (index >>> 32));
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Only another instance of this exact class can match, so a plain P2PSecret with identical
        // values is unequal.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        P2PSecretRealmProxy other = (P2PSecretRealmProxy) obj;
        // Equal means same realm path, same table name and same row index, the same three parts
        // hashCode uses; two null paths or two null names count as equal.
        String name = this.proxyState.getRealm$realm().getPath();
        String otherName = other.proxyState.getRealm$realm().getPath();
        if (name != null ? !name.equals(otherName) : otherName != null) {
            return false;
        }
        name = this.proxyState.getRow$realm().getTable().getName();
        otherName = other.proxyState.getRow$realm().getTable().getName();
        if (name != null ? !name.equals(otherName) : otherName != null) {
            return false;
        }
        if (this.proxyState.getRow$realm().getIndex() != other.proxyState.getRow$realm().getIndex()) {
            return false;
        }
        return true;
    }

    /**
     * Must match the name given to the schema builder and to the column-info lookup.
     */
    public static String getTableName() {
        return "P2PSecret";
    }
}
