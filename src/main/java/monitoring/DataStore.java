/*
 * Stores monitoring analytics in span-scoped directories, running each operation as a task on the
 * executor under the key "sr-monitoring-store-exec". Public methods only wrap a task. The static
 * task methods do the work against operationsDirectory, which initialize, beginSpan, endSpan and
 * shutdown replace and the other tasks read. Writes take a longer path: write and enqueueLog pass
 * the data to the throttler along with writeAction. writeAction calls flushTask, which schedules
 * writeTask, and writeTask stores the data under the data's own span id. Methods that return a
 * Future let callers wait for the task's result.
 */
package monitoring;

import executors.TaskExecutor;

import java.util.List;
import java.util.concurrent.Future;

import logging.Logger;

import operations.CleanseSpansSelector;
import operations.CreateOperation;
import operations.CreationStep;
import operations.DataDirectory;
import operations.DeleteOperation;
import operations.OperationRunner;
import operations.QueryOperation;
import operations.ShutdownSpansSelector;
import operations.SpanIdTarget;
import operations.SpansAggregator;
import operations.SpansSelector;
import operations.WriteOperation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import throttling.ItemCardBinding;
import throttling.Throttler;

import wd.n_2;

public final class DataStore implements DataStoreContract {

    @NotNull
    private final TaskExecutor executor;

    @NotNull
    private final Throttler throttler;

    /**
     * Shared by the span tasks, which each set a span id on it and then call create, so its span
     * id is whatever the last of those tasks set.
     */
    @NotNull
    private final OperationsDirectory.Factory opsDirectoryFactory;

    /**
     * Null until the initialize task or the beginSpan task has run; every task that reads it
     * passes the value it holds at that moment to OperationRunner.execute.
     */
    @Nullable
    private OperationsDirectory operationsDirectory;
    /**
     * Callback handed to the throttler; each call it receives goes through flushTask, so the
     * actual write is scheduled as its own executor task.
     */
    @NotNull
    private final ItemCardBinding writeAction = data -> flushTask(DataStore.this, (AnalyticsData) data);

    public DataStore(@NotNull TaskExecutor executor, @NotNull Throttler throttler, @NotNull OperationsDirectory.Factory opsDirectoryFactory) {
        n_2.f(executor, "executor");
        n_2.f(throttler, "throttler");
        n_2.f(opsDirectoryFactory, "opsDirectoryFactory");
        this.executor = executor;
        this.throttler = throttler;
        this.opsDirectoryFactory = opsDirectoryFactory;
    }

    /**
     * The span id is set on the shared factory before create is called. The directory that create
     * returns becomes current before CreateOperation with CreationStep runs on it.
     */
    private static final void startSpanTask(String spanId, DataStore this$0) {
        n_2.f(spanId, "$spanId");
        n_2.f(this$0, "this$0");
        Logger.debug("[Monitoring] Data store is starting a new span " + spanId + ".", "IBG-SR");
        OperationsDirectory.Factory factory = this$0.opsDirectoryFactory;
        factory.setSpanId(spanId);
        OperationsDirectory directory = factory.create();
        this$0.operationsDirectory = directory;
        new OperationRunner(new CreateOperation(new AnalyticsSchema())).with(new CreationStep()).execute(this$0.operationsDirectory);
    }

    /**
     * Unlike startSpanTask, this task clears the span id and builds a new directory without
     * running any CreateOperation.
     */
    private static final void endSpanTask(DataStore this$0) {
        n_2.f(this$0, "this$0");
        Logger.debug("[Monitoring] Data store's running span is being ended.", "IBG-SR");
        OperationsDirectory.Factory factory = this$0.opsDirectoryFactory;
        factory.setSpanId(null);
        OperationsDirectory directory = factory.create();
        this$0.operationsDirectory = directory;
    }

    private static final void flushTask(DataStore this$0, AnalyticsData data) {
        n_2.f(this$0, "this$0");
        n_2.f(data, "data");
        this$0.executor.execute("sr-monitoring-store-exec", () -> DataStore.writeTask(data, this$0));
    }

    /**
     * Deletes the spans picked by ShutdownSpansSelector from the current directory first, then
     * swaps in a directory built with no span id; the Future from shutdown resolves to true once
     * both steps finish.
     */
    private static final Boolean shutdownTask(DataStore this$0) {
        n_2.f(this$0, "this$0");
        Logger.debug("[Monitoring] Shutting down data store", "IBG-SR");
        new OperationRunner(new DeleteOperation()).withSelector(new ShutdownSpansSelector()).execute(this$0.operationsDirectory);
        OperationsDirectory.Factory factory = this$0.opsDirectoryFactory;
        factory.setSpanId(null);
        OperationsDirectory directory = factory.create();
        this$0.operationsDirectory = directory;
        return true;
    }

    /**
     * Deletes the spans picked by CleanseSpansSelector but, unlike shutdownTask, keeps the current
     * directory.
     */
    private static final Boolean cleanseTask(DataStore this$0) {
        n_2.f(this$0, "this$0");
        Logger.debug("[Monitoring] Cleansing data store", "IBG-SR");
        new OperationRunner(new DeleteOperation()).withSelector(new CleanseSpansSelector()).execute(this$0.operationsDirectory);
        return true;
    }

