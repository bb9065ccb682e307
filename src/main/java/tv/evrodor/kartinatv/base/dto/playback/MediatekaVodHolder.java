package tv.evrodor.kartinatv.base.dto.playback;

/** An item of the operator's catalogue to play; its type is the catalogue provider's name. */
public final class MediatekaVodHolder extends VodHolder {
    public MediatekaVodHolder(String provider, String title, String url) {
        super(provider, title, url);
    }
}
