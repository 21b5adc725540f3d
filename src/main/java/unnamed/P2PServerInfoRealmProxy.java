/*
 * Maps the P2PServerInfo model onto a Realm table with a nullable string ip and a required integer
 * port. The static schema and column-info methods describe that table. injectObjectContext loads
 * columnInfo and proxyState from BaseRealm.objectContext, and the realmGet$/realmSet$ pairs then
 * work on the row held in proxyState. copyOrUpdate, insert and insertList carry objects into a
 * realm and share a caller's map, so a repeated object lands on one row, while createDetachedCopy
 * builds plain P2PServerInfo copies. Two proxies are equal and hash alike when they point at the
 * same realm path, table and row index.
 */
package unnamed;

import com.videogo.pre.model.device.P2PServerInfo;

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
 * Accessors never touch the fields inherited from P2PServerInfo; they go through proxyState, so an
 * instance works only after injectObjectContext has set it.
 */
public final class P2PServerInfoRealmProxy extends P2PServerInfo implements P2PServerInfoFields, RealmObjectProxy {

    // Column indices of the P2PServerInfo table.
    public static final class P2PServerInfoColumnInfo extends ColumnInfo {
        /**
         * Looked up by property name from the schema; the accessors find their columns only
         * through these two.
         */
        long ipCol;
        long portCol;

        /**
         * super(2) sizes the info for the two columns added below; both names must match those in
         * createExpectedObjectSchemaInfo.
         */
        P2PServerInfoColumnInfo(OsSchemaInfo schemaInfo) {
            super(2);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("P2PServerInfo");
            this.ipCol = addColumnDetails("ip", objectSchemaInfo);
            this.portCol = addColumnDetails("port", objectSchemaInfo);
        }

        @Override
        public final void copyColumnInfo(ColumnInfo columnInfo, ColumnInfo columnInfo2) {
            // Both arguments must be P2PServerInfoColumnInfo or the casts throw
            // ClassCastException; both indices are overwritten.
            P2PServerInfoColumnInfo source = (P2PServerInfoColumnInfo) columnInfo;
            P2PServerInfoColumnInfo target = (P2PServerInfoColumnInfo) columnInfo2;
            target.ipCol = source.ipCol;
            target.portCol = source.portCol;
        }
    }

    /**
     * Built once at class load and returned unchanged by getExpectedObjectSchemaInfo.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("P2PServerInfo", 2);
        // The flags are primary key, indexed and required: ip is optional, so every write of it
        // has a null branch, while port is required.
        builder.addPersistedProperty("ip", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("port", RealmFieldType.INTEGER, false, false, true);
        return builder.build();
    }

    /**
     * Filled only by injectObjectContext; the accessors depend on it.
     */
    private P2PServerInfoColumnInfo columnInfo;

    /**
     * Null until injectObjectContext; holds the realm, the row and the flags the setters test.
     */
    private ProxyState<P2PServerInfo> proxyState;

    private static final List<String> FIELD_NAMES;
    static {
        // Read-only list of the two property names in schema order.
        List arrayList = new ArrayList(2);
        arrayList.add("ip");
        arrayList.add("port");
        FIELD_NAMES = Collections.unmodifiableList(arrayList);
    }

    /**
     * proxyState must exist already; after this call the setters leave the under-construction
     * path.
     */
    public P2PServerInfoRealmProxy() {
        this.proxyState.setConstructionFinished();
    }

    @Override
    public final void injectObjectContext() {
        // The body runs once, and every value it stores comes from the same current object
        // context.
        if (this.proxyState == null) {
            BaseRealm.RealmObjectContext realmObjectContext = BaseRealm.objectContext.get();
            this.columnInfo = (P2PServerInfoColumnInfo) realmObjectContext.getColumnInfo();
            this.proxyState = new ProxyState(this);
            this.proxyState.setRealm$realm(realmObjectContext.getRealm());
            this.proxyState.setRow$realm(realmObjectContext.getRow());
            this.proxyState.setAcceptDefaultValue$realm(realmObjectContext.getAcceptDefaultValue());
            this.proxyState.setExcludeFields$realm(realmObjectContext.getExcludedFields());
        }
    }

