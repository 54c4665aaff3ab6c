/*
 * Wraps android.util.Log with a fixed tag taken from a class's simple name. Every method ends in
 * Log.d or Log.i. Methods that take arguments first pass them through format, which finds the
 * pattern among the parts and fills its placeholders. The log, logValue, logFormat and g methods
 * only call the matching debug method.
 */
package logging;

import android.util.Log;

/**
 * The app's logger. A message pattern marks each argument with "{}"; callers pass the pattern
 * before or after its arguments, so the pattern is the last String argument that holds "{}".
 */
public final class Logger {

    public final String tag;

    public Logger(String tag) {
        // Log tags longer than 23 characters are refused by older Android versions.
        this.tag = tag.length() > 23 ? tag.substring(0, 23) : tag;
    }

    public static Logger getLogger(Class<?> type) {
        // A class name longer than 23 characters is cut to its first 23 for the tag.
        return new Logger(type.getSimpleName());
    }

    public boolean isDebugEnabled() {
        // Asks Android whether DEBUG is on for this tag; the debug methods here log without
        // checking it.
        return Log.isLoggable(tag, Log.DEBUG);
    }

    public void debug(String message) {
        Log.d(tag, message);
    }

    public void debug(Object arg, String pattern) {
        Log.d(tag, format(arg, pattern));
    }

    public void debug(String pattern, Object... args) {
        // The pattern goes first and the arguments after it; format finds the pattern again by
        // searching from the end.
        Log.d(tag, format(prepend(pattern, args)));
    }

    public void debugPair(Object first, Object second, String pattern) {
        Log.d(tag, format(first, second, pattern));
    }

    public void info(String message) {
        Log.i(tag, message);
    }

    public void info(Object first, Object second, String pattern) {
        Log.i(tag, format(first, second, pattern));
    }

    public void log(String message) {
        debug(message);
    }

    public void logValue(Object arg, String pattern) {
        debug(arg, pattern);
    }

    public void logFormat(Object arg, String pattern) {
        debug(arg, pattern);
    }

    public void logFormat(String pattern, Object... args) {
        debug(pattern, args);
    }

    public void g(String message) {
        debug(message);
    }

    private static Object[] prepend(Object first, Object[] rest) {
        Object[] all = new Object[rest.length + 1];
        all[0] = first;
        System.arraycopy(rest, 0, all, 1, rest.length);
        return all;
    }

    /**
     * Fills each "{}" of the pattern with the other parts in order; parts left over are appended.
     */
    public static String format(Object... parts) {
        // With no String holding {}, the last part is used as the pattern; with no parts at all,
        // parts[-1] throws ArrayIndexOutOfBoundsException.
        int patternIndex = parts.length - 1;
        for (int i = parts.length - 1; i >= 0; i--) {
            // Searches from the end, so when several parts qualify, the last one wins.
            if (parts[i] instanceof String && ((String) parts[i]).contains("{}")) {
                patternIndex = i;
                break;
            }
        }
        String pattern = String.valueOf(parts[patternIndex]);
        StringBuilder out = new StringBuilder();
        int from = 0;
        for (int i = 0; i < parts.length; i++) {
            if (i == patternIndex) {
                continue;
            }
            // Each other part fills the next {}, in the order the parts were given.
            int at = pattern.indexOf("{}", from);
            if (at < 0) {
                // Once the placeholders run out, the rest of the pattern is written, then a space
                // and the part: format(1, 2, "a {}") gives "a 1 2".
                out.append(pattern.substring(from)).append(' ').append(parts[i]);
                from = pattern.length();
            } else {
                out.append(pattern, from, at).append(parts[i]);
                from = at + 2;
            }
        }
        // Whatever follows the last filled placeholder is written at the end, and any unfilled {}
        // stays as it is.
        return out.append(pattern.substring(from)).toString();
    }
}
