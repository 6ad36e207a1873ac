/*
 * Defines the schema of the local favorite table through the SupportSQLite open-helper callback.
 * The table is created on the first open, and any version upgrade drops and recreates it, so
 * stored rows do not survive an upgrade. Each statement runs in its own transaction.
 */
package com.melrerex.rentals.datamanager.local;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;

public class FavoriteDbHelper extends SupportSQLiteOpenHelper.Callback {

    public FavoriteDbHelper() {
        // database version
        super(1);
    }

    @Override
    public void onCreate(SupportSQLiteDatabase db) {
        createTable(db);
    }

    @Override
    public void onUpgrade(SupportSQLiteDatabase db, int oldVersion, int newVersion) {
        dropTable(db);
        createTable(db);
    }

    private void createTable(SupportSQLiteDatabase db) {
        db.beginTransaction();
        try {
            // These column names must match the ones FavoriteUpdateMapper reads and writes.
            // favored and is_manual hold booleans as integers, and id as primary key allows one
            // row per favorite id.
            db.execSQL("CREATE TABLE favorite (id TEXT NOT NULL PRIMARY KEY, type INTEGER NOT NULL, favored INTEGER NOT NULL, is_manual INTEGER NOT NULL, timestamp INTEGER NOT NULL ); ");
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private void dropTable(SupportSQLiteDatabase db) {
        db.beginTransaction();
        try {
            db.execSQL("DROP TABLE IF EXISTS favorite;");
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
