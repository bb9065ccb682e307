/*
 * Holds named int ids in public static fields, one per entry, read by name elsewhere. The fields
 * are not final, so they are no compile-time constants: they can be reassigned at runtime and
 * cannot serve as switch case labels.
 */
package app.res.ids;

public abstract class StringIds {

    public static int stringLoading = 2131952101;

    public static int stringConnecting = 2131952230;

    public static int stringNoNetwork = 2131952231;

    public static int stringSubtitleOff = 2131952241;

    public static int stringQualityAuto = 2131952242;

    public static int stringFullscreen = 2131952243;

    public static int stringSettings = 2131952244;

    public static int stringAudioTrack = 2131952245;

    public static int stringVideoTrack = 2131952246;

    public static int stringSkipAd = 2131952247;

    public static int stringAdLabel = 2131952249;

    public static int stringSeekForward = 2131952250;

    public static int stringSeekBack = 2131952251;

    public static int stringSpeed = 2131952252;

    public static int stringCaptions = 2131952253;

    public static int stringVolume = 2131952254;

    public static int stringBrightness = 2131952255;
}
