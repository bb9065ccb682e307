/*
 * Builds media3 sources for a media item by asking the content type callback what its URI holds:
 * HLS gets an HlsMediaSource, the other type gets a ProgressiveMediaSource, and anything else
 * throws. All HLS sources share one playlist tracker factory, whose trackers pass the parsed
 * multivariant playlist info once to the optional playlist callback. Both kinds use the current
 * load error policy and the same API-level-dependent TS extractor flags.
 */
package media.source.adaptive;

import android.net.Uri;
import android.os.Build;

import androidx.media3.common.C;
import androidx.media3.common.MediaItem;
import androidx.media3.datasource.DataSource;
import androidx.media3.exoplayer.drm.DrmSessionManagerProvider;
import androidx.media3.exoplayer.hls.DefaultHlsExtractorFactory;
import androidx.media3.exoplayer.hls.HlsDataSourceFactory;
import androidx.media3.exoplayer.hls.HlsMediaSource;
import androidx.media3.exoplayer.hls.playlist.DefaultHlsPlaylistTracker;
import androidx.media3.exoplayer.hls.playlist.HlsPlaylistParserFactory;
import androidx.media3.exoplayer.hls.playlist.HlsPlaylistTracker;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.source.ProgressiveMediaSource;
import androidx.media3.exoplayer.upstream.CmcdConfiguration;
import androidx.media3.exoplayer.upstream.DefaultLoadErrorHandlingPolicy;
import androidx.media3.exoplayer.upstream.LoadErrorHandlingPolicy;
import androidx.media3.extractor.DefaultExtractorsFactory;
import androidx.media3.extractor.ts.DefaultTsPayloadReaderFactory;

import app.hls.PlaylistParser;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Creates HLS or progressive media sources, chosen by the content type that the content type
 * callback reports for the media item's URI. DASH needs media3-exoplayer-dash, which the build
 * does not hold, so a DASH stream fails as an unsupported type.
 */
public final class AdaptiveMediaSourceFactory implements MediaSource.Factory {

    public static final Companion Companion = new Companion(null);
    /**
     * Reported by getSupportedTypes; these are the same two values the branches of
     * createMediaSource accept.
     */
    private static final int[] CONTENT_TYPES = {2, 4};

    private final DataSource.Factory dataSourceFactory;
    private final Function1 contentTypeCallback;
    /**
     * May be null; the constructor does not check it, and the listener tests it before use.
     */
    private final Function1 playlistCallback;

    /**
     * Replaced by setLoadErrorHandlingPolicy; each source is built with the value held when
     * createMediaSource runs.
     */
    private LoadErrorHandlingPolicy loadErrorPolicy;
    /**
     * One factory serves every HLS source from this instance, and each createTracker call makes
     * its own tracker and listener.
     */
    private final HlsPlaylistTracker.Factory playlistTrackerFactory;

    public AdaptiveMediaSourceFactory(DataSource.Factory dataSourceFactory, Function1 contentTypeCallback, Function1 playlistCallback) {
        Intrinsics.checkNotNullParameter(dataSourceFactory, "dataSourceFactory");
        Intrinsics.checkNotNullParameter(contentTypeCallback, "contentTypeCallback");

        this.dataSourceFactory = dataSourceFactory;
        this.contentTypeCallback = contentTypeCallback;
        this.playlistCallback = playlistCallback;

        this.loadErrorPolicy = new DefaultLoadErrorHandlingPolicy();

        this.playlistTrackerFactory = new HlsPlaylistTracker.Factory() {
            @Override
            public HlsPlaylistTracker createTracker(HlsDataSourceFactory dataSourceFactory, LoadErrorHandlingPolicy loadErrorHandlingPolicy, HlsPlaylistParserFactory playlistParserFactory, CmcdConfiguration cmcdConfiguration) {
                Intrinsics.checkNotNullParameter(dataSourceFactory, "dataSourceFactory");
                Intrinsics.checkNotNullParameter(loadErrorHandlingPolicy, "loadErrorHandlingPolicy");
                Intrinsics.checkNotNullParameter(playlistParserFactory, "playlistParserFactory");

                // cmcdConfiguration is passed through unchecked and may be null.
                final DefaultHlsPlaylistTracker tracker = new DefaultHlsPlaylistTracker(dataSourceFactory, loadErrorHandlingPolicy, playlistParserFactory, cmcdConfiguration);

                // Reports the multivariant playlist once, on the first playlist change.
                tracker.addListener(new HlsPlaylistTracker.PlaylistEventListener() {
                    @Override
                    public void onPlaylistChanged() {
                        // Removed before the callback runs, so later playlist refreshes do not
                        // report again; the same removal also stops this listener from receiving
                        // playlist errors for this tracker.
                        tracker.removeListener(this);
                        Function1 playlistCallback = AdaptiveMediaSourceFactory.this.playlistCallback;
                        if (playlistCallback != null) {
                            playlistCallback.invoke(PlaylistParser.INSTANCE.extractPlaylistInfos(tracker.getMultivariantPlaylist()));
                        }
                    }

                    @Override
                    public boolean onPlaylistError(Uri url, LoadErrorHandlingPolicy.LoadErrorInfo loadErrorInfo, boolean forceRetry) {
                        Intrinsics.checkNotNullParameter(url, "url");
                        Intrinsics.checkNotNullParameter(loadErrorInfo, "loadErrorInfo");
                        // Returns true for every error without inspecting the URL or the error
                        // info.
                        return true;
                    }
                });

                return tracker;
            }
        };
    }