    /**
     * Only stores the given directory; no operation is run on it here.
     */
    private static final Boolean initializeTask(DataStore this$0, OperationsDirectory $operationsDirectory) {
        n_2.f(this$0, "this$0");
        n_2.f($operationsDirectory, "$operationsDirectory");
        Logger.debug("[Monitoring] Initializing data store", "IBG-SR");
        this$0.operationsDirectory = $operationsDirectory;
        return true;
    }

    /**
     * Runs the query with the caller's aggregator and selector. A null result is replaced by
     * jd.o_2.h(), so the Future from aggregateSpans yields that value instead of null.
     */
    private static final List aggregateTask(SpansAggregator $aggregator, SpansSelector $spansSelector, DataStore this$0) {
        n_2.f($aggregator, "$aggregator");
        n_2.f($spansSelector, "$spansSelector");
        n_2.f(this$0, "this$0");
        Logger.debug("[Monitoring] Retrieving multi spans data from data store", "IBG-SR");
        List spans = (List) new OperationRunner(new QueryOperation(new AnalyticsSchema(), $aggregator)).withSelector($spansSelector).execute(this$0.operationsDirectory);
        return spans == null ? jd.o_2.h() : spans;
    }

    private static final void deleteTask(SpansSelector $spansSelector, DataStore this$0) {
        n_2.f($spansSelector, "$spansSelector");
        n_2.f(this$0, "this$0");
        Logger.debug("[Monitoring] Deleting multi spans data from data store", "IBG-SR");
        new OperationRunner(new DeleteOperation()).withSelector($spansSelector).execute(this$0.operationsDirectory);
    }

    private static final void enqueueTask(DataStore this$0, AnalyticsData $log) {
        n_2.f(this$0, "this$0");
        n_2.f($log, "$log");
        // The data reaches writeAction only when the throttler invokes it; the throttler receives
        // the data together with 3000L.
        this$0.throttler.throttle(this$0.writeAction, $log, 3000L);
    }

    private static final void writeTask(AnalyticsData $data, DataStore this$0) {
        n_2.f($data, "$data");
        n_2.f(this$0, "this$0");
        Logger.debug("[Monitoring] Flushing monitoring data to data store", "IBG-SR");
        // The write is aimed at the span id carried by the data, not at the span id last set on
        // the factory.
        new OperationRunner(new WriteOperation(new AnalyticsSchema(), $data)).with(new SpanIdTarget($data.getSpanId())).execute(this$0.operationsDirectory);
    }

    @Override
    public void beginSpan(@NotNull String spanId) {
        n_2.f(spanId, "spanId");
        executor.execute("sr-monitoring-store-exec", () -> DataStore.startSpanTask(spanId, DataStore.this));
    }

    /**
     * The Future resolves to true once the directory has been stored.
     */
    public Future initializeDirectory(@NotNull OperationsDirectory operationsDirectory) {
        n_2.f(operationsDirectory, "operationsDirectory");
        return executor.submit("sr-monitoring-store-exec", () -> DataStore.initializeTask(DataStore.this, operationsDirectory));
    }

    public void enqueueLog(@NotNull AnalyticsData log) {
        n_2.f(log, "log");
        executor.execute(
                "sr-monitoring-store-exec",
                () -> DataStore.enqueueTask(DataStore.this, log));
    }

    @Override
    @NotNull
    public Future initialize(@NotNull DataDirectory directory) {
        // The cast requires an OperationsDirectory; any other DataDirectory fails with
        // ClassCastException.
        return initializeDirectory((OperationsDirectory) directory);
    }

    @Override
    public void write(Object data) {
        // Values that are not AnalyticsData fail this cast.
        enqueueLog((AnalyticsData) data);
    }

    @Override
    @NotNull
    public Future aggregateSpans(@NotNull SpansAggregator aggregator, @NotNull SpansSelector spansSelector) {
        n_2.f(aggregator, "aggregator");
        n_2.f(spansSelector, "spansSelector");
        return this.executor.submit("sr-monitoring-store-exec", () -> DataStore.aggregateTask(aggregator, spansSelector, DataStore.this));
    }

    @Override
    @NotNull
    public Future cleanse() {
        return executor.submit("sr-monitoring-store-exec", () ->
                DataStore.cleanseTask(DataStore.this));
    }

    @Override
    public void deleteSpans(@NotNull SpansSelector spansSelector) {
        n_2.f(spansSelector, "spansSelector");
        executor.execute("sr-monitoring-store-exec", () -> DataStore.deleteTask(spansSelector, DataStore.this));
    }

    @Override
    public void endSpan() {
        executor.execute("sr-monitoring-store-exec", () -> DataStore.endSpanTask(DataStore.this));
    }

    @Override
    @NotNull
    public Future shutdown() {
        return executor.submit("sr-monitoring-store-exec", () -> DataStore.shutdownTask(DataStore.this));
    }
}
