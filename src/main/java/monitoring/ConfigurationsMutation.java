/*
 * Mutation that merges the entries of one SessionConfigurations into an AnalyticsData's event set;
 * b casts its argument to AnalyticsData, applies the merge and returns s_2.a.
 */
package monitoring;

import id.s_2;

import java.util.Set;

import org.jetbrains.annotations.NotNull;

import wd.n_2;

final class ConfigurationsMutation extends wd.o_2 implements vd.l_2 {
    final SessionConfigurations configurations;

    ConfigurationsMutation(SessionConfigurations configurations) {
        super(1);
        this.configurations = configurations;
    }

    @Override
    public Object b(Object analytics) {
        this.applyConfigurations((AnalyticsData) analytics);
        return s_2.a;
    }

    public final void applyConfigurations(@NotNull AnalyticsData $this$applyConfigurations) {
        n_2.f($this$applyConfigurations, "$this$mutateAnalytics");
        Set events = $this$applyConfigurations.getEvents();
        // Entries already in the set are not added twice, as Set.addAll skips equal elements.
        events.addAll(this.configurations.getEntries());
    }
}
