/*
 * Extends commons-lang3 StringUtils with thin named wrappers. Each wrapper delegates to one
 * library call or a single null, empty or blank test.
 */
package util;

import org.apache.commons.lang3.RegExUtils;

/**
 * The app's string helpers: commons-lang3's StringUtils plus the few checks the screens and
 * models name in their own words.
 */
public class StringUtils extends org.apache.commons.lang3.StringUtils {

    /**
     * hasText and hasValue both mean isNotBlank: false for null, "" and whitespace-only text such
     * as "  ".
     */
    public static boolean hasText(CharSequence text) {
        return isNotBlank(text);
    }

    public static boolean hasValue(CharSequence text) {
        return isNotBlank(text);
    }

    public static boolean isNullOrEmpty(CharSequence text) {
        return isEmpty(text);
    }

    public static boolean isEqual(CharSequence first, CharSequence second) {
        return equals(first, second);
    }

    public static boolean isAnyOf(CharSequence text, CharSequence... options) {
        return equalsAny(text, options);
    }

    /**
     * matches compares text ignoring case, not as a regex. "Rent" matches "rENT", and null matches
     * only null.
     */
    public static boolean matches(CharSequence text, CharSequence other) {
        return equalsIgnoreCase(text, other);
    }

    /**
     * orDefault replaces null and "" but keeps "  ". defaultIfNull replaces only null, and
     * messageOrDefault also replaces whitespace-only text.
     */
    public static String orDefault(String text, String defaultText) {
        return isEmpty(text) ? defaultText : text;
    }

    public static String defaultIfNull(String text, String defaultText) {
        return text == null ? defaultText : text;
    }

    public static String messageOrDefault(String message, String defaultMessage) {
        return isBlank(message) ? defaultMessage : message;
    }

    public static String nullToEmpty(String text) {
        return defaultString(text);
    }

    public static String normalize(String text) {
        return defaultString(text);
    }

    /**
     * null becomes "" before capitalize, so the result is never null, and "rent" becomes "Rent".
     */
    public static String toDisplayString(String text) {
        return capitalize(defaultString(text));
    }

    /**
     * Unlike String.replaceAll, RegExUtils returns text unchanged when text, regex or replacement
     * is null, instead of throwing.
     */
    public static String replaceAll(String text, String regex, String replacement) {
        return RegExUtils.replaceAll(text, regex, replacement);
    }
}
