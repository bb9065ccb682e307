/*
 * Holds named int ids in public static fields that are not final.
 */
package app.res.ids;

public abstract class IntegerIds {

    public static int integerMaxRetries = 2131623976;

    public static int integerSeekStep = 2131624018;

    public static int integerDefaultVolume = 2131624034;

    public static int integerAnimDuration = 2131624228;
}
