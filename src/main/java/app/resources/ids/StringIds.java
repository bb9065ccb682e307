package app.resources.ids;

/**
 * Resource ids that the code reads under these names. Each value is pinned in
 * res/values/public.xml, so it matches the generated resources.
 */
public abstract class StringIds {
    public static int if_you_subscribe = 2131952451; // string/if_you_subscribe
    public static int count_replays = 2131952452; // string/count_replays
    public static int next_in = 2131952453; // string/next_in
    public static int autoplay_next = 2131952454; // string/autoplay_next
    public static int retry = 2131952464; // string/retry
    public static int close = 2131952465; // string/close
    public static int accidentToast = 2131952506; // string/accident_toast
    public static int accidentTitle = 2131952507; // string/accident_title
    public static int pageButtonLabel = 2131952508; // string/page_button_label
}
