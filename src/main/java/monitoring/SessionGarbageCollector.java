/*
 * Removes stored monitoring spans that no longer belong to any cached session. collectGarbage
 * reads every cached session id, then runs the data store's delete with a selector. When that
 * selector is applied to a directory, filterIrrelevant returns the span directories whose ids are
 * missing from the list. The list is captured when collectGarbage runs, so a session cached after
 * that point still counts as absent.
 */
package monitoring;

import caching.SessionCacheManager;

import cleanup.GarbageCollector;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import logging.Logger;

import operations.SpansSelector;

import org.jetbrains.annotations.NotNull;

import sessions.CachedSession;

import wd.n_2;

public final class SessionGarbageCollector implements GarbageCollector {

    @NotNull
    private final SessionCacheManager sessionCacheManager;

    @NotNull
    private final DataStoreContract dataStore;

    public SessionGarbageCollector(@NotNull SessionCacheManager sessionCacheManager,
                                   @NotNull DataStoreContract dataStore) {
        n_2.f(sessionCacheManager, "sessionCacheManager");
        n_2.f(dataStore, "dataStore");
        this.sessionCacheManager = sessionCacheManager;
        this.dataStore = dataStore;
    }

    // Keeps the span directories whose ids are not among the cached sessions.
    private static final List filterIrrelevant(List cachedSessionsIds, OperationsDirectory directory) {
        n_2.f(cachedSessionsIds, "$cachedSessionsIds");
        n_2.f(directory, "directory");
        Iterable spanDirectories = directory.getSpanDirectories();
        ArrayList irrelevantDirs = new ArrayList<>();
        for (Object entry : spanDirectories) {
            // List.contains compares span ids to session ids with equals; an empty cache marks
            // every span directory as irrelevant.
            if (!cachedSessionsIds.contains(((SpanDirectory) entry).getSpanId())) {
                irrelevantDirs.add(entry);
            }
        }
        // The id list built here is used only for the log message; the method returns the
        // directories themselves.
        Collection irrelevantIds = new ArrayList<>(jd.o_2.q(irrelevantDirs, 10));
        Iterator iterator = irrelevantDirs.iterator();
        while (iterator.hasNext()) {
            irrelevantIds.add(((SpanDirectory) iterator.next()).getSpanId());
        }
        Logger.info("[Monitoring] Deduced irrelevant directories " + irrelevantIds, "IBG-SR");
        return irrelevantDirs;
    }

    @Override
    public void collectGarbage() {
        Logger.debug("[Monitoring] Garbage collector running...", "IBG-SR");
        // Mask 3: both filters left at their defaults.
        Iterable sessions = SessionCacheManager.DefaultImpls.getSessions$default(sessionCacheManager, null, null, 3, null);
        List cachedSessionsIds = new ArrayList(jd.o_2.q(sessions, 10));
        for (CachedSession session : (Iterable<CachedSession>) sessions) {
            cachedSessionsIds.add(session.getId());
        }

        Logger.info("[Monitoring] Found sessions " + cachedSessionsIds + " in cache", "IBG-SR");
        // The lambda captures cachedSessionsIds, so filtering uses the ids read now even though
        // the store's delete task applies it later.
        SpansSelector selector = directory -> filterIrrelevant(cachedSessionsIds, (OperationsDirectory) directory);
        dataStore.deleteSpans(selector);
    }
}
