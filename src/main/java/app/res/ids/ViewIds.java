/*
 * Holds named int ids in public static fields, one per entry, read by name elsewhere. The fields
 * are not final, so they are no compile-time constants: they can be reassigned at runtime and
 * cannot serve as switch case labels.
 */
package app.res.ids;

public abstract class ViewIds {

    public static int viewPlayButton = 2131427420;

    public static int viewPauseButton = 2131427423;

    public static int viewSeekBar = 2131427547;

    public static int viewTitle = 2131427588;

    public static int viewDuration = 2131427589;

    public static int viewPosition = 2131427590;

    public static int viewThumbnail = 2131427652;

    public static int viewVolume = 2131427765;

    public static int viewBrightness = 2131427908;

    public static int viewFullscreen = 2131427968;

    public static int viewSubtitles = 2131428077;

    public static int viewQuality = 2131428085;

    public static int viewProgress = 2131428129;

    public static int viewBuffering = 2131428185;

    public static int viewAdContainer = 2131428219;

    public static int viewError = 2131428220;

    public static int viewRetry = 2131428305;

    public static int viewSettings = 2131428306;
}
