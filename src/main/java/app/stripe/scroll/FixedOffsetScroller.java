package app.stripe.scroll;

/**
 * Scrolls to the item start position minus a fixed extra offset.
 */
public final class FixedOffsetScroller extends OffsetScroller {
    /**
     * Pass a positive offset to keep a fixed gap before the item's row start.
     */
    public FixedOffsetScroller(int offset) {
        super(offset);
    }
}
