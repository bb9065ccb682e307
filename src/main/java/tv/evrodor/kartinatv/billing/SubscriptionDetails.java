package tv.evrodor.kartinatv.billing;

/** One subscription offer as the store describes it. */
public final class SubscriptionDetails {
    private final String productId;
    private final String title;
    private final String price;
    private final String label;
    private final boolean plainLabel;

    public SubscriptionDetails(String productId, String title, String price, String label, boolean plainLabel) {
        this.productId = productId;
        this.title = title;
        this.price = price;
        this.label = label;
        this.plainLabel = plainLabel;
    }

    public String getProductId() {
        return productId;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    /** The price per period, or the offer's own description when {@link #isPlainLabel()}. */
    public String getLabel() {
        return label;
    }

    public boolean isPlainLabel() {
        return plainLabel;
    }
}
