/*
 * Deletes expired rows from the tables of the retention entries: a() visits each entry, b()
 * unpacks its data source, threshold and exclusion list, c() reads the table name and rows from
 * that source, and e() deletes each row that is expired and not excluded, one transaction per row.
 * h() runs the same pass on the background executor.
 */
package com.instabug.library.internal.dataretention;

import java.util.Iterator;
import java.util.List;

import database.DatabaseManager;
import database.DatabaseWrapper;
import executor.BackgroundExecutor;

/**
 * Handles the removal of expired data.
 *
 */
public class c_2 {
    private final List a;

    public c_2(List sources) {
        a = sources;
    }

    /**
     * Run {@link #b} for all the registered {@link d_2 entries}
     */
    public void a() {
        for (d_2 entry : (List<d_2>) a) {
            b(entry);
        }
    }

    void b(d_2 entry) {
        // The second argument reaches f() as retentionMillis, where it is compared against a row's
        // age as a duration in milliseconds, not as a point in time.
        c(entry.d(), entry.c().b(), entry.b());
    }

    void c(h_2 source, long retentionDateThreshold, List excludedRows) {
        e(
                source.b(),
                source.a(),
                retentionDateThreshold,
                excludedRows
        );
    }

    void d(String tableName, f_2 row) {
        final DatabaseWrapper database = DatabaseManager.getInstance().openDatabase();
        // Matching both the identifier and the stored timestamp limits the delete to the row
        // exactly as it was read.
        final String where = row.a().a() + " = ? AND " + row.b().a() + " = ?";
        final String[] whereArgs = new String[]{
                (String) row.a().b(),
                ((Long) (row.b().b())).toString()
        };

        try {
            database.beginTransaction();
            database.delete(tableName, where, whereArgs);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            database.close();
        }
    }

    void e(String tableName, List rows, long retentionMillis, List excludedRows) {
        for (f_2 row : (List<f_2>) rows) {
            // f() runs first, so the exclusion check in g() is reached only for rows that are
            // already expired.
            if (f(row, retentionMillis) && !g(row, excludedRows)) {
                d(tableName, row);
            }
        }
    }


    boolean f(f_2 row, long retentionMillis) {
        // Treat a 0 timestamp as "never expires"
        if (((Long) row.b().b()) == 0) {
            return false;
        }

        // Example: with a threshold of 604,800,000 (seven days), a row stamped eight days ago has
        // an age of 691,200,000 and is deleted; a row stamped six days ago is kept.
        return System.currentTimeMillis() - ((Long) row.b().b()) > retentionMillis;
    }

    boolean g(f_2 row, List excludedRows) {
        // Exclusion lists are not supported: a non-empty one fails
        Iterator iterator = excludedRows.iterator();
        if (iterator.hasNext()) {
            b_2.a(iterator.next());
            throw null;
        }
        return false;
    }

    /**
     * Returns at once; the caller gets no signal when the pass finishes.
     */
    public void h() {
        BackgroundExecutor.runInBackground(new Runnable() {
            @Override
            public void run() {
                c_2.this.a();
            }
        });
    }
}
