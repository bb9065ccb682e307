package app.stripe.scroll;

/**
 * StartScroller
 * Scrolls stripe so that the item by id is positioned at the very beginning of the stripe
 */
public final class StartScroller extends OffsetScroller {

    /**
     * An offset of 0 lines the item's row start up with the stripe start.
     */
    public static final StartScroller INSTANCE = new StartScroller();
    private StartScroller() {
        super(0);
    }
}
