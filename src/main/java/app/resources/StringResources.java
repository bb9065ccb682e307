/*
 * Holds string resource ids as public static, non-final ints: a large value-named block followed
 * by readable names. A field here can share its name with a field in IdResources yet hold a
 * different value. Since all of them are plain ints, the compiler will not catch a field taken
 * from the wrong class.
 */
package app.resources;

public abstract class StringResources {
    /**
     * Value-named fields hold the number their name spells; for example string_7f130144 holds
     * 0x7f130144. That stays true only while nothing reassigns them.
     */
    public static int string_7f130144 = 0x7f130144;
    public static int string_7f130145 = 0x7f130145;
    public static int string_7f130146 = 0x7f130146;
    public static int string_7f130147 = 0x7f130147;
    public static int string_7f130148 = 0x7f130148;
    public static int string_7f13014a = 0x7f13014a;
    public static int string_7f13014e = 0x7f13014e;
    public static int string_7f13014f = 0x7f13014f;
    public static int string_7f130151 = 0x7f130151;
    public static int string_7f130154 = 0x7f130154;
    public static int string_7f130156 = 0x7f130156;
    public static int string_7f130157 = 0x7f130157;
    public static int string_7f130158 = 0x7f130158;
    public static int string_7f130159 = 0x7f130159;
    public static int string_7f13015a = 0x7f13015a;
    public static int string_7f13015b = 0x7f13015b;
    public static int string_7f13015c = 0x7f13015c;
    public static int string_7f13015f = 0x7f13015f;
    public static int string_7f130160 = 0x7f130160;
    public static int string_7f130161 = 0x7f130161;
    public static int string_7f130162 = 0x7f130162;
    public static int string_7f130163 = 0x7f130163;
    public static int string_7f130164 = 0x7f130164;
    public static int string_7f130165 = 0x7f130165;
    public static int string_7f130166 = 0x7f130166;
    public static int string_7f130167 = 0x7f130167;
    /**
     * From here the fields alternate between a lower and a higher value range, so neighbouring
     * lines do not hold neighbouring values.
     */
    public static int string_7f130066 = 0x7f130066;
    public static int string_7f130168 = 0x7f130168;
    public static int string_7f130114 = 0x7f130114;
    public static int string_7f130169 = 0x7f130169;
    public static int string_7f130116 = 0x7f130116;
    public static int string_7f13016a = 0x7f13016a;
    public static int string_7f130117 = 0x7f130117;
    public static int string_7f13016b = 0x7f13016b;
    public static int string_7f130118 = 0x7f130118;
    public static int string_7f13016c = 0x7f13016c;
    public static int string_7f130119 = 0x7f130119;
    public static int string_7f130185 = 0x7f130185;
    public static int string_7f13011f = 0x7f13011f;
    public static int string_7f130186 = 0x7f130186;
    public static int string_7f130121 = 0x7f130121;
    public static int string_7f130187 = 0x7f130187;
    public static int string_7f130123 = 0x7f130123;
    public static int string_7f130188 = 0x7f130188;
    public static int string_7f13012f = 0x7f13012f;
    public static int string_7f130189 = 0x7f130189;
    public static int string_7f130130 = 0x7f130130;
    public static int string_7f13018a = 0x7f13018a;
    public static int string_7f130131 = 0x7f130131;
    public static int string_7f13018c = 0x7f13018c;
    public static int string_7f130132 = 0x7f130132;
    public static int string_7f1301df = 0x7f1301df;
    public static int string_7f130133 = 0x7f130133;
    public static int string_7f1301e3 = 0x7f1301e3;
    public static int string_7f130134 = 0x7f130134;
    /**
     * loading is the one readable name inside the value-named block. Moving it elsewhere in the
     * class would change nothing, since each field's initialiser is independent.
     */
    public static int loading = 0x7f1301e5; // string/loading
    public static int string_7f130135 = 0x7f130135;
    public static int string_7f1301f1 = 0x7f1301f1;
    public static int string_7f130136 = 0x7f130136;
    public static int string_7f130298 = 0x7f130298;
    public static int string_7f130137 = 0x7f130137;
    public static int string_7f13029e = 0x7f13029e;
    public static int string_7f130138 = 0x7f130138;
    public static int string_7f1302ac = 0x7f1302ac;
    public static int string_7f130139 = 0x7f130139;
    public static int string_7f1302b1 = 0x7f1302b1;
    public static int string_7f13013a = 0x7f13013a;
    public static int string_7f1302d3 = 0x7f1302d3;
    public static int string_7f13013b = 0x7f13013b;
    public static int string_7f13013c = 0x7f13013c;
    public static int string_7f13013d = 0x7f13013d;
    public static int string_7f130142 = 0x7f130142;
    public static int string_7f130143 = 0x7f130143;

