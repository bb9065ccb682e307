package tv.evrodor.kartinatv.base.dto.playback;

/** A fallback item to play. */
public final class FallbackVodHolder extends VodHolder {
    public FallbackVodHolder(String title, String url) {
        super("fallback", title, url);
    }
}
