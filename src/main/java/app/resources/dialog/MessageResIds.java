/*
 * Holds one public, mutable static int, messageRes, which any code can read or reassign.
 */
package app.resources.dialog;

public abstract class MessageResIds {
    public static int messageRes = 2131492877;
}
