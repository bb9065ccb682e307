package tv.evrodor.kartinatv.home.db;

/** An item the account has put forward (marked) from the operator's catalogue, shown above the home rows. */
public final class PromoItem {
    private final BlockItem item;

    public PromoItem(BlockItem item) {
        this.item = item;
    }

    public BlockItem getItem() {
        return item;
    }
}
