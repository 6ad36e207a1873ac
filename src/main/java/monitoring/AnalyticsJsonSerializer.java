/*
 * Turns an AnalyticsData snapshot into a compact JSON object keyed by short names. serialize casts
 * its argument and hands it to toJson. toJson asks buildDiffs for the names of the drop kinds that
 * occurred, then copies the counters, a total and the event set. Checked exceptions raised while
 * building the JSON escape through sneakyThrow as if they were unchecked.
 */
package monitoring;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONObject;

import serialization.Serializer;

import wd.h_2;
import wd.n_2;

public final class AnalyticsJsonSerializer implements Serializer {
    @NotNull
    public static final AnalyticsJsonSerializer.Companion Companion = new AnalyticsJsonSerializer.Companion(null);

    public JSONObject toJson(@NotNull AnalyticsData from) {
        try {
            n_2.f(from, "from");
            JSONObject json = new JSONObject();
            // An empty diffs array is turned into null just below, so the "dd" key is left out
            // entirely rather than written as an empty array.
            JSONArray diffsArray = this.buildDiffs(from);
            if (diffsArray.length() == 0) {
                diffsArray = null;
            }

            if (diffsArray != null) {
                json.put("dd", diffsArray);
            }

            json.put("il", from.getInternalLogCount());
            json.put("nl", from.getNetworkLogCount());
            json.put("ul", from.getUserStepCount());
            json.put("sml", from.getScreenshotCount());
            // The total covers only the four log counters; the stat count and drop counters are
            // not included. For example, 3 internal, 2 network, 1 user step and 0 screenshots give
            // t = 6.
            json.put("t", from.getInternalLogCount() + from.getNetworkLogCount() + from.getUserStepCount() + from.getScreenshotCount());
            json.put("st", from.getStatCount());
            json.put("s", from.getSamplingDrops());
            json.put("ss", from.getSessionSizeDrops());
            json.put("sss", from.getScreenshotsSizeDrops());
            json.put("e", new JSONArray(from.getEvents()));
            return json;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Lists, always in the order Sampling, SessionSize, DiskSize, ScreenshotsSize, the drop kinds
     * whose counter is above zero or whose disk flag is set. Zero or negative counters become null
     * and are skipped. For example, samplingDrops 2, sessionSizeDrops 0, diskSizeDrop true and
     * screenshotsSizeDrops 0 give ["Sampling","DiskSize"].
     */
    private JSONArray buildDiffs(AnalyticsData from) {
        JSONArray diffs = new JSONArray();
        long samplingDrops = from.getSamplingDrops();
        Long samplingValue = samplingDrops;
        Long none = null;
        if (samplingDrops <= 0L) {
            samplingValue = none;
        }

        if (samplingValue != null) {
            diffs.put("Sampling");
        }

        long sessionSizeDrops = from.getSessionSizeDrops();
        Long sessionSizeValue = sessionSizeDrops;
        if (sessionSizeDrops <= 0L) {
            sessionSizeValue = none;
        }

        if (sessionSizeValue != null) {
            diffs.put("SessionSize");
        }

        boolean diskSizeDrop = from.getDiskSizeDrop();
        Boolean diskSizeValue = diskSizeDrop;
        if (!diskSizeDrop) {
            diskSizeValue = null;
        }

        if (diskSizeValue != null) {
            diffs.put("DiskSize");
        }

        long screenshotsSizeDrops = from.getScreenshotsSizeDrops();
        Long screenshotsSizeValue = screenshotsSizeDrops;
        if (screenshotsSizeDrops <= 0L) {
            screenshotsSizeValue = none;
        }

        if (screenshotsSizeValue != null) {
            diffs.put("ScreenshotsSize");
        }

        return diffs;
    }

    @Override
    public Object serialize(Object value) {
        // A value that is not AnalyticsData fails this cast with ClassCastException.
        return this.toJson((AnalyticsData) value);
    }

    // Rethrows checked exceptions such as JSONException without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * The h_2 argument is ignored; this constructor only delegates to the private one.
         */
        public Companion(h_2 marker) {
            this();
        }
    }
}
