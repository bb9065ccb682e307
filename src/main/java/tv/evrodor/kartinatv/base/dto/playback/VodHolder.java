package tv.evrodor.kartinatv.base.dto.playback;

/** A film or episode of a VOD provider to play: its type, title and stream address. */
public abstract class VodHolder implements PlaybackHolder {
    private final String type;
    private final String title;
    private final String url;

    protected VodHolder(String type, String title, String url) {
        this.type = type;
        this.title = title;
        this.url = url;
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getUrl() {
        return url;
    }
}
