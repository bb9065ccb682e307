package tv.evrodor.kartinatv.base.dto.playback;

/** A ivi item to play. */
public final class IviVodHolder extends VodHolder {
    public IviVodHolder(String title, String url) {
        super("ivi", title, url);
    }
}
