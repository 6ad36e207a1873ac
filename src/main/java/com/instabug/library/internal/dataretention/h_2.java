package com.instabug.library.internal.dataretention;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import database.DatabaseManager;
import database.DatabaseWrapper;
import diagnostics.SdkLogger;

/**
 * Abstracts the retrieval of stored data down to a list of rows, each holding an
 * identifier and a timestamp.
 * <p>
 * This abstraction allows {@link c_2} to process different database
 * tables uniformly without needing to know the specific schemas of underlying storage.
 */
public abstract class h_2 {

    public abstract String b();

    /**
     * Executes the SQL query and maps the target date and identifier columns to
     * a generic list of {@code f_2}.
     *
     * @return A list containing the rows read from this data source.
     */
    public abstract List a();

    public static class a_2 {

        /**
         * Every row is read with no selection, but only the two named columns are fetched.
         */
        private List c(String tableName, String primaryColumn, String thresholdColumn) {
            final DatabaseWrapper database = DatabaseManager.getInstance().openDatabase();
            final String[] columns = new String[]{primaryColumn, thresholdColumn};
            final List rows = new ArrayList<>();

            Cursor cursor = null;
            try {
                cursor = database.query(
                        tableName,
                        columns,
                        null,
                        null,
                        null,
                        null,
                        null
                );

                // A null cursor or an empty table yields an empty list.
                if (cursor != null && cursor.getCount() > 0) {
                    // Column indexes are looked up once, before the loop; getColumnIndex gives -1
                    // for an absent column.
                    int pkIndex = cursor.getColumnIndex(primaryColumn);
                    int thresholdColumnIndex = cursor.getColumnIndex(thresholdColumn);
                    while (cursor.moveToNext()) {
                        String primary = cursor.getString(pkIndex);
                        // A stored timestamp of 0 is later treated by c_2 as never expiring.
                        long threshold = cursor.getLong(thresholdColumnIndex);
                        e_2 primaryProjection = new e_2(primaryColumn, primary);
                        e_2 thresholdProjection = new e_2(thresholdColumn, threshold);
                        rows.add(new f_2(primaryProjection, thresholdProjection));
                    }
                }
            } catch (Exception e) {
                // Any failure is logged and swallowed, and rows read before it are still returned,
                // so callers get a partial or empty list rather than an exception.
                SdkLogger.error("IBG-Core", "DB query failed: ", e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }

                // The database is closed in finally, so it is released even when the query throws.
                database.close();
            }

            return rows;
        }

        public h_2 a(
                final String tableName,
                final String primaryColumn,
                final String thresholdColumn
        ) {
            // Nothing is cached: every call to a() runs a fresh query against the table.
            return new h_2() {
                @Override
                public String b() {
                    return tableName;
                }

                @Override
                public List a() {
                    return c(tableName, primaryColumn, thresholdColumn);
                }
            };
        }


    }

}
