package tv.evrodor.kartinatv.base.dto.playback;

/** A obretro item to play. */
public final class ObretroVodHolder extends VodHolder {
    public ObretroVodHolder(String title, String url) {
        super("obretro", title, url);
    }
}
