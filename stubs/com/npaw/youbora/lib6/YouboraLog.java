/*
 * Stand-in for the video-analytics SDK's log settings (NPAW Youbora lib6, see plugin.Options): only
 * the level is kept.
 */
package com.npaw.youbora.lib6;

public final class YouboraLog {
    public enum Level { SILENT, ERROR, WARNING, NOTICE, DEBUG, VERBOSE }

    private static Level level = Level.ERROR;

    private YouboraLog() {
    }

    public static void setDebugLevel(Level debugLevel) {
        level = debugLevel;
    }
}
