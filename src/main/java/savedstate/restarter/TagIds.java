package savedstate.restarter;

/**
 * Holds the view tag id that ViewTreeSavedStateOwner uses to store owners.
 */
public abstract class TagIds {
    // View tag id under which the saved state registry owner is stored
    public static int viewTagKey = 2131428391;
}