    @Override
    public MediaSource createMediaSource(MediaItem mediaItem) {
        androidx.media3.exoplayer.source.MediaSource mediaSource;
        Intrinsics.checkNotNullParameter(mediaItem, "mediaItem");

        MediaItem.LocalConfiguration localConfiguration = mediaItem.localConfiguration;
        // An item without local configuration sends a null URI to the callback, whose result must
        // be a Number or the cast throws.
        Uri uri = localConfiguration != null ? localConfiguration.uri : null;
        // Content types: 0 = DASH, 2 = HLS, 4 = other (progressive).
        int contentType = ((Number) contentTypeCallback.invoke(uri)).intValue();
        // API levels 28 and below get FLAG_DETECT_ACCESS_UNITS, later ones no flags. The same value
        // goes to both the HLS and the progressive TS extractors.
        boolean ignorePtsOverflow = Build.VERSION.SDK_INT > Build.VERSION_CODES.P;
        int tsFlags = ignorePtsOverflow ? 0 : DefaultTsPayloadReaderFactory.FLAG_DETECT_ACCESS_UNITS;
        int extractorFlags = tsFlags;

        // The callback's raw int is compared with media3's C constants, so the callback must
        // return those values.
        if (contentType == C.CONTENT_TYPE_HLS) {
            // The second argument tells the extractors to expose CEA-608 captions when the
            // playlist declares none.
            DefaultHlsExtractorFactory extractorFactory = new DefaultHlsExtractorFactory(extractorFlags, true);
            mediaSource = new HlsMediaSource.Factory(dataSourceFactory)
                    .setLoadErrorHandlingPolicy(loadErrorPolicy)
                    .setPlaylistTrackerFactory(playlistTrackerFactory)
                    .setExtractorFactory(extractorFactory)
                    .experimentalParseSubtitlesDuringExtraction(false)
                    .createMediaSource(mediaItem);
        } else if (contentType == C.CONTENT_TYPE_OTHER) {
            DefaultExtractorsFactory options = new DefaultExtractorsFactory().setTsExtractorFlags(tsFlags);
            Intrinsics.checkNotNullExpressionValue(options, "setTsExtractorFlags(...)");
            // The progressive source takes the error policy but no playlist tracker; as in the HLS
            // branch, subtitles are not parsed during extraction.
            mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory, options)
                    .setLoadErrorHandlingPolicy(loadErrorPolicy)
                    .experimentalParseSubtitlesDuringExtraction(false)
                    .createMediaSource(mediaItem);
        } else {
            // Any type other than HLS or OTHER fails here, before a source is built.
            throw new IllegalArgumentException("Unsupported contentType: " + contentType + " for uri " + uri);
        }

        Intrinsics.checkNotNull(mediaSource);
        return mediaSource;
    }

    @Override
    public AdaptiveMediaSourceFactory setDrmSessionManagerProvider(DrmSessionManagerProvider drmSessionManagerProvider) {
        Intrinsics.checkNotNullParameter(drmSessionManagerProvider, "drmSessionManagerProvider");
        // Only checks the argument and returns this for chaining; the provider is not kept.
        return this;
    }

    @Override
    public AdaptiveMediaSourceFactory setLoadErrorHandlingPolicy(LoadErrorHandlingPolicy loadErrorHandlingPolicy) {
        Intrinsics.checkNotNullParameter(loadErrorHandlingPolicy, "loadErrorHandlingPolicy");
        loadErrorPolicy = loadErrorHandlingPolicy;
        return this;
    }

    @Override
    public int[] getSupportedTypes() {
        return CONTENT_TYPES;
    }

    /**
     * Has no members; the constructor that takes a marker just delegates to the private one.
     */
    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }
    }
}
