/*
 * Holds two bool resource ids as public static, non-final ints.
 */
package app.resources;

public abstract class BoolResources {
    public static int bool_7f050005 = 0x7f050005;
    public static int authEnabled = 0x7f050006; // bool/auth_enabled
}