    @Override
    public final String realmGet$ip() {
        // checkIfValid guards the read; the result can be null because ip is optional.
        this.proxyState.getRealm$realm().checkIfValid();
        return this.proxyState.getRow$realm().getString(this.columnInfo.ipCol);
    }

    /**
     * When proxyState.isUnderConstruction() is set, the write goes through the table only if proxyState.getAcceptDefaultValue$realm() is also set,
     * and is otherwise dropped. A null ip is stored as null.
     */
    @Override
    public final void realmSet$ip(String str) {
        if (this.proxyState.isUnderConstruction()) {
            if (this.proxyState.getAcceptDefaultValue$realm()) {
                Row realmRow = this.proxyState.getRow$realm();
                if (str == null) {
                    realmRow.getTable().setNull(this.columnInfo.ipCol, realmRow.getIndex(), true);
                } else {
                    realmRow.getTable().setString(this.columnInfo.ipCol, realmRow.getIndex(), str, true);
                }
            }
            return;
        }
        // Only a finished object reaches checkIfValid; under construction the method already
        // returned, whether or not anything was written.
        this.proxyState.getRealm$realm().checkIfValid();
        if (str == null) {
            this.proxyState.getRow$realm().setNull(this.columnInfo.ipCol);
        } else {
            this.proxyState.getRow$realm().setString(this.columnInfo.ipCol, str);
        }
    }

    @Override
    public final int realmGet$port() {
        // port is stored as a long and narrowed to int, so a stored 4294967297 would read back as
        // 1.
        this.proxyState.getRealm$realm().checkIfValid();
        return (int) this.proxyState.getRow$realm().getLong(this.columnInfo.portCol);
    }

    /**
     * Under construction with defaults accepted, the value is written through the table by row
     * index; under construction without them it is dropped; otherwise checkIfValid runs and the
     * row is updated.
     */
    @Override
    public final void realmSet$port(int i) {
        Row realmRow;
        if (this.proxyState.isUnderConstruction()) {
            if (this.proxyState.getAcceptDefaultValue$realm()) {
                realmRow = this.proxyState.getRow$realm();
                realmRow.getTable().setLong(this.columnInfo.portCol, realmRow.getIndex(), i, true);
            } else {
                return;
            }
        } else {
            this.proxyState.getRealm$realm().checkIfValid();
            this.proxyState.getRow$realm().setLong(this.columnInfo.portCol, i);
        }
    }

    /**
     * Returns the shared static instance, not a new one.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Creates fresh column info on each call from the given schema.
     */
    public static P2PServerInfoColumnInfo createColumnInfo(OsSchemaInfo osSchemaInfo) {
        return new P2PServerInfoColumnInfo(osSchemaInfo);
    }

