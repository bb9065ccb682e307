/*
 * A per-tag logger that drops messages below a minimum level, formats them with String.format when
 * arguments are given, appends a Throwable's stack trace, and writes the result through
 * android.util.Log. The public debug, info, warn and error overloads differ only in the level they
 * pass and in which of throwable, message and args they pass on to println. The level gate uses a
 * value cached per logger, recomputed only when LoggerFactory.configVersion changes.
 */
package app.logging;

import android.util.Log;

public class TaggedLogger {
    public final String rawTag;
    /**
     * This is the shortened form from safeTag and is what Log receives. getFullTag returns the
     * untrimmed rawTag.
     */
    public final String tag;
    private int cachedMinLevel;
    /**
     * This starts at 0 while LoggerFactory.configVersion starts at 1, so the first gate check
     * always computes the level.
     */
    private volatile int cachedVersion;

    TaggedLogger(String rawTag) {
        this.rawTag = rawTag;
        this.tag = LogTagUtils.safeTag(rawTag);
    }

    public String getFullTag() {
        return rawTag;
    }

    private void println(int level, Throwable throwable, String message, Object[] args) {
        // The gate is checked before formatting, so filtered calls skip String.format and the
        // stack trace.
        if (level < getMinLevel()) return;

        // Formatting happens only when args is non-empty. Otherwise a message containing a % sign
        // is printed literally; for example, debug("50%") passes null args.
        if (args != null && args.length > 0 && message != null) {
            message = String.format(message, args);
        }

        if (throwable != null) {
            String trace = Log.getStackTraceString(throwable);
            // With no message, the trace alone is logged. With both, the trace follows the message
            // on a new line.
            message = message != null ? message + "\n" + trace : trace;
        }

        // A null message combined with a null throwable logs nothing.
        if (message != null) {
            Log.println(level, tag, message);
        }
    }

    // --- debug ---

    public void debug(String message) {
        // A single String argument resolves to this overload rather than the varargs one, so a
        // lone message is never run through String.format.
        println(Log.DEBUG, null, message, null);
    }

    public void debugFormat(String format, Object... args) {
        println(Log.DEBUG, null, format, args);
    }

    public void debug(String format, Object... args) {
        println(Log.DEBUG, null, format, args);
    }

    public void d(String format, Object... args) {
        println(Log.DEBUG, null, format, args);
    }

    public void debugCause(Throwable throwable, String format, Object... args) {
        println(Log.DEBUG, throwable, format, args);
    }

    // --- info ---

    public void info(String message) {
        println(Log.INFO, null, message, null);
    }

    public void info(Throwable throwable, String format, Object... args) {
        println(Log.INFO, throwable, format, args);
    }

    // --- warn ---

    public void warn(String message) {
        println(Log.WARN, null, message, null);
    }

    public void warnFormat(String format, Object... args) {
        println(Log.WARN, null, format, args);
    }

    public void warnWith(Throwable throwable, String message) {
        println(Log.WARN, throwable, message, null);
    }

    public void warnCauseFormat(Throwable throwable, String format, Object... args) {
        println(Log.WARN, throwable, format, args);
    }

    public void warn(Throwable throwable, String format, Object... args) {
        println(Log.WARN, throwable, format, args);
    }

    public void warnWith(Throwable throwable, String format, Object... args) {
        println(Log.WARN, throwable, format, args);
    }

    public void warnCause(Throwable throwable, String format, Object... args) {
        println(Log.WARN, throwable, format, args);
    }

    public void w(Throwable throwable, String format, Object... args) {
        println(Log.WARN, throwable, format, args);
    }

    public void warnFormat(Throwable throwable, String format, Object... args) {
        println(Log.WARN, throwable, format, args);
    }

    public void warnFormatted(Throwable throwable, String format, Object... args) {
        println(Log.WARN, throwable, format, args);
    }

    // --- error ---

    public void error(String message) {
        println(Log.ERROR, null, message, null);
    }

    public void errorFormat(String format, Object... args) {
        println(Log.ERROR, null, format, args);
    }

    public void errorCause(Throwable throwable) {
        // A null message is passed, so only the stack trace is written.
        println(Log.ERROR, throwable, null, null);
    }

    public void errorWith(Throwable throwable, String message) {
        println(Log.ERROR, throwable, message, null);
    }

    public void errorCauseFormat(Throwable throwable, String format, Object... args) {
        println(Log.ERROR, throwable, format, args);
    }

    public void error(Throwable throwable, String format, Object... args) {
        println(Log.ERROR, throwable, format, args);
    }

    public void e(Throwable throwable, String format, Object... args) {
        println(Log.ERROR, throwable, format, args);
    }

    public void errorFormatted(Throwable throwable, String format, Object... args) {
        println(Log.ERROR, throwable, format, args);
    }

    // --- log level gate ---

    public boolean isLoggable(int level) {
        // This uses the same gate as println, so a caller can skip building costly arguments.
        return level >= getMinLevel();
    }

    public int getMinLevel() {
        // The shared version is read once, so the comparison and the stored value agree. If the
        // version changes during the computation, the stale stored value forces another recompute
        // on the next call.
        int version = LoggerFactory.configVersion;
        if (cachedVersion != version) {
            // This takes the lower of the tag limit and the shared level. Before the first
            // refresh, min(8, 0) is 0 and everything passes. With debug on, min(8, 3) is 3 and
            // DEBUG passes.
            cachedMinLevel = Math.min(LogTagUtils.levelLimit(tag), LoggerFactory.minLevel);
            // The version is stored after the level, so the level is already in place when this
            // version is seen.
            cachedVersion = version;
        }
        return cachedMinLevel;
    }
}
