package media.url;

import media.PlaybackRequest;

import source.DataSource;

/**
 * Turns a preview's segments into the address and the source a player of the given media kind
 * loads.
 */
public interface UrlFormatter {
    /** The address the preview is loaded from for this media kind. */
    String format(PlaybackRequest type);

    /** The source that reads the preview's segments for this media kind. */
    DataSource createSource(PlaybackRequest type);
}
