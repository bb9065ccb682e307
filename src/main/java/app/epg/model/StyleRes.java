/*
 * Holds integer identifiers for a theme, several text styles, a list title and two channel-name
 * formats, each read by static field name.
 */
package app.epg.model;

public abstract class StyleRes {
    public static int Theme_Multiroom = 2131951692;
    public static int TuneInTheme_Text_Small = 2131951700;
    public static int TuneInTheme_Text = 2131951706;
    public static int TuneInTheme_Text_LightGray = 2131951707;
    public static int TuneInTheme_Text_Bold_Orange = 2131951711;
    public static int TuneInTheme_Text_Button = 2131951712;
    public static int TuneInTheme_Text_Title = 2131951715;
    public static int TuneInTheme_Text_Button_Small = 2131951716;
    public static int ListTitle = 2131952094;

    // Named ids that the code reads; each value is pinned in res/values/public.xml.
    public static int channelNameFormatAlt = 2131952503; // string/channel_name_format_alt
    public static int channelNameFormat = 2131952504; // string/channel_name_format
}
