/*
 * Holds Android resource ids as static non-final ints, so they are not compile-time constants and
 * callers read them at run time. Sixteen numbered fields carry no resource names. Five named view
 * ids sit beside them: marker1, marker2, audio_playback_placeholder, audio_epg_info and
 * accident_container. The class is abstract, so it cannot be instantiated.
 */
package app.resources.ids;

public abstract class ResIdsSecondary {
    public static int secondaryId01 = 2131427389;
    public static int secondaryId02 = 2131427390;
    public static int secondaryId03 = 2131427391;
    public static int secondaryId04 = 2131427392;
    public static int secondaryId05 = 2131427393;
    public static int secondaryId06 = 2131427424;
    public static int secondaryId07 = 2131427427;
    public static int secondaryId08 = 2131427448;
    public static int secondaryId09 = 2131427449;
    public static int secondaryId10 = 2131427695;
    public static int secondaryId11 = 2131427703;
    public static int secondaryId12 = 2131427978;
    public static int secondaryId13 = 2131427979;
    public static int secondaryId14 = 2131428159;
    public static int secondaryId15 = 2131428173;
    public static int secondaryId16 = 2131428219;

    // Named ids that the code reads; each value is pinned in res/values/public.xml.
    public static int marker1 = 2131428475; // id/marker1
    public static int marker2 = 2131428476; // id/marker2
    public static int audioPlaybackPlaceholder = 2131428516; // id/audio_playback_placeholder
    public static int audioEpgInfo = 2131428517; // id/audio_epg_info
    public static int accidentContainer = 2131428518; // id/accident_container
}
