package tv.evrodor.kartinatv.base.dto.playback;

/** A start_film item to play. */
public final class StartVodHolder extends VodHolder {
    public StartVodHolder(String title, String url) {
        super("start_film", title, url);
    }
}
