/*
 * Lets other processes read and write PreferenceStore data through ContentResolver calls. Each
 * request encodes source, store name, method, key and encryption type as the five URI path
 * segments, which ProviderRequest parses. query answers typed single-key reads and contains checks
 * as one-row cursors with key and value columns. update stages a batch of ContentValues edits only
 * when the method is apply. Insert, delete and getType do nothing.
 */
package com.videogo.data.sharedpreference.internal

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import com.videogo.data.sharedpreference.EncryptType
import com.videogo.data.sharedpreference.Source
import com.videogo.util.LogUtil
import unnamed.PreferenceStore

/**
 * Provides access to [android.content.SharedPreferences] through a [ContentProvider].<br></br>
 * Only the mostly used methods are supported.<br></br>
 */
class SharedPreferencesContentProvider : ContentProvider() {

    /**
     * Parsing stops at the first missing or bad segment and only logs the error. For example, a
     * three-segment path sets source, spName and method, but leaves key null and encrypt unset,
     * and reading encrypt later throws UninitializedPropertyAccessException.
     */
    private class ProviderRequest(uri: Uri) {
        lateinit var source: Source
        lateinit var spName: String
        var method: String? = null
        var key: String? = null
        lateinit var encrypt: EncryptType

        init {
            val pathSegments = uri.pathSegments
            try {
                source = Source.fromString(pathSegments[0])
                spName = pathSegments[1]
                method = pathSegments[2]
                key = pathSegments[3]
                encrypt = EncryptType.fromString(pathSegments[4])
            } catch (e: Throwable) {
                LogUtil.error(tag, e)
            }

        }

    }

    override fun getType(uri: Uri): String? {
        return null
    }

    override fun insert(uri: Uri, contentValues: ContentValues?): Uri? {
        return null
    }

    override fun query(
        uri: Uri,
        projection: Array<String>?,
        selection: String?,
        selectionArgs: Array<String>?,
        sortOrder: String?,
    ): Cursor? {
        // The store is fetched before the method is checked, so even an unknown method needs valid
        // source and name segments.
        val r = ProviderRequest(uri)
        val store = PreferenceStore
            .getStore(r.spName, r.source)
        // The number passed to queryValue picks the typed getter: 1 String, 2 Int, 3 Long, 4
        // Float, 5 Boolean.
        return when (r.method) {
            "getString" -> queryValue(r, store, 1)
            "getInt" -> queryValue(r, store, 2)
            "getLong" -> queryValue(r, store, 3)
            "getFloat" -> queryValue(r, store, 4)
            "getBoolean" -> queryValue(r, store, 5)
            "getAll" -> {
                // 不支持
                throw UnsupportedOperationException()
            }
            "contains" -> {
                // The contains result is stored as 1 or 0, the same way queryValue stores
                // booleans.
                val matrixCursor = MatrixCursor(arrayOf(COLUMN_KEY, COLUMN_VALUE), 1)
                matrixCursor.addRow(
                    arrayOf(
                        r.key,
                        if (store.contains(r.key!!)) 1 else 0
                    )
                )
                matrixCursor
            }

            else ->
                null
        }
    }

    /**
     * Reads use a null default so that a missing key can be told apart: a key with no stored value
     * gives a cursor with zero rows, not a default value.
     */
    private fun queryValue(
        r: ProviderRequest,
        store: PreferenceStore,
        methodType: Int,
    ): Cursor? {
        val matrixCursor = MatrixCursor(arrayOf(COLUMN_KEY, COLUMN_VALUE), 1)
        val value: Any? =
            when (methodType) {
                1 ->
                    store
                        .get(r.key!!, null as String?, r.encrypt)

                2 -> store.get(r.key!!, null as Int?, r.encrypt)
                3 -> store.get(r.key!!, null as Long?, r.encrypt)
                4 -> store.get(r.key!!, null as Float?, r.encrypt)
                5 -> store.get(r.key!!, null as Boolean?, r.encrypt)
                else ->
                    null
            }
        if (value != null) {
            // Booleans become numbers so callers can read them with getInt; a stored false comes
            // back as the row (key, 0).
            val dbVal = if (value is Boolean) if (value) 1 else 0 else value
            matrixCursor.addRow(arrayOf<Any?>(r.key, dbVal))
        }
        return matrixCursor
    }

    override fun delete(uri: Uri, s: String?, strings: Array<String>?): Int {
        return 0
    }

    override fun update(uri: Uri, contentValues: ContentValues?, s: String?, strings: Array<out String>?): Int {
        val r = ProviderRequest(uri)
        // Only the apply method with a non-empty values set writes anything; any other request
        // returns 0 and changes nothing.
        if (contentValues != null && "apply" == r.method && contentValues.size() > 0) {
            val edit = PreferenceStore
                .getStore(r.spName, r.source)
                .edit(r.encrypt)
            // An entry whose key is literally clear calls clear() and is never stored as a value.
            for ((key, value) in contentValues.valueSet()) {
                // Check if any clear is required.
                if ("clear" == key) {
                    edit.clear()
                    continue
                }
                // A null value removes the key; value types not listed here, such as Double or
                // byte arrays, are skipped without error.
                if (value == null) {
                    edit.remove(key)
                } else if (value is Boolean) {
                    edit.putBoolean(key, value)
                } else if (value is String) {
                    edit.putString(key, value)
                } else if (value is Long) {
                    edit.putLong(key, value)
                } else if (value is Int) {
                    edit.putInt(key, value)
                } else if (value is Float) {
                    edit.putFloat(key, value)
                }
            }
            // All staged edits go through this single apply call.
            edit.apply()
        }
        // The result is always 0, so callers cannot learn how many keys changed.
        return 0
    }

    override fun onCreate(): Boolean {
        return true
    }

    companion object {
        private val tag get() = SharedPreferencesContentProvider::class.java.simpleName
        /**
         * Both query paths build their cursors with these two column names, so clients read
         * results by them.
         */
        const val COLUMN_KEY = "col_key"
        const val COLUMN_VALUE = "col_val"
    }

}
