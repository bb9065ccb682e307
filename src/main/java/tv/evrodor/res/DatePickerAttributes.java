package tv.evrodor.res;

/**
 * Resource ids that the code reads under these names. Each value is pinned in
 * res/values/public.xml, so it matches the generated resources.
 */
public abstract class DatePickerAttributes {

    /** Attributes in the order the date picker reads them: base colour, text colour, selected colour,
     * selected text colour, show full date, show month. */
    public static int[] styleable = {2130970062, 2130970063, 2130970064, 2130970065, 2130970066, 2130970067};
}
