package screenshot;

import java.util.Locale;
import java.util.regex.Pattern;

public abstract class ScreenshotMatcher {

    /**
     * Matched anywhere in the lowercased path, e.g. "/dcim/screenshots/a.png" or
     * "/pictures/screenshot/b.png".
     */
    private static final Pattern SCREENSHOT_PATTERN = Pattern.compile("screenshot(s?| |$)\\/");

    /**
     * Checks whether a path contains a screenshot directory, ignoring case.
     *
     * @param path path of the image file
     * @return whether its a screenshot or not
     */
    protected static boolean isScreenshotPath(String path) {
        // Matches a "screenshot/", "screenshots/" or "screenshot /" segment.
        return SCREENSHOT_PATTERN.matcher(path.toLowerCase(Locale.getDefault())).find();
    }

    /**
     * Checks whether a filename starts with "screenshot", ignoring case.
     *
     * @param name filename
     * @return whether its a screenshot name or not
     */
    protected static boolean isScreenshotName(String name) {
        // Prefix check only: "Screenshot_1.png" matches after lowercasing. Name must be non-null.
        return name.toLowerCase(Locale.getDefault()).startsWith("screenshot");
    }

}
