/*
 * Mutation that adds one event, the value returned by the captured s_2's d(), to an
 * AnalyticsData's event set; b casts its argument, applies the addition and returns id.s_2.a.
 */
package monitoring;

import com.instabug.library.sessionreplay.monitoring.s_2;

import java.util.Set;

import org.jetbrains.annotations.NotNull;

import wd.n_2;

final class ExceptionMutation extends wd.o_2 implements vd.l_2 {
    final s_2 exception;

    ExceptionMutation(s_2 exception) {
        super(1);
        this.exception = exception;
    }

    @Override
    public Object b(Object analytics) {
        this.applyException((AnalyticsData) analytics);
        return id.s_2.a;
    }

    public final void applyException(@NotNull AnalyticsData $this$applyException) {
        n_2.f($this$applyException, "$this$mutateAnalytics");
        Set events = $this$applyException.getEvents();
        // Because events is a Set, a repeated event is kept only once.
        events.add(this.exception.d());
    }
}
