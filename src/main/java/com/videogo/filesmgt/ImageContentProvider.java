/*
 * Content provider for captured and downloaded media, backed by the images table of the app
 * database. Each call fetches the writable database anew through database(). Folder queries reuse
 * the same table.
 */
package com.videogo.filesmgt;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import unnamed.AppDatabase;
import unnamed.DatabaseProvider;

/**
 * Serves content://be.quanovik.accesscontrol.images: the pictures and videos the user captured or
 * downloaded ({@link Image.Provider#CONTENT_URI}) and their folders ({@link Image.Provider#FOLDER_URI},
 * one row per folderName), kept in the app's SQLite database.
 */
public class ImageContentProvider extends ContentProvider {

    /**
     * Nothing is opened here; the database is reached lazily on each call.
     */
    @Override
    public boolean onCreate() {
        return true;
    }

    private static SQLiteDatabase database() {
        return DatabaseProvider.getDatabase().getWritableDatabase();
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The folder URI runs a DISTINCT query on folderName only and ignores the caller's
        // projection, giving one row per folder.
        boolean folders = Image.Provider.FOLDER_URI.equals(uri);
        return database().query(folders, AppDatabase.IMAGES, folders ? new String[]{"folderName"} : projection,
                selection, selectionArgs, null, null, sortOrder, null);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Any URI inserts into the images table. SQLite returns -1 on failure, which becomes null;
        // otherwise the row id is appended, such as images/42.
        long id = database().insert(AppDatabase.IMAGES, null, values);
        return id < 0 ? null : ContentUris.withAppendedId(Image.Provider.CONTENT_URI, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Deletes and updates ignore the URI and act on whichever image rows the selection
        // matches.
        return database().delete(AppDatabase.IMAGES, selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return database().update(AppDatabase.IMAGES, values, selection, selectionArgs);
    }
}
