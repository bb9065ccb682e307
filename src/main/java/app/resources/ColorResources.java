package app.resources;

/**
 * Each field holds the id spelled in its name; fields are reassignable.
 */
public abstract class ColorResources {
    public static int color_7f06006c = 0x7f06006c;
    public static int color_7f06006d = 0x7f06006d;
    public static int color_7f060375 = 0x7f060375;
    public static int color_7f0603b7 = 0x7f0603b7;
}
