/*
 * Mutation chosen by an exact flags value: 129 sets the disk size drop, 130 runs the wrapped
 * mutation on the same data, and 131 adds one to the sampling drop count.
 */
package monitoring;

import id.s_2;

import org.jetbrains.annotations.NotNull;

import wd.n_2;

final class FlagMutation extends wd.o_2 implements vd.l_2 {
    final int flag;
    final vd.l_2 mutation;

    FlagMutation(int flag, vd.l_2 mutation) {
        super(1);
        this.flag = flag;
        this.mutation = mutation;
    }

    @Override
    public Object b(Object analytics) {
        this.applyFlags((AnalyticsData) analytics);
        return s_2.a;
    }

    public final void applyFlags(@NotNull AnalyticsData $this$applyFlags) {
        n_2.f($this$applyFlags, "$this$mutateAnalytics");
        // The switch matches the whole int, not single bits, so any other value, such as 128 or
        // 133, leaves the data unchanged.
        switch (this.flag) {
            case 129:
                $this$applyFlags.setDiskSizeDrop(true);
                break;
            case 130:
                this.mutation.b($this$applyFlags);
                break;
            case 131:
                $this$applyFlags.setSamplingDrops($this$applyFlags.getSamplingDrops() + 1L);
        }

    }
}
