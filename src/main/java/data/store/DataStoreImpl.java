/*
 * Implements DataStore by delegating to services looked up once in the constructor. fetch goes
 * only to the request scheduler, while refresh and clearCache reach both the scheduler and the
 * content cache.
 */
package data.store;

import content.ContentCache;
import content.RequestScheduler;
import errors.ErrorReporter;
import status.StatusHandler;
import cache.CacheManager;
import sync.SyncService;

import java.util.List;

import locator.ServiceLocator;

public class DataStoreImpl implements DataStore {

    private RequestScheduler primaryStore;
    private ContentCache secondaryStore;
    private ErrorReporter tertiaryStore;

    private SyncService syncManager;
    private StatusHandler handler;

    private CacheManager cacheManager;

    /**
     * Services are resolved once, at construction, so this instance keeps the ones ServiceLocator
     * returned at that moment.
     */
    public DataStoreImpl() {
        primaryStore = ServiceLocator.getRequestScheduler();
        secondaryStore = ServiceLocator.getContentCache();
        tertiaryStore = ServiceLocator.getErrorReporter();

        syncManager = ServiceLocator.getSyncService();
        handler = ServiceLocator.getStatusHandler();

        cacheManager = ServiceLocator.getCacheManager();
    }

    @Override
    public List fetch(String listingId) {
        return primaryStore.fetch(listingId);
    }

    @Override
    public void refresh() {
        primaryStore.refresh();

        secondaryStore.refresh();
    }

    @Override
    public void clearCache() {
        primaryStore.clearCache();

        secondaryStore.clearCache();

        // The status handler may be null; when present, it is reset after both caches are cleared.
        if (handler != null) {
            handler.reset();
        }
    }
}