    /**
     * A managed input on another thread throws IllegalArgumentException, and one already in a
     * realm at the same path comes back unchanged. Anything else is copied into a new managed
     * object unless the map already holds its copy.
     */
    public static P2PServerInfo copyOrUpdate(Realm realm, P2PServerInfo p2PServerInfo, Map<RealmModel, RealmObjectProxy> map) {
        if (p2PServerInfo instanceof RealmObjectProxy) {
            ProxyState proxyState = ((RealmObjectProxy) p2PServerInfo).getProxyState();
            if (proxyState.getRealm$realm() != null) {
                BaseRealm baseRealm = proxyState.getRealm$realm();
                if (baseRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                } else if (baseRealm.getPath().equals(realm.getPath())) {
                    return p2PServerInfo;
                }
            }
        }
        BaseRealm.objectContext.get();
        // The map pairs sources with copies for the whole operation, so a source met twice yields
        // one managed object.
        RealmObjectProxy realmObjectProxy = map.get(p2PServerInfo);
        if (realmObjectProxy != null) {
            return (P2PServerInfo) realmObjectProxy;
        }
        realmObjectProxy = map.get(p2PServerInfo);
        if (realmObjectProxy != null) {
            return (P2PServerInfo) realmObjectProxy;
        }
        P2PServerInfo p2PServerInfo2 = realm.createObjectInternal(P2PServerInfo.class, false, Collections.emptyList());
        // The pair is recorded before any field is copied.
        map.put(p2PServerInfo, (RealmObjectProxy) p2PServerInfo2);
        // The source is read through P2PServerInfoFields, so a source without that interface
        // throws ClassCastException.
        P2PServerInfoFields p2PServerInfoFields = (P2PServerInfoFields) p2PServerInfo;
        P2PServerInfoFields p2PServerInfoFields2 = (P2PServerInfoFields) p2PServerInfo2;
        // A null ip stays null in the new object, because the ip setter has its own null branch.
        p2PServerInfoFields2.realmSet$ip(p2PServerInfoFields.realmGet$ip());
        p2PServerInfoFields2.realmSet$port(p2PServerInfoFields.realmGet$port());
        return p2PServerInfo2;
    }

    /**
     * Returns the row index for the object. One already managed by a realm at the same path keeps
     * its row, with only the path compared; otherwise a new row is created and both columns are
     * written.
     */
    public static long insert(Realm realm, P2PServerInfo p2PServerInfo, Map<RealmModel, Long> map) {
        if (p2PServerInfo instanceof RealmObjectProxy) {
            ProxyState proxyState = ((RealmObjectProxy) p2PServerInfo).getProxyState();
            if (proxyState.getRealm$realm() != null && proxyState.getRealm$realm().getPath().equals(realm.getPath())) {
                return proxyState.getRow$realm().getIndex();
            }
        }
        Table table = realm.getTable(P2PServerInfo.class);
        long nativePtr = table.getNativePtr();
        P2PServerInfoColumnInfo p2PServerInfoColumnInfo = (P2PServerInfoColumnInfo) realm.getSchema().getColumnInfo(P2PServerInfo.class);
        long createRow = OsObject.createRow(table);
        // The source is mapped to its new row index before the columns are filled.
        map.put(p2PServerInfo, Long.valueOf(createRow));
        P2PServerInfoFields p2PServerInfoFields = (P2PServerInfoFields) p2PServerInfo;
        String realmGet$ip = p2PServerInfoFields.realmGet$ip();
        // A null ip goes through nativeSetNull; for example ip null and port 8000 gives a row with
        // a null ip and 8000 in port.
        if (realmGet$ip != null) {
            Table.nativeSetString(nativePtr, p2PServerInfoColumnInfo.ipCol, createRow, realmGet$ip, false);
        } else {
            Table.nativeSetNull(nativePtr, p2PServerInfoColumnInfo.ipCol, createRow, false);
        }
        // The final false flag matches the other native writes here.
        Table.nativeSetLong(nativePtr, p2PServerInfoColumnInfo.portCol, createRow, p2PServerInfoFields.realmGet$port(), false);
        return createRow;
    }

