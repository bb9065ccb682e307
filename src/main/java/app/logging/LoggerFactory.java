/*
 * Loading this class logs one block of app info and derives the shared tag. It then starts a
 * DebugFlagPoller whose callback recomputes minLevel for each changed reading. The public factory
 * methods are aliases that all end in a new TaggedLogger. Each logger reads minLevel and
 * configVersion lazily, on its next gate check.
 */
package app.logging;

import kotlin.Unit;

import android.util.Log;

import app.common.DeviceInfo;

// Creates tagged loggers and holds the shared minimum log level. Debug builds or
// the debug property set the level to DEBUG; otherwise levelLimit applies.
// configVersion is bumped on each change so loggers refresh their cached level.
public abstract class LoggerFactory {
    static volatile int configVersion;
    /**
     * This holds 0 until refreshMinLevel first runs.
     */
    static volatile int minLevel;
    static DebugFlagPoller poller;
    static String logTag;

    static {
        // The counter starts at 1, so it differs from a new logger's cachedVersion of 0, and the
        // first getMinLevel call always computes the level.
        configVersion = 1;

        DeviceInfo infoInstance = DeviceInfo.instance;
        // The version name, passed through safeTag, is the tag whose levelLimit decides minLevel
        // when debug is off.
        logTag = LogTagUtils.safeTag(infoInstance.getVersionName());

        Log.i(LoggerFactory.class.getSimpleName(),
                "application info:\n"
                + "> debug: " + infoInstance.isDebug() + "\n"
                + "> module: " + infoInstance.getVersionName() + "\n"
                + "> package: " + infoInstance.getPackageName() + "\n"
                + "> versionCode: " + infoInstance.getSdkVersion() + "\n"
                + "> versionName: 3.8.1-origin-udt-2025090101\n"
                + "> build time: 20250901\n"
                + "> platform: " + infoInstance.getRegion());

        poller = new DebugFlagPoller();
        // poller is assigned before start, so pollTick, which reads poller in refreshMinLevel,
        // finds it set even if the first reading arrives during start.
        poller.start(LoggerFactory::pollTick);
    }

    private static Unit pollTick() {
        refreshMinLevel();
        return Unit.INSTANCE;
    }

    public static TaggedLogger forClass(Class type) {
        return forTag(type.getSimpleName());
    }

    public static TaggedLogger forTag(String tag) {
        return new TaggedLogger(tag);
    }

    public static TaggedLogger newLogger(String tag) {
        return forTag(tag);
    }

    public static TaggedLogger newLogger(Class type) {
        return forClass(type);
    }

    private static void refreshMinLevel() {
        boolean debugEnabled = DeviceInfo.instance.isDebug() || poller.isDebugEnabled();
        // Example: a non-debug build with the property false gets levelLimit, which is 8. The
        // highest level TaggedLogger writes is ERROR, which is 6, so with this value none of its
        // calls pass the gate.
        minLevel = debugEnabled
                ? Log.DEBUG
                : LogTagUtils.levelLimit(logTag);
        // The counter is bumped after minLevel is written, so a logger that sees the new version
        // also reads the new level.
        configVersion++;
    }
}
