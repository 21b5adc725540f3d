/*
 * Maps the P2PInfo model onto a Realm table row holding a string primary key, deviceSerial, and a
 * list of links to P2PServerInfo rows. Instance getters and setters read and write through
 * proxyState's row, using column indexes from P2PInfoColumnInfo, so injectObjectContext must have
 * run before any accessor is used. The static helpers copy unmanaged objects into a Realm
 * (copyOrUpdate, copy, updateServerInfos), write them straight to tables without building proxies
 * (insert, insertList), or build unmanaged copies (createDetachedCopy). Each helper threads one
 * map from source object to result through every recursive call, so an object reached twice is
 * converted only once and cycles end. The static block builds the expected schema that
 * createColumnInfo resolves indexes against.
 */
package unnamed;

import com.videogo.pre.model.device.P2PInfo;
import com.videogo.pre.model.device.P2PServerInfo;

import io.realm.BaseRealm;
import io.realm.ProxyState;
import io.realm.Realm;
import io.realm.RealmFieldType;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.exceptions.RealmException;
import io.realm.internal.OsList;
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

//P2PInfo 的 Realm 数据库代理类
public final class P2PInfoRealmProxy extends P2PInfo implements P2PInfoProxyInterface, RealmObjectProxy {

    /**
     * Two-property schema for P2PInfo, built once in the static initializer and returned by
     * getExpectedObjectSchemaInfo.
     */
    private static final OsObjectSchemaInfo expectedSchemaInfo;
    /**
     * Both property names in schema order, wrapped as an unmodifiable list.
     */
    private static final List<String> fieldNames;
    /**
     * Column indexes for the bound table, taken from the object context in injectObjectContext.
     */
    private P2PInfoRealmProxy.P2PInfoColumnInfo columnInfo;
    /**
     * Binds this proxy to a Realm and a row; it stays null until injectObjectContext fills it.
     */
    private ProxyState<P2PInfo> proxyState;
    /**
     * Cached wrapper over the row's native link list, so repeated getter calls return the same
     * RealmList instance.
     */
    private RealmList<P2PServerInfo> serverInfosList;

    /**
     * Marks construction finished; from then on realmSet$deviceSerial throws and
     * realmSet$serverInfos skips its default-value filtering and copy step.
     */
    public P2PInfoRealmProxy() {
        proxyState.setConstructionFinished();
    }

    /**
     * Fills columnInfo and proxyState from the context returned by BaseRealm.objectContext.get(). A second
     * call returns at once because proxyState is already set, so the values captured first are
     * kept.
     */
    @Override
    public final void injectObjectContext() {
        if (proxyState != null) {
            return;
        }
        BaseRealm.RealmObjectContext realmObjectContext =
                BaseRealm.objectContext.get();
        // The cast assumes the context holds a P2PInfoColumnInfo such as createColumnInfo builds;
        // any other ColumnInfo type throws ClassCastException here.
        this.columnInfo = (P2PInfoRealmProxy.P2PInfoColumnInfo) realmObjectContext.getColumnInfo();

        this.proxyState = new ProxyState(this);
        this.proxyState.setRealm$realm(realmObjectContext.getRealm());
        this.proxyState.setRow$realm(realmObjectContext.getRow());
        this.proxyState.setAcceptDefaultValue$realm(realmObjectContext.getAcceptDefaultValue());
        this.proxyState.setExcludeFields$realm(realmObjectContext.getExcludedFields());
    }


    /**
     * Reads the primary-key string from the bound row; it can return null because the schema
     * declares the column as not required.
     */
    @Override
    public final String realmGet$deviceSerial() {
        this.proxyState.getRealm$realm().checkIfValid();
        return this.proxyState.getRow$realm().getString(this.columnInfo.deviceSerialIndex);

    }


