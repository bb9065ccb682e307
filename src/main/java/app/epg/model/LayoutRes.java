/*
 * Maps layout names to integer identifiers for list items, menu items and description views;
 * callers read the static fields directly by name.
 */
package app.epg.model;

public abstract class LayoutRes {
    public static int channel_list_mixed_adapter_item = 2131427531;
    public static int epg_fragment_list_item_play = 2131427534;
    public static int epg_overlay_action_menu_item = 2131427691;
    public static int notification_channel_item_play = 2131427694;
    public static int recording_channel_item_play = 2131427697;
    public static int pvr_parent_description = 2131427698;
    public static int pvr_child_description = 2131427699;
    public static int pvr_child_item = 2131427701;
    public static int exclusions_item = 2131427706;
    public static int exclusions_export_item = 2131427708;
    public static int exclusions_parent_item = 2131427709;
}
