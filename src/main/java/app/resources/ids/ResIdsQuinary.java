/*
 * Holds Android resource ids as static non-final ints, so they are not compile-time constants and
 * callers read the values at run time. The numbered fields carry no resource names. The named
 * fields are the skip_intro, skip_recap, nexttranslation and skip_credits strings, plus the
 * unavailable_content_type and unavailable_no_archive strings.
 */
package app.resources.ids;

public abstract class ResIdsQuinary {
    public static int quinaryId01 = 2131951714;
    public static int quinaryId02 = 2131951832;
    public static int quinaryId03 = 2131952140;
    public static int quinaryId04 = 2131952141;
    public static int quinaryId05 = 2131952228;
    public static int quinaryId06 = 2131952229;
    public static int quinaryId07 = 2131952236;
    public static int quinaryId08 = 2131952237;
    public static int quinaryId09 = 2131952238;
    public static int quinaryId10 = 2131952239;
    public static int quinaryId11 = 2131952240;

    // Named ids that the code reads; each value is pinned in res/values/public.xml.
    public static int skip_intro = 2131952397; // string/skip_intro
    public static int skip_recap = 2131952398; // string/skip_recap
    public static int nexttranslation = 2131952399; // string/nexttranslation
    public static int skip_credits = 2131952400; // string/skip_credits
    public static int unavailableContentType = 2131952449; // string/unavailable_content_type
    public static int unavailableNoArchive = 2131952450; // string/unavailable_no_archive
}
