/*
 * Stateless singleton mutation that adds one to an AnalyticsData's stat count; b casts its
 * argument, applies the increment and returns s_2.a.
 */
package monitoring;

import id.s_2;

import org.jetbrains.annotations.NotNull;

import wd.n_2;

final class IncrementStatCount extends wd.o_2 implements vd.l_2 {
    /**
     * One shared instance serves every call, since the class holds no state.
     */
    public static final IncrementStatCount INSTANCE = new IncrementStatCount();

    @Override
    public Object b(Object analytics) {
        this.countStat((AnalyticsData) analytics);
        return s_2.a;
    }

    public final void countStat(@NotNull AnalyticsData $this$countStat) {
        n_2.f($this$countStat, "$this$mutateAnalytics");
        $this$countStat.setStatCount($this$countStat.getStatCount() + 1L);
    }

    IncrementStatCount() {
        super(1);
    }
}
