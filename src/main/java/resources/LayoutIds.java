/*
 * Holds layout resource ids as public static int fields. None of them is final, so any code can
 * reassign one, and every reader sees the current value rather than a compile-time constant.
 */
package resources;

public abstract class LayoutIds {
   public static int layoutDetail = 2131428159;
   public static int layoutDialog = 2131428238;
   public static int layoutEpg = 2131428145;
   public static int layoutHome = 2131427419;
   public static int layoutItem = 2131428233;
   public static int layoutList = 2131428184;
   public static int layoutPin = 2131428346;
   public static int layoutPlayer = 2131427897;
   public static int layoutSearch = 2131427423;
   public static int layoutSettings = 2131427885;
}