    /**
     * The primary key is never written through this setter. When proxyState.isUnderConstruction() is false it throws,
     * and when proxyState.isUnderConstruction() is true the value is dropped.
     */
    @Override
    public final void realmSet$deviceSerial(String value) {
        ProxyState proxyState = this.proxyState;
        if (!proxyState.isUnderConstruction()) {
            // Validity is checked first, so a closed or wrong-thread Realm reports that error
            // rather than the primary-key message.
            proxyState.getRealm$realm().checkIfValid();
            throw new RealmException("Primary key field \'deviceSerial\' cannot be changed after object was created.");
        }
    }


    /**
     * Returns a live list whose contents reflect the row's stored links, not a snapshot.
     */
    @Override
    public final RealmList<P2PServerInfo> realmGet$serverInfos() {
        this.proxyState.getRealm$realm().checkIfValid();
        RealmList<P2PServerInfo> list = this.serverInfosList;
        if (list != null) {
            return list;
        } else {
            // The wrapper is built only on the first call and then reused from serverInfosList.
            Class cls = P2PServerInfo.class;
            OsList osList = this.proxyState.getRow$realm().getModelList(this.columnInfo.serverInfosIndex);
            this.serverInfosList = new RealmList<>(cls, osList, proxyState.getRealm$realm());
            return this.serverInfosList;
        }
    }