    // Named ids that the code reads; each value is pinned in res/values/public.xml.
    public static int parental_code_hint = 0x7f1302d4; // string/parental_code_hint
    /**
     * The readable block starts here. Its spellings mix camelCase and snake_case and must be used
     * exactly as declared.
     */
    public static int emptyValue = 0x7f1302da; // string/empty_value
    public static int genericError = 0x7f1302e2; // string/generic_error
    public static int seek_step_seconds = 0x7f1302e3; // string/seek_step_seconds
    public static int seek_step_variable = 0x7f1302e4; // string/seek_step_variable
    public static int limitsTabTitle = 0x7f1302e6; // string/limits_tab_title
    public static int exit = 0x7f1302e7; // string/exit
    public static int enabled_count = 0x7f1302f6; // string/enabled_count
    public static int protectedContent = 0x7f1302f7; // string/protected_content
    public static int protectedCode = 0x7f1302f8; // string/protected_code
    public static int epgChannels = 0x7f1302f9; // string/epg_channels
    public static int vodContent = 0x7f1302fa; // string/vod_content
    public static int reset = 0x7f1302fb; // string/reset
    public static int resetDone = 0x7f1302fc; // string/reset_done
    public static int next = 0x7f130303; // string/next
    public static int favoritesTitle = 0x7f13031c; // string/favorites_title
    public static int historyTitle = 0x7f13031d; // string/history_title
    public static int contentEmpty = 0x7f13031e; // string/content_empty
    public static int contentUnavailable = 0x7f13031f; // string/content_unavailable
    /**
     * This profilesHint is the string id, while IdResources.profilesHint is a view id with another
     * value. The class named in a reference decides which one is used.
     */
    public static int profilesHint = 0x7f130320; // string/profiles_hint
    public static int close = 0x7f130351; // string/close
    public static int stringConfirm = 0x7f130369; // string/string_confirm
    public static int stringSubmit = 0x7f13036a; // string/string_submit
    public static int stringPasswordsMismatch = 0x7f13036b; // string/string_passwords_mismatch
    public static int pinChanged = 0x7f13036c; // string/pin_changed
    public static int label_current_version = 0x7f13036d; // string/label_current_version
    public static int label_new_version = 0x7f13036e; // string/label_new_version
    /**
     * update also exists in IdResources with a different value, so qualify the reference with the
     * intended class.
     */
    public static int update = 0x7f13036f; // string/update
    public static int cannot_check_update_error = 0x7f130370; // string/cannot_check_update_error
    public static int profileDialogTitle = 0x7f130376; // string/profile_dialog_title
    public static int signIn = 0x7f130398; // string/sign_in
    public static int info_account = 0x7f130399; // string/info_account
    public static int info_password = 0x7f13039a; // string/info_password
    public static int info_type = 0x7f13039b; // string/info_type
    public static int info_end_date = 0x7f13039c; // string/info_end_date
    public static int info_entry_point = 0x7f13039d; // string/info_entry_point
    public static int confirmation_not_undoable = 0x7f13039e; // string/confirmation_not_undoable
    public static int utils = 0x7f13039f; // string/utils
    /**
     * cancel holds the highest value in this class.
     */
    public static int cancel = 0x7f1303a0; // string/cancel
}
