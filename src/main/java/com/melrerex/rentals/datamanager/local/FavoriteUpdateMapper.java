/*
 * Converts between favorite table rows and FavoriteUpdate objects, using the column names from
 * FavoriteDbHelper's schema.
 */
package com.melrerex.rentals.datamanager.local;

import android.content.ContentValues;
import android.database.Cursor;

import com.melrerex.rentals.datamanager.model.FavoriteUpdate;

public abstract class FavoriteUpdateMapper {

    /**
     * The cursor must already point at a row. getColumnIndexOrThrow throws
     * IllegalArgumentException when a column is missing, so the query must select all five
     * columns. favored and is_manual read as true only for a stored value of exactly 1.
     */
    public static FavoriteUpdate fromCursor(Cursor cursor) {
        return new FavoriteUpdate(
            cursor.getString(cursor.getColumnIndexOrThrow("id")),
            cursor.getInt(cursor.getColumnIndexOrThrow("type")),
            cursor.getInt(cursor.getColumnIndexOrThrow("favored")) == 1,
            cursor.getInt(cursor.getColumnIndexOrThrow("is_manual")) == 1,
            cursor.getLong(cursor.getColumnIndexOrThrow("timestamp"))
        );
    }

    public static ContentValues toContentValues(FavoriteUpdate update) {
        ContentValues values = new ContentValues();
        values.put("id", update.id());
        values.put("type", update.type());
        values.put("favored", update.favored());
        values.put("is_manual", update.isManual());
        values.put("timestamp", update.timestamp());

        return values;
    }
}