    /**
     * Table, pointer and column info are fetched once for the whole loop. Elements already in the
     * map are skipped, so duplicates add one row; an empty iterator writes nothing.
     */
    public static void insertList(Realm realm, Iterator<? extends RealmModel> it, Map<RealmModel, Long> map) {
        Table table = realm.getTable(P2PServerInfo.class);
        long nativePtr = table.getNativePtr();
        P2PServerInfoColumnInfo p2PServerInfoColumnInfo = (P2PServerInfoColumnInfo) realm.getSchema().getColumnInfo(P2PServerInfo.class);
        while (it.hasNext()) {
            P2PServerInfo p2PServerInfo = (P2PServerInfo) it.next();
            if (!map.containsKey(p2PServerInfo)) {
                if (p2PServerInfo instanceof RealmObjectProxy) {
                    ProxyState proxyState = ((RealmObjectProxy) p2PServerInfo).getProxyState();
                    // A managed object from the same realm path only records its existing row
                    // index.
                    if (proxyState.getRealm$realm() != null && proxyState.getRealm$realm().getPath().equals(realm.getPath())) {
                        map.put(p2PServerInfo, Long.valueOf(proxyState.getRow$realm().getIndex()));
                        continue;
                    }
                }
                // The new row is mapped before its columns are written, in the same order as
                // insert.
                long createRow = OsObject.createRow(table);
                map.put(p2PServerInfo, Long.valueOf(createRow));
                P2PServerInfoFields p2PServerInfoFields = (P2PServerInfoFields) p2PServerInfo;
                String realmGet$ip = p2PServerInfoFields.realmGet$ip();
                if (realmGet$ip != null) {
                    Table.nativeSetString(nativePtr, p2PServerInfoColumnInfo.ipCol, createRow, realmGet$ip, false);
                } else {
                    Table.nativeSetNull(nativePtr, p2PServerInfoColumnInfo.ipCol, createRow, false);
                }
                Table.nativeSetLong(nativePtr, p2PServerInfoColumnInfo.portCol, createRow, p2PServerInfoFields.realmGet$port(), false);
            }
        }
    }

    /**
     * Returns null past maxDepth or for null input; with maxDepth 0, a call at depth 0 makes a
     * copy and a call at depth 1 returns null.
     */
    public static P2PServerInfo createDetachedCopy(P2PServerInfo p2PServerInfo, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> map) {
        if (currentDepth > maxDepth || p2PServerInfo == null) {
            return null;
        }
        P2PServerInfo p2PServerInfo2;
        CacheData cacheData = map.get(p2PServerInfo);
        if (cacheData == null) {
            p2PServerInfo2 = new P2PServerInfo();
            map.put(p2PServerInfo, new CacheData(currentDepth, p2PServerInfo2));
        } else if (currentDepth >= cacheData.depth) {
            return (P2PServerInfo) cacheData.object;
        } else {
            p2PServerInfo2 = (P2PServerInfo) cacheData.object;
            cacheData.depth = currentDepth;
        }
        P2PServerInfoFields p2PServerInfoFields = (P2PServerInfoFields) p2PServerInfo2;
        P2PServerInfoFields p2PServerInfoFields2 = (P2PServerInfoFields) p2PServerInfo;
        p2PServerInfoFields.realmSet$ip(p2PServerInfoFields2.realmGet$ip());
        p2PServerInfoFields.realmSet$port(p2PServerInfoFields2.realmGet$port());
        return p2PServerInfo2;
    }

    @Override
    public final String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        // ip null and port 8000 give P2PServerInfo = proxy[{ip:null},{port:8000}].
        StringBuilder stringBuilder = new StringBuilder("P2PServerInfo = proxy[");
        stringBuilder.append("{ip:");
        stringBuilder.append(realmGet$ip() != null ? realmGet$ip() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{port:");
        stringBuilder.append(realmGet$port());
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
        // Hashes row identity, not the ip or port values. With a null path, a null table name and
        // index 7 the result is ((0+527)*31+0)*31+7 = 506454.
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
        // Only another P2PServerInfoRealmProxy can match; a plain P2PServerInfo with the same
        // values is unequal.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        P2PServerInfoRealmProxy other = (P2PServerInfoRealmProxy) obj;
        // Compares realm path, table name and row index in turn, the same three parts hashCode
        // uses; two null strings count as equal.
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
     * Must match the name given to the schema builder and the column-info lookup.
     */
    public static String getTableName() {
        return "P2PServerInfo";
    }
}
