/*
 * String resource ids held as non-final static ints, split into numbered fields and the named
 * fields below that carry their resource names. Being non-final, none of them is a compile-time
 * constant, so they cannot serve as switch case labels and any code may reassign them.
 */
package app.res2;

public abstract class StringIds {
    /**
     * Numbered fields are listed alphabetically, not by id; stringFirst, stringSecond and
     * stringThird sit apart from the consecutive run that starts at stringFourth and ends at
     * stringSeventeenth.
     */
    public static int stringEighth = 2131952017;
    public static int stringEleventh = 2131952020;
    public static int stringFifteenth = 2131952024;
    public static int stringFifth = 2131952014;
    public static int stringFirst = 2131951709;
    public static int stringFourteenth = 2131952023;
    public static int stringFourth = 2131952013;
    public static int stringNinth = 2131952018;
    public static int stringSecond = 2131951710;
    public static int stringSeventeenth = 2131952026;
    public static int stringSeventh = 2131952016;
    public static int stringSixteenth = 2131952025;
    public static int stringSixth = 2131952015;
    public static int stringTenth = 2131952019;
    public static int stringThird = 2131951712;
    public static int stringThirteenth = 2131952022;
    public static int stringTwelfth = 2131952021;

    // Named ids that the code reads; each value is pinned in res/values/public.xml.
    public static int formatUnknown = 2131952509; // string/format_unknown
    /**
     * The named ids climb by one from formatUnknown through part, in the listed order.
     */
    public static int formatHls = 2131952510; // string/format_hls
    public static int formatDash = 2131952511; // string/format_dash
    public static int formatMp4 = 2131952512; // string/format_mp4
    public static int qualityUnknown = 2131952513; // string/quality_unknown
    public static int qualityTv = 2131952514; // string/quality_tv
    public static int qualityLow = 2131952515; // string/quality_low
    public static int qualityDvd = 2131952516; // string/quality_dvd
    public static int qualityHd = 2131952517; // string/quality_hd
    public static int qualityFullHd = 2131952518; // string/quality_full_hd
    public static int qualityDynamic = 2131952519; // string/quality_dynamic
    public static int season = 2131952520; // string/season
    public static int episode = 2131952521; // string/episode
    public static int part = 2131952522; // string/part
}
