package epg;

/**
 * Resource ids that the code reads under these names. Each value is pinned in
 * res/values/public.xml, so it matches the generated resources.
 */
public abstract class EpgViewIds {
    public static int progress = 2131428129; // id/progress
    public static int title = 2131428425; // id/title
    public static int description = 2131428426; // id/description
    public static int subtitle = 2131428463; // id/subtitle
    public static int duration = 2131428490; // id/duration
    public static int logo = 2131428578; // id/logo
    public static int badge = 2131428611; // id/badge
    public static int startTime = 2131428612; // id/start_time
    public static int endTime = 2131428613; // id/end_time
    public static int rating = 2131428614; // id/rating
    public static int genre = 2131428615; // id/genre
}
