/*
 * Video preview source: base url, interval and segment list pass straight to
 * PreviewSource.VideoHlsMediaSource, and getUrlFormatter always returns UrlFormatter.DEFAULT, read
 * into a field when the instance is built.
 */
package app.playlist;

import kotlin.jvm.internal.Intrinsics;
import media.preview.MediaSegment;
import media.preview.PreviewSource;
import media.url.UrlFormatter;

import java.util.List;

public final class MediaPlaylist extends PreviewSource.VideoHlsMediaSource {
    private final UrlFormatter defaultFormat = UrlFormatter.DEFAULT;

    public MediaPlaylist(String baseUrl, long interval, List<MediaSegment> urlList) {
        super(baseUrl, interval, urlList);
        Intrinsics.checkNotNullParameter(baseUrl, "baseUrl");
        Intrinsics.checkNotNullParameter(urlList, "urlList");
    }

    @Override
    protected UrlFormatter getUrlFormatter() {
        return this.defaultFormat;
    }
}
