package view.disposable;

/**
 * Keys for objects stored in a view's tags.
 */
public abstract class ResourceIds {
    /**
     * View.setTag(int, Object) requires keys that are application resource ids.
     */
    public static int flagTagId = 2131427913;
    public static int disposableTagId = 2131428133;
}
