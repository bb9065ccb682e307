package tv.evrodor.kartinatv.util.images;

import tv.evrodor.TorrovoApp;

/**
 * Turns a poster path from the middleware into an address: a full address stays as it is, a path
 * is taken on the middleware's host, and no path gives no address.
 */
public final class PosterUrlBuilder {
    public static final PosterUrlBuilder INSTANCE = new PosterUrlBuilder();

    private PosterUrlBuilder() {
    }

    public String build(String image) {
        if (image == null || image.isEmpty()) return null;
        if (image.startsWith("http://") || image.startsWith("https://")) return image;
        String base = TorrovoApp.getMwDefault().replaceFirst("/api/json$", "");
        return base + (image.startsWith("/") ? "" : "/") + image;
    }
}
