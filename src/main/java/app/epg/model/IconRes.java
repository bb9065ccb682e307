/*
 * Holds a single static integer identifier for an icon, read by name.
 */
package app.epg.model;

public abstract class IconRes {
    public static int icon = 2131231040;
}
