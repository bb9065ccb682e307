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

    /**
     * The formatter of the parsed HLS previews (app.playlist). Their frames are read one segment
     * at a time through PreviewSource.getSegmentAt, so they have no single address or source.
     */
    UrlFormatter DEFAULT = new UrlFormatter() {
        @Override
        public String format(PlaybackRequest type) {
            throw new UnsupportedOperationException("A parsed preview is read by segment");
        }

        @Override
        public DataSource createSource(PlaybackRequest type) {
            throw new UnsupportedOperationException("A parsed preview is read by segment");
        }
    };
}
