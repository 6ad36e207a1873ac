/*
 * Stateless singleton mutation that adds one to an AnalyticsData's session size drop count; b
 * casts its argument, applies the increment and returns s_2.a.
 */
package monitoring;

import id.s_2;

import org.jetbrains.annotations.NotNull;

import wd.n_2;

final class IncrementDrops extends wd.o_2 implements vd.l_2 {
    /**
     * One shared instance serves every call, since the class holds no state.
     */
    public static final IncrementDrops INSTANCE = new IncrementDrops();

    @Override
    public Object b(Object analytics) {
        this.countDrop((AnalyticsData) analytics);
        return s_2.a;
    }

    public final void countDrop(@NotNull AnalyticsData $this$countDrop) {
        n_2.f($this$countDrop, "$this$trackDrops");
        $this$countDrop.setSessionSizeDrops($this$countDrop.getSessionSizeDrops() + 1L);
    }

    IncrementDrops() {
        super(1);
    }
}
