/*
 * Holds one public, mutable static int, titleRes, which any code can read or reassign.
 */
package app.resources.dialog;

public abstract class DialogResIds {
    public static int titleRes = 2131427893;
}
