package tv.evrodor.kartinatv.base.dto.playback;

/**
 * What the shared player is asked to play: its type (a channel "tv", a provider's film "ivi",
 * "obretro", "start_film", a catalogue provider, or "fallback") picks the resolver that plays it.
 */
public interface PlaybackHolder {
    String getType();

    String getTitle();

    /** The stream's address. */
    String getUrl();

    /** A film, or a season's episode (the phone player keeps an episode beside its list); no item here is an episode. */
    default tv.evrodor.kartinatv.tv.dto.ContentVodType getVodType() {
        return tv.evrodor.kartinatv.tv.dto.ContentVodType.FILM;
    }
}
