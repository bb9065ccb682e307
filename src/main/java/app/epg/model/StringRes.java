/*
 * Holds two integer string identifiers, read through static fields by name.
 */
package app.epg.model;

public abstract class StringRes {
    public static int multiroom = 2131624209;
    public static int action_record = 2131624232;
}
