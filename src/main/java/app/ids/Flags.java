/*
 * Two boxed constants: defaultFlag false and threshold 181.
 */
package app.ids;

public abstract class Flags {
    public static final Boolean defaultFlag = false;
    public static final Integer threshold = 181;
}
