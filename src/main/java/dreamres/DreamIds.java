package dreamres;

/**
 * Resource ids that the code reads under these names. Each value is pinned in
 * res/values/public.xml, so it matches the generated resources.
 */
public abstract class DreamIds {
    public static int content_view = 2131428451; // id/content_view
    public static int background_layout = 2131428569; // id/background_layout
    public static int overlay_view = 2131428570; // id/overlay_view
    public static int info_text = 2131428571; // id/info_text
    public static int tertiary_text = 2131428572; // id/tertiary_text
    public static int secondary_text = 2131428573; // id/secondary_text
    public static int primary_text = 2131428574; // id/primary_text
    public static int footer_text = 2131428575; // id/footer_text
    public static int logo_image = 2131428576; // id/logo_image
}
