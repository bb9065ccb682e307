/*
 * Holds a static, reassignable theme resource id for other code to read.
 */
package app.theme2;

public abstract class ThemeRes {
  public static int themeResId = 2131951646;
}