    /**
     * Replaces the stored serverInfos list. With proxyState.isUnderConstruction() set, the call is ignored unless
     * proxyState.getAcceptDefaultValue$realm() is true and "serverInfos" is not in proxyState.getExcludeFields$realm().
     */
    @Override
    public final void realmSet$serverInfos(RealmList<P2PServerInfo> list) {
        // One index counter serves both the in-place loop and the append loop, since only one of
        // them runs per call.
        int i2 = 0;
        if (this.proxyState.isUnderConstruction()) {
            boolean canCopy = this.proxyState.getAcceptDefaultValue$realm();
            if (!canCopy || this.proxyState.getExcludeFields$realm().contains("serverInfos")) {
                return;
            }
            // Unmanaged elements are copied into the Realm so that every element has a row to link
            // to; null and already-managed elements are kept as they are.
            if (list != null && !list.isManaged()) {
                Realm realm = (Realm) this.proxyState.getRealm$realm();
                RealmList list2 = new RealmList();
                for (P2PServerInfo p2PServerInfo : list) {
                    if (p2PServerInfo == null || RealmObject.isManaged(p2PServerInfo)) {
                        list2.add(p2PServerInfo);
                    } else {
                        list2.add(realm.copyToRealm(p2PServerInfo));
                    }
                }
                list = list2;
            }
        }

        this.proxyState.getRealm$realm().checkIfValid();
        OsList osList = this.proxyState.getRow$realm().getModelList(this.columnInfo.serverInfosIndex);
        // When sizes match, each position is overwritten in place; a 3-element list over 3 stored
        // links calls setRow for indexes 0, 1 and 2. Any size difference, or a null list, falls
        // through to clearing and re-appending.
        if (list != null && list.size() == OsList.nativeSize(osList.getNativePtr())) {
            int size = list.size();
            while (i2 < size) {
                P2PServerInfo p2PServerInfo = list.get(i2);
                // The element is validated before it is cast to RealmObjectProxy and its row index
                // is read.
                this.proxyState.checkValidObject(p2PServerInfo);
                osList.setRow((long) i2, ((RealmObjectProxy) p2PServerInfo).getProxyState().getRow$realm().getIndex());
                i2++;
            }
            return;
        }
        // The stored list is emptied first, so a null argument leaves it empty and a 2-element
        // argument over 3 stored links ends with exactly 2 appended rows.
        OsList.nativeRemoveAll(osList.getNativePtr());
        if (list == null) {
            return;
        }
        int size2 = list.size();
        while (i2 < size2) {
            P2PServerInfo p2PServerInfo2 = list.get(i2);
            this.proxyState.checkValidObject(p2PServerInfo2);
            osList.addRow((((RealmObjectProxy) p2PServerInfo2).getProxyState()).getRow$realm().getIndex());
            i2++;
        }
    }


    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedSchemaInfo;
    }


    /**
     * Resolves both column indexes by property name from the given schema; the result is what
     * injectObjectContext later casts back from the object context.
     */
    public static P2PInfoRealmProxy.P2PInfoColumnInfo createColumnInfo(OsSchemaInfo osSchemaInfo) {
        return new P2PInfoRealmProxy.P2PInfoColumnInfo(osSchemaInfo);
    }


    /**
     * Returns a managed P2PInfo for p2PInfo. An object already managed by a Realm at the same path
     * is returned unchanged, and one from a Realm on another thread throws. With update set and a
     * row matching deviceSerial, a new proxy is bound to that row and its serverInfos are replaced
     * via updateServerInfos; otherwise copy creates a fresh row. The map records each source
     * object's result.
     */
    public static P2PInfo copyOrUpdate(
            Realm realm, P2PInfo p2PInfo, boolean update, Map<RealmModel, RealmObjectProxy> map) {
        P2PInfoRealmProxy p2PInfoRealmProxy;
        boolean isProxy = p2PInfo instanceof RealmObjectProxy;
        if (isProxy) {
            RealmObjectProxy realmObjectProxy = (RealmObjectProxy) p2PInfo;
            if (realmObjectProxy.getProxyState().getRealm$realm() != null) {
                BaseRealm realm2 = realmObjectProxy.getProxyState().getRealm$realm();
                // The thread check runs before the path comparison, so a cross-thread object
                // throws even when both Realms share a path.
                if (realm2.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                } else if (realm2.getPath().equals(realm.getPath())) {
                    return p2PInfo;
                }
            }
        }
        BaseRealm.RealmObjectContext realmObjectContext =
                BaseRealm.objectContext.get();
        // An object already converted earlier in this call tree returns that result, which also
        // stops cycles.
        RealmObjectProxy realmObjectProxy2 = map.get(p2PInfo);
        if (realmObjectProxy2 != null) {
            return (P2PInfo) realmObjectProxy2;
        }
        if (update) {
            Table table = realm.getTable(P2PInfo.class);
            long primaryKeyColumn = ((P2PInfoRealmProxy.P2PInfoColumnInfo) realm.getSchema().getColumnInfo(P2PInfo.class)).deviceSerialIndex;
            String realmGet$deviceSerial = ((P2PInfoProxyInterface) p2PInfo).realmGet$deviceSerial();
            // A null key is looked up with findFirstNull because findFirstString needs a value; -1
            // means no row matched.
            long rowIndex = realmGet$deviceSerial == null ? table.findFirstNull(primaryKeyColumn) : table.findFirstString(primaryKeyColumn, realmGet$deviceSerial);
            if (rowIndex != -1) {
                // The context is filled before the constructor reads it. realmObjectContext.clear()
                // runs on success and again before the rethrow, so both exits call it once.
                try {
                    realmObjectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(P2PInfo.class), false, Collections.emptyList());
                    p2PInfoRealmProxy = new P2PInfoRealmProxy();
                    // The proxy is recorded before updateServerInfos recurses, so links that lead
                    // back to this object reuse it instead of copying it again.
                    map.put(p2PInfo, p2PInfoRealmProxy);
                    realmObjectContext.clear();
                } catch (Throwable th) {

                    realmObjectContext.clear();
                    throw th;
                }
            } else {
                // With no matching row, update is cleared so the final step creates a new row
                // through copy.
                update = false;
                p2PInfoRealmProxy = null;
            }
        } else {
            p2PInfoRealmProxy = null;
        }
        return update ? updateServerInfos(realm, p2PInfoRealmProxy, p2PInfo, map) : copy(realm, p2PInfo, map);
    }


    /**
     * Creates a new row keyed by deviceSerial and copies the serverInfos links into it, returning
     * the managed result.
     */
    private static P2PInfo copy(Realm realm, P2PInfo p2PInfo, Map<RealmModel, RealmObjectProxy> map) {
        RealmObjectProxy realmObjectProxy = map.get(p2PInfo);
        if (realmObjectProxy != null) {
            return (P2PInfo) realmObjectProxy;
        }
        P2PInfo p2PInfo2 = realm.createObjectInternal(P2PInfo.class, ((P2PInfoProxyInterface) p2PInfo).realmGet$deviceSerial(), false, Collections.emptyList());
        // The new object is recorded before the list is copied so that recursion reaching p2PInfo
        // again gets this object back.
        map.put(p2PInfo, (RealmObjectProxy) p2PInfo2);
        P2PInfoProxyInterface p2PInfoProxyInterface = (P2PInfoProxyInterface) p2PInfo;
        P2PInfoProxyInterface p2PInfoProxyInterface2 = (P2PInfoProxyInterface) p2PInfo2;
        RealmList<P2PServerInfo> realmGet$serverInfos = p2PInfoProxyInterface.realmGet$serverInfos();
        if (realmGet$serverInfos != null) {
            RealmList<P2PServerInfo> realmGet$serverInfos2 = p2PInfoProxyInterface2.realmGet$serverInfos();
            // The target list is cleared before appending, so it ends with the source's elements
            // in source order.
            realmGet$serverInfos2.clear();

            for (int i = 0; i < realmGet$serverInfos.size(); i++) {
                P2PServerInfo p2PServerInfo = realmGet$serverInfos.get(i);
                P2PServerInfo p2PServerInfo2 = (P2PServerInfo) map.get(p2PServerInfo);
                if (p2PServerInfo2 != null) {
                    realmGet$serverInfos2.add(p2PServerInfo2);
                } else {

                    // Elements not yet converted go through P2PServerInfoRealmProxy.copyOrUpdate
                    // with the same map, keeping shared elements as one row.
                    realmGet$serverInfos2.add(P2PServerInfoRealmProxy.copyOrUpdate(realm, p2PServerInfo, map));
                }
            }
        }
        return p2PInfo2;
    }


    /**
     * Writes p2PInfo straight into the table and returns its row index without building a proxy. A
     * managed object in a Realm at the same path returns its own row index. Otherwise an existing
     * row with the same deviceSerial is reused or a new one is created, then its link list is
     * synced with the source's serverInfos.
     */
    public static long insert(
            Realm realm, P2PInfo p2PInfo, Map<RealmModel, Long> map) {
        P2PInfo p2PInfo2 = p2PInfo;
        long serverInfoRowIndex;
        if (p2PInfo2 instanceof RealmObjectProxy) {
            RealmObjectProxy realmObjectProxy = (RealmObjectProxy) p2PInfo2;
            if (realmObjectProxy.getProxyState().getRealm$realm() != null && realmObjectProxy.getProxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return realmObjectProxy.getProxyState().getRow$realm().getIndex();
            }
        }
        Table table = realm.getTable(P2PInfo.class);
        long nativePtr = table.getNativePtr();
        P2PInfoRealmProxy.P2PInfoColumnInfo columnInfo =
                (P2PInfoRealmProxy.P2PInfoColumnInfo) realm.getSchema().getColumnInfo(P2PInfo.class);
        long primaryKeyColumn = columnInfo.deviceSerialIndex;
        P2PInfoProxyInterface p2PInfoProxyInterface = (P2PInfoProxyInterface) p2PInfo2;
        String realmGet$deviceSerial = p2PInfoProxyInterface.realmGet$deviceSerial();
        long nativeFindFirstNull = realmGet$deviceSerial == null ? Table.nativeFindFirstNull(nativePtr, primaryKeyColumn) : Table.nativeFindFirstString(nativePtr, primaryKeyColumn, realmGet$deviceSerial);
        // -1 from either search means no row holds this key yet, so a row carrying the key is
        // created.
        if (nativeFindFirstNull == -1) {
            nativeFindFirstNull = OsObject.createRowWithPrimaryKey(table, primaryKeyColumn, realmGet$deviceSerial);
        }
        long rowIndex = nativeFindFirstNull;
        // The row index is recorded before child rows are written, so a cycle back to this object
        // resolves to this row.
        map.put(p2PInfo2, rowIndex);
        OsList osList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.serverInfosIndex);
        RealmList<P2PServerInfo> realmGet$serverInfos = p2PInfoProxyInterface.realmGet$serverInfos();
        // A null or different-size source clears the stored links and appends; a 1-link row given
        // 3 elements ends with 3 appended links. An equal-size source is written position by
        // position below.
        if (realmGet$serverInfos == null || realmGet$serverInfos.size() != OsList.nativeSize(osList.getNativePtr())) {
            OsList.nativeRemoveAll(osList.getNativePtr());
            if (realmGet$serverInfos != null) {
                Iterator<P2PServerInfo> it = realmGet$serverInfos.iterator();
                while (it.hasNext()) {
                    P2PServerInfo next = it.next();
                    // Elements already written during this call reuse their recorded row instead
                    // of being inserted again.
                    Long l = map.get(next);
                    if (l == null) {
                        l = Long.valueOf(P2PServerInfoRealmProxy.insert(realm, next, map));
                    }
                    osList.addRow(l.longValue());
                }
                return rowIndex;
            }
            return rowIndex;
        }
        int size = realmGet$serverInfos.size();
        for (int i = 0; i < size; i++) {
            P2PServerInfo p2PServerInfo = realmGet$serverInfos.get(i);
            Long l2 = map.get(p2PServerInfo);
            if (l2 == null) {
                serverInfoRowIndex = P2PServerInfoRealmProxy.insert(realm, p2PServerInfo, map);
            } else {
                serverInfoRowIndex = l2.longValue();
            }
            osList.setRow((long) i, serverInfoRowIndex);
        }
        return rowIndex;
    }


    /**
     * Does what insert does for each element, but resolves the table, native pointer and column
     * indexes once for the whole batch and returns nothing. Elements already present in map,
     * including duplicates earlier in the same iterator, are skipped.
     */
    public static void insertList(
            Realm realm, Iterator<? extends RealmModel> it, Map<RealmModel, Long> map) {
        Iterator<? extends RealmModel> it2 = it;
        long serverInfoRowIndex;
        Table table = realm.getTable(P2PInfo.class);
        long nativePtr = table.getNativePtr();
        P2PInfoRealmProxy.P2PInfoColumnInfo columnInfo =
                (P2PInfoRealmProxy.P2PInfoColumnInfo) realm.getSchema().getColumnInfo(P2PInfo.class);
        long primaryKeyColumn = columnInfo.deviceSerialIndex;
        while (it.hasNext()) {
            P2PInfo p2PInfo = (P2PInfo) it2.next();
            if (!map.containsKey(p2PInfo)) {
                if (p2PInfo instanceof RealmObjectProxy) {
                    RealmObjectProxy realmObjectProxy = (RealmObjectProxy) p2PInfo;
                    if (realmObjectProxy.getProxyState().getRealm$realm() != null && realmObjectProxy.getProxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                        // A managed object in a Realm at the same path only has its existing row
                        // index recorded; its list is not touched.
                        map.put(p2PInfo, realmObjectProxy.getProxyState().getRow$realm().getIndex());
                        continue;
                    }
                }
                P2PInfoProxyInterface p2PInfoProxyInterface = (P2PInfoProxyInterface) p2PInfo;
                String realmGet$deviceSerial = p2PInfoProxyInterface.realmGet$deviceSerial();
                long nativeFindFirstNull = realmGet$deviceSerial == null ? Table.nativeFindFirstNull(nativePtr, primaryKeyColumn) : Table.nativeFindFirstString(nativePtr, primaryKeyColumn, realmGet$deviceSerial);
                if (nativeFindFirstNull == -1) {
                    nativeFindFirstNull = OsObject.createRowWithPrimaryKey(table, primaryKeyColumn, realmGet$deviceSerial);
                }
                long rowIndex = nativeFindFirstNull;
                map.put(p2PInfo, rowIndex);
                OsList osList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.serverInfosIndex);
                RealmList<P2PServerInfo> realmGet$serverInfos = p2PInfoProxyInterface.realmGet$serverInfos();
                // Same rule as in insert: null or different size clears and appends, equal size
                // overwrites each position.
                if (realmGet$serverInfos == null || realmGet$serverInfos.size() != OsList.nativeSize(osList.getNativePtr())) {
                    OsList.nativeRemoveAll(osList.getNativePtr());
                    if (realmGet$serverInfos != null) {
                        Iterator<P2PServerInfo> it3 = realmGet$serverInfos.iterator();
                        while (it3.hasNext()) {
                            P2PServerInfo next = it3.next();
                            Long l = map.get(next);
                            if (l == null) {
                                l = Long.valueOf(P2PServerInfoRealmProxy.insert(realm, next, map));
                            }
                            osList.addRow(l.longValue());
                        }
                    }
                } else {
                    int size = realmGet$serverInfos.size();
                    for (int i = 0; i < size; i++) {
                        P2PServerInfo p2PServerInfo = realmGet$serverInfos.get(i);
                        Long l2 = map.get(p2PServerInfo);
                        if (l2 == null) {
                            serverInfoRowIndex = P2PServerInfoRealmProxy.insert(realm, p2PServerInfo, map);
                        } else {
                            serverInfoRowIndex = l2.longValue();
                        }
                        osList.setRow((long) i, serverInfoRowIndex);
                    }
                }
            }
        }
    }


    /**
     * Builds an unmanaged copy of p2PInfo whose links are followed down to maxDepth. With maxDepth
     * 0 only deviceSerial is copied and serverInfos is set to null; with maxDepth 1 each element
     * is copied at depth 1 and no deeper. The map caches copies with the depth they were made at,
     * so shared objects yield one copy.
     */
    public static P2PInfo createDetachedCopy(
            P2PInfo p2PInfo, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> map) {
        P2PInfo p2PInfo2;
        // A negative depth or a null source yields null rather than a copy.
        if (maxDepth < 0 || p2PInfo == null) {
            return null;
        }
        RealmObjectProxy.CacheData cacheData = (RealmObjectProxy.CacheData) map.get(p2PInfo);
        if (cacheData == null) {
            p2PInfo2 = new P2PInfo();
            map.put(p2PInfo, new RealmObjectProxy.CacheData<>(0, p2PInfo2));
        } else if (cacheData.depth <= 0) {
            return (P2PInfo) cacheData.object;
        } else {
            P2PInfo p2PInfo3 = (P2PInfo) cacheData.object;
            cacheData.depth = 0;
            p2PInfo2 = p2PInfo3;
        }
        P2PInfoProxyInterface p2PInfoProxyInterface = (P2PInfoProxyInterface) p2PInfo2;
        P2PInfoProxyInterface p2PInfoProxyInterface2 = (P2PInfoProxyInterface) p2PInfo;
        p2PInfoProxyInterface.realmSet$deviceSerial(p2PInfoProxyInterface2.realmGet$deviceSerial());
        if (maxDepth == 0) {
            p2PInfoProxyInterface.realmSet$serverInfos(null);
        } else {
            RealmList<P2PServerInfo> realmGet$serverInfos = p2PInfoProxyInterface2.realmGet$serverInfos();
            RealmList<P2PServerInfo> realmList = new RealmList<>();
            // The new list is attached before it is filled; elements added afterwards land in the
            // list the copy holds.
            p2PInfoProxyInterface.realmSet$serverInfos(realmList);
            int size = realmGet$serverInfos.size();
            for (int i = 0; i < size; i++) {
                // Children are copied at current depth 1 against the same maxDepth and map.
                realmList.add(P2PServerInfoRealmProxy.createDetachedCopy(realmGet$serverInfos.get(i), 1, maxDepth, map));
            }
        }
        return p2PInfo2;
    }


    /**
     * Makes the managed row p2PInfo's serverInfos mirror the source p2PInfo2's list and returns
     * p2PInfo; each element is taken from map or converted with
     * P2PServerInfoRealmProxy.copyOrUpdate.
     */
    private static P2PInfo updateServerInfos(
            Realm realm, P2PInfo p2PInfo, P2PInfo p2PInfo2, Map<RealmModel, RealmObjectProxy> map) {
        P2PInfoProxyInterface p2PInfoProxyInterface = (P2PInfoProxyInterface) p2PInfo;
        P2PInfoProxyInterface p2PInfoProxyInterface2 = (P2PInfoProxyInterface) p2PInfo2;
        RealmList<P2PServerInfo> realmGet$serverInfos = p2PInfoProxyInterface2.realmGet$serverInfos();
        RealmList<P2PServerInfo> realmGet$serverInfos2 = p2PInfoProxyInterface.realmGet$serverInfos();
        // A null source or a size difference clears the target and appends, so a null source
        // leaves it empty; equal sizes overwrite each index with set.
        if (realmGet$serverInfos == null || realmGet$serverInfos.size() != realmGet$serverInfos2.size()) {
            realmGet$serverInfos2.clear();
            if (realmGet$serverInfos != null) {

                for (int i = 0; i < realmGet$serverInfos.size(); i++) {
                    P2PServerInfo p2PServerInfo = realmGet$serverInfos.get(i);
                    P2PServerInfo p2PServerInfo2 = (P2PServerInfo) map.get(p2PServerInfo);
                    if (p2PServerInfo2 != null) {
                        realmGet$serverInfos2.add(p2PServerInfo2);
                    } else {

                        realmGet$serverInfos2.add(P2PServerInfoRealmProxy.copyOrUpdate(realm, p2PServerInfo, map));
                    }
                }
            }
        } else {
            int size = realmGet$serverInfos.size();
            for (int i2 = 0; i2 < size; i2++) {
                P2PServerInfo p2PServerInfo3 = realmGet$serverInfos.get(i2);
                P2PServerInfo p2PServerInfo4 = (P2PServerInfo) map.get(p2PServerInfo3);
                if (p2PServerInfo4 != null) {
                    realmGet$serverInfos2.set(i2, p2PServerInfo4);
                } else {

                    realmGet$serverInfos2.set(i2, P2PServerInfoRealmProxy.copyOrUpdate(realm, p2PServerInfo3, map));
                }
            }
        }
        return p2PInfo;
    }


    /**
     * Gives "Invalid object" for a deleted or closed row; otherwise a serial of S1 with two links
     * prints P2PInfo = proxy[{deviceSerial:S1},{serverInfos:RealmList<P2PServerInfo>[2]}].
     */
    @Override
    public final String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder sb = new StringBuilder();
        sb.append("P2PInfo = proxy[");
        sb.append("{deviceSerial:");
        sb.append(realmGet$deviceSerial() != null ? realmGet$deviceSerial() : "null");
        sb.append("}");
        sb.append(",");
        sb.append("{serverInfos:");
        sb.append("RealmList<P2PServerInfo>[");
        sb.append(realmGet$serverInfos().size());
        sb.append("]");
        sb.append("}");
        sb.append("]");
        return sb.toString();
    }


    @Override
    public final ProxyState<?> getProxyState() {
        return this.proxyState;
    }


    /**
     * Hashes the Realm path, table name and row index, so proxies for the same row hash alike.
     * With both string hashes 0 and index 5: (0+527)*31 = 16337, +0, *31 = 506447, +5 = 506452.
     * The index's high and low 32 bits are XORed before the int cast.
     */
    @Override
    public final int hashCode() {
        String realmName = this.proxyState.getRealm$realm().getPath();
        String tableName = this.proxyState.getRow$realm().getTable().getName();
        long index = this.proxyState.getRow$realm().getIndex();
        int i = 0;
        int hashCode = realmName != null ? realmName.hashCode() : 0;
        if (tableName != null) {
            i = tableName.hashCode();
        }
        return ((((hashCode + 527) * 31) + i) * 31) + ((int) (index ^ (index >>> 32)));
    }


    /**
     * Two proxies are equal when they have the same class, Realm path, table name and row index,
     * the same fields that hashCode uses, so equal proxies share a hash.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        P2PInfoRealmProxy p2PInfoRealmProxy = (P2PInfoRealmProxy) obj;
        String realmName = this.proxyState.getRealm$realm().getPath();
        String otherRealmName = p2PInfoRealmProxy.proxyState.getRealm$realm().getPath();
        if (realmName != null) {
            if (!realmName.equals(otherRealmName)) {
                return false;
            }
        } else if (otherRealmName != null) {
            return false;
        }
        String tableName = this.proxyState.getRow$realm().getTable().getName();
        String otherTableName = p2PInfoRealmProxy.proxyState.getRow$realm().getTable().getName();
        if (tableName != null) {
            if (!tableName.equals(otherTableName)) {
                return false;
            }
        } else if (otherTableName != null) {
            return false;
        }
        return this.proxyState.getRow$realm().getIndex() == p2PInfoRealmProxy.proxyState.getRow$realm().getIndex();
    }

    /**
     * Model name used as the schema's class name and the table's class key.
     */
    public static String getSimpleClassName() {
        return "P2PInfo";
    }


    static {
        // The builder is sized for two properties. deviceSerial is a string that is the primary
        // key, indexed and not required; serverInfos is a list of links to the P2PServerInfo
        // class.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("P2PInfo", 2);
        builder.addPersistedProperty("deviceSerial", RealmFieldType.STRING, true, true, false);
        builder.addPersistedLinkProperty("serverInfos", RealmFieldType.LIST, "P2PServerInfo");
        expectedSchemaInfo = builder.build();
        ArrayList arrayList = new ArrayList(2);
        arrayList.add("deviceSerial");
        arrayList.add("serverInfos");
        fieldNames = Collections.unmodifiableList(arrayList);
    }


    /**
     * Holds the column indexes for the two properties, each looked up by name in the P2PInfo
     * object schema.
     */
    public static final class P2PInfoColumnInfo extends ColumnInfo {
        long deviceSerialIndex;
        long serverInfosIndex;

        P2PInfoColumnInfo(OsSchemaInfo osSchemaInfo) {
            // Capacity for the two columns added below.
            super(2);
            OsObjectSchemaInfo objectSchemaInfo = osSchemaInfo.getObjectSchemaInfo("P2PInfo");
            this.deviceSerialIndex = addColumnDetails("deviceSerial", objectSchemaInfo);
            this.serverInfosIndex = addColumnDetails("serverInfos", objectSchemaInfo);
        }


        /**
         * Copies both indexes from the first argument into the second; both must be
         * P2PInfoColumnInfo or the casts throw ClassCastException.
         */
        @Override
        public final void copyColumnInfo(ColumnInfo columnInfo, ColumnInfo columnInfo2) {
            P2PInfoRealmProxy.P2PInfoColumnInfo p2PInfoColumnInfo =
                    (P2PInfoRealmProxy.P2PInfoColumnInfo) columnInfo;
            P2PInfoRealmProxy.P2PInfoColumnInfo p2PInfoColumnInfo2 =
                    (P2PInfoRealmProxy.P2PInfoColumnInfo) columnInfo2;
            p2PInfoColumnInfo2.deviceSerialIndex = p2PInfoColumnInfo.deviceSerialIndex;
            p2PInfoColumnInfo2.serverInfosIndex = p2PInfoColumnInfo.serverInfosIndex;
        }
    }
}
