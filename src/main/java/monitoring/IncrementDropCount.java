/*
 * Stateless singleton mutation that adds one to an AnalyticsData's screenshots size drop count; b
 * casts its argument, applies the increment and returns s_2.a.
 */
package monitoring;

import id.s_2;

import org.jetbrains.annotations.NotNull;

import wd.n_2;

final class IncrementDropCount extends wd.o_2 implements vd.l_2 {
    /**
     * The class holds no fields, so this single shared instance serves every call.
     */
    public static final IncrementDropCount INSTANCE = new IncrementDropCount();

    @Override
    public Object b(Object analytics) {
        this.countDropStat((AnalyticsData) analytics);
        return s_2.a;
    }

    public final void countDropStat(@NotNull AnalyticsData $this$countDropStat) {
        n_2.f($this$countDropStat, "$this$trackDrops");
        $this$countDropStat.setScreenshotsSizeDrops($this$countDropStat.getScreenshotsSizeDrops() + 1L);
    }

    IncrementDropCount() {
        super(1);
    }
}
