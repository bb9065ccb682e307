/*
 * Holds string resource ids in public static fields that are not final, so they can be reassigned
 * at runtime.
 */
package resources;

public abstract class TextIds {
   public static int textError = 2131624313;
   public static int textHint = 2131624318;
   public static int textTitle = 2131624027;
}
