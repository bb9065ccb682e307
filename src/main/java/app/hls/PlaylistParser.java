/*
 * Builds thumbnail preview sources from HLS playlists in two steps. extractPlaylistInfos scans a
 * master playlist's tags for image-stream and I-frame-stream entries and turns each into a
 * PreviewPlaylistInfo, with its URI resolved against the master URL. parsePlaylist later takes one
 * such info plus the fetched text of its playlist and dispatches on the play type. Image playlists
 * become a MasterPlaylist of whole image files spaced by the target duration. I-frame playlists
 * become a MediaPlaylist of byte-ranged frames, repeated to fill a shared interval. Every resolved
 * URL inherits query parameters from the URL it was resolved against.
 */
package app.hls;

import kotlin.Pair;

import app.playlist.MasterPlaylist;
import app.playlist.MediaPlaylist;
import app.playlist.PreviewPlaylistInfo;

import media.preview.MediaSegment;
import media.preview.PreviewSource;

import playlist.m3u.M3uParser;

import androidx.media3.exoplayer.hls.playlist.HlsPlaylist;

import androidx.media3.common.util.UriUtil;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import android.net.Uri;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

import kotlin.text.StringsKt;

public final class PlaylistParser {
    public static final PlaylistParser INSTANCE = new PlaylistParser();

    private PlaylistParser() {
    }

    /**
     * Collects consecutive frames that come from the same segment file, with each frame's offset
     * measured from the group's first frame.
     */
    private static final class FrameGroup {
        private boolean last;
        private long totalDuration;
        private final ArrayList<FrameInfo> frames;
        private final long startPosition;
        private final String rawUrl;
        private final String url;

        /**
         * One frame inside a group: position is its offset from the group start, duration is its
         * own length, and byteRange gives the bytes to fetch.
         */
        public static final class FrameInfo {
            private final Pair byteRange;
            private final long duration;
            private final long position;

            public FrameInfo(long position, long duration, Pair byteRange) {
                Intrinsics.checkNotNullParameter(byteRange, "byteRange");
                this.position = position;
                this.duration = duration;
                this.byteRange = byteRange;
            }

            public final long getPosition() {
                return this.position;
            }

            public final Pair getByteRange() {
                return this.byteRange;
            }

            @Override
            public boolean equals(Object obj) {
                if (this == obj) {
                    return true;
                }
                if (!(obj instanceof FrameInfo)) {
                    return false;
                }
                FrameInfo frameInfo = (FrameInfo) obj;
                return this.position == frameInfo.position && this.duration == frameInfo.duration && Intrinsics.areEqual(this.byteRange, frameInfo.byteRange);
            }

            @Override
            public int hashCode() {
                return (((Long.hashCode(this.position) * 31) + Long.hashCode(this.duration)) * 31) + this.byteRange.hashCode();
            }

            @Override
            public String toString() {
                return "FrameInfo(position=" + this.position + ", duration=" + this.duration + ", byteRange=" + this.byteRange + ")";
            }
        }

        /**
         * startPosition is the playlist time at which the group's first frame begins; it is used
         * only in equality, hashing and toString.
         */
        public FrameGroup(long startPosition, String rawUrl, String url) {
            Intrinsics.checkNotNullParameter(rawUrl, "rawUrl");
            Intrinsics.checkNotNullParameter(url, "url");
            this.startPosition = startPosition;
            this.rawUrl = rawUrl;
            this.url = url;
            this.frames = new ArrayList<>();
        }

        /**
         * Records the frame at the running total before adding its duration. The first frame
         * therefore always sits at position 0 and each later frame at the sum of earlier
         * durations; for example, durations 2000 and 3000 give positions 0 and 2000.
         */
        public final void addFrame(long duration, Pair byteRange) {
            Intrinsics.checkNotNullParameter(byteRange, "byteRange");
            this.frames.add(new FrameInfo(this.totalDuration, duration, byteRange));
            this.totalDuration += duration;
        }

        /**
         * Reports the summed frame durations minus 50, so frames totalling 4000 report 3950. This
         * value drives both the shared interval and each group's copy count.
         */
        public final long getDuration() {
            return this.totalDuration - 50;
        }

        public final ArrayList<FrameInfo> getFrames() {
            return this.frames;
        }

        public final String getRawUrl() {
            return this.rawUrl;
        }

        public final String getUrl() {
            return this.url;
        }

        public final boolean getLast() {
            return this.last;
        }

        public final void setLast(boolean last) {
            this.last = last;
        }

        /**
         * Equality uses only the start position and both URLs, ignoring frames, totals and the
         * last flag.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof FrameGroup)) {
                return false;
            }
            FrameGroup frameGroup = (FrameGroup) obj;
            return this.startPosition == frameGroup.startPosition && Intrinsics.areEqual(this.rawUrl, frameGroup.rawUrl) && Intrinsics.areEqual(this.url, frameGroup.url);
        }

        @Override
        public int hashCode() {
            return (((Long.hashCode(this.startPosition) * 31) + this.rawUrl.hashCode()) * 31) + this.url.hashCode();
        }

        @Override
        public String toString() {
            return "FrameGroup(startPosition=" + this.startPosition + ", rawUrl=" + this.rawUrl + ", url=" + this.url + ")";
        }
    }

    /**
     * Resolves reference against baseUrl by URI resolution rules, then copies the base's query
     * parameters across. With a base query of token=a, reference seg.ts resolves beside the base
     * path and gains ?token=a.
     */
    private final String resolveUrl(String baseUrl, String reference) {
        Uri resolveToUri = UriUtil.resolveToUri(baseUrl, reference);
        Intrinsics.checkNotNullExpressionValue(resolveToUri, "resolveToUri(...)");
        String uri = mergeQueryParameters(resolveToUri, baseUrl).toString();
        Intrinsics.checkNotNullExpressionValue(uri, "toString(...)");
        return uri;
    }

    // Copies query parameters of the base URL that the resolved URI lacks.
    private final Uri mergeQueryParameters(Uri uri, String baseUrl) {
        Uri baseUri = Uri.parse(baseUrl);
        Set<String> queryParameterNames = uri.getQueryParameterNames();
        Uri.Builder buildUpon = uri.buildUpon();
        // A parameter already present on the resolved URI keeps its own value. A name repeated in
        // the base is copied once, with its first value.
        for (String name : baseUri.getQueryParameterNames()) {
            if (!queryParameterNames.contains(name)) {
                buildUpon.appendQueryParameter(name, baseUri.getQueryParameter(name));
            }
        }
        Uri build = buildUpon.build();
        Intrinsics.checkNotNullExpressionValue(build, "build(...)");
        return build;
    }

    /**
     * Parses an I-frame playlist by pairing the n-th positive EXTINF duration and the n-th byte
     * range with the n-th segment line, so the three lists must line up one to one.
     */
    private final PreviewSource.VideoHlsMediaSource parseFramePlaylist(PreviewPlaylistInfo playlistInfo, String rawPlaylist) {
        int segmentCount;
        FrameGroup frameGroup;
        List<String> lines = StringsKt.split(rawPlaylist, new String[]{"\n"}, false, 0);
        ArrayList durations = new ArrayList();
        ArrayList byteRanges = new ArrayList();
        ArrayList segmentLines = new ArrayList();
        M3uParser instance = M3uParser.INSTANCE;
        for (String line : lines) {
            if (instance.isExtInf(line)) {
                Long extInfDuration = instance.parseExtInfDurationMs(line);
                // A non-positive duration is skipped rather than kept, which later makes the
                // counts differ and causes the whole playlist to be rejected.
                if (extInfDuration.longValue() <= 0) {
                    extInfDuration = null;
                }
                if (extInfDuration != null) {
                    durations.add(Long.valueOf(extInfDuration.longValue()));
                }
            } else if (ByteRangeKt.isByteRangeLine(line)) {
                Pair parseByteRange = ByteRangeKt.parseByteRange(line);
                if (parseByteRange != null) {
                    byteRanges.add(parseByteRange);
                }
            } else if (!StringsKt.isBlank(line) && !instance.isExtTag(line) && StringsKt.contains(line, ".ts", false)) {
                segmentLines.add(line);
            }
        }
        Integer nonEmptyCount = Integer.valueOf(segmentLines.size());
        if (nonEmptyCount.intValue() <= 0) {
            nonEmptyCount = null;
        }
        if (nonEmptyCount != null) {
            segmentCount = nonEmptyCount.intValue();
        } else {
            return null;
        }
        // Returns null when there are no segment lines, or when durations, byte ranges and
        // segments differ in count, since pairing is by index.
        if (durations.size() != segmentCount || byteRanges.size() != segmentCount) {
            return null;
        }
        AtomicLong nextStart = new AtomicLong(0);
        // The reference carries the current group across loop iterations.
        Ref.ObjectRef currentGroup = new Ref.ObjectRef();
        ArrayList groups = new ArrayList();
        int lastIndex = CollectionsKt.getLastIndex(segmentLines);
        int index = 0;
        for (Object item : segmentLines) {
            String segmentLine = (String) item;
            long duration = ((Number) durations.get(index)).longValue();
            Pair byteRange = (Pair) byteRanges.get(index);
            // getAndAdd yields this segment's start time and advances the running playlist time.
            long startPosition = nextStart.getAndAdd(duration);
            // Consecutive segments sharing the same file form one group.
            FrameGroup previousGroup = (FrameGroup) currentGroup.element;
            // A new group starts whenever the raw segment line differs from the previous one, so a
            // file that reappears after another file gets a second group.
            if (previousGroup == null || !Intrinsics.areEqual(previousGroup.getRawUrl(), segmentLine)) {
                FrameGroup newGroup = new FrameGroup(startPosition, segmentLine, INSTANCE.resolveUrl(playlistInfo.getUrl(), segmentLine));
                groups.add(newGroup);
                frameGroup = newGroup;
            } else {
                frameGroup = previousGroup;
            }
            currentGroup.element = frameGroup;
            Intrinsics.checkNotNull(frameGroup);
            frameGroup.addFrame(duration, byteRange);
            // Only the final segment's group is flagged last, and only when the playlist has at
            // least two groups.
            if (index == lastIndex && groups.size() > 1) {
                ((FrameGroup) currentGroup.element).setLast(true);
            }
            index++;
        }
        // Shortest group duration, ignoring the last group.
        Long shortestDuration = null;
        Iterator it = groups.iterator();
        // A single-group playlist never has its group flagged last, so its own duration becomes
        // the interval. With several groups, the last one maps to Long.MAX_VALUE and cannot be the
        // minimum. For example, durations 3950, 1950 and a last group of 2950 give an interval of
        // 1950.
        if (it.hasNext()) {
            FrameGroup firstGroup = (FrameGroup) it.next();
            Long shortest = firstGroup.getLast() ? Long.MAX_VALUE : Long.valueOf(firstGroup.getDuration());
            while (it.hasNext()) {
                FrameGroup nextGroup = (FrameGroup) it.next();
                Long candidate = nextGroup.getLast() ? Long.MAX_VALUE : Long.valueOf(nextGroup.getDuration());
                if (shortest.compareTo(candidate) > 0) {
                    shortest = candidate;
                }
            }
            shortestDuration = shortest;
        }
        // At least one segment exists here, so there is at least one group and shortestDuration is
        // set.
        long interval = 0;
        if (shortestDuration != null) {
            interval = shortestDuration.longValue();
        }
        float floatInterval = (float) interval;
        Collection segments = new ArrayList();
        Iterator groupIterator = groups.iterator();
        while (groupIterator.hasNext()) {
            FrameGroup group = (FrameGroup) groupIterator.next();
            // Only each group's first frame becomes a segment; the rest of its frames contribute
            // only their duration.
            FrameGroup.FrameInfo frameInfo = (FrameGroup.FrameInfo) CollectionsKt.firstOrNull((List) group.getFrames());
            if (frameInfo != null) {
                MediaSegment.RangedSegment rangedSegment = new MediaSegment.RangedSegment(group.getUrl(), frameInfo.getPosition(), frameInfo.getByteRange());
                // The frame is repeated ceil(groupDuration / interval) times so each group fills
                // its share of preview slots. With an interval of 1950, durations 3950, 1950 and
                // 2950 give 3, 1 and 2 copies.
                int copies = (int) (float) Math.ceil(((float) group.getDuration()) / floatInterval);
                for (int copy = 0; copy < copies; copy++) {
                    segments.add(rangedSegment);
                }
            }
        }
        // The interval between preview entries.
        return new MediaPlaylist(playlistInfo.getUrl(), interval, (List) segments);
    }

    /**
     * Parses an image playlist: the first line containing the target-duration tag sets the
     * interval, and every non-blank, non-tag line is an image URL resolved against the playlist
     * URL.
     */
    private final PreviewSource.ImageMediaSource parseImagePlaylist(PreviewPlaylistInfo playlistInfo, String rawPlaylist) {
        String targetDurationLine;
        List<String> lines = StringsKt.split(rawPlaylist, new String[]{"\n"}, false, 0);
        M3uParser instance = M3uParser.INSTANCE;
        Iterator<String> it = lines.iterator();
        while (true) {
            if (!it.hasNext()) {
                targetDurationLine = null;
                break;
            }
            String line = it.next();
            if (StringsKt.contains(line, "#EXT-X-TARGETDURATION", false)) {
                targetDurationLine = line;
                break;
            }
        }
        Long targetDuration = instance.parseFloatMs(targetDurationLine != null ? instance.parseTagValue(targetDurationLine) : null);
        // A non-positive parsed target duration rejects the playlist with null.
        if (targetDuration.longValue() <= 0) {
            targetDuration = null;
        }
        if (targetDuration == null) {
            return null;
        }
        long interval = targetDuration.longValue();
        ArrayList imageLines = new ArrayList();
        for (String line : lines) {
            // Unlike the frame parser, this one applies no file-extension filter.
            if (!StringsKt.isBlank(line) && !instance.isExtTag(line)) {
                imageLines.add(line);
            }
        }
        List imageLineList = imageLines;
        // A playlist with no image lines also returns null.
        if (imageLineList.isEmpty()) {
            imageLineList = null;
        }
        List<String> nonEmptyImageLines = imageLineList;
        if (nonEmptyImageLines == null) {
            return null;
        }
        Collection segments = new ArrayList(CollectionsKt.collectionSizeOrDefault(nonEmptyImageLines, 10));
        for (String imageLine : nonEmptyImageLines) {
            segments.add(new MediaSegment.WholeSegment(INSTANCE.resolveUrl(playlistInfo.getUrl(), imageLine)));
        }
        return new MasterPlaylist(playlistInfo.getUrl(), interval, (List) segments);
    }

    /**
     * Parses one stream-info tag. masterUrl is the master playlist URL, used to resolve the URI
     * attribute.
     */
    private final PreviewPlaylistInfo parseStreamInfo(String masterUrl, String tag, PreviewPlaylistInfo.PlayType playType) {
        PreviewPlaylistInfo.Resolution resolution;
        Pair parseResolution;
        Long bandwidth;
        long bandwidthValue;
        // The tag value is split on commas and each piece is parsed as a key/value pair. Pieces
        // that fail to parse are dropped, and for repeated keys toMap keeps the last one.
        List<String> attributes = StringsKt.split(M3uParser.INSTANCE.parseTagValue(tag), new String[]{","}, false, 0);
        Collection keyValues = new ArrayList();
        for (String attribute : attributes) {
            Pair keyValue = M3uParser.INSTANCE.parseKeyValue(attribute, true);
            if (keyValue != null) {
                keyValues.add(keyValue);
            }
        }
        Map attributeMap = MapsKt.toMap((List) keyValues);
        String resolutionText = (String) attributeMap.get("RESOLUTION");
        // A missing or unparseable RESOLUTION falls back to the unspecified resolution rather than
        // rejecting the stream.
        if (resolutionText != null && (parseResolution = M3uParser.INSTANCE.parseResolution(resolutionText)) != null) {
            resolution = new PreviewPlaylistInfo.Resolution(((Number) parseResolution.getFirst()).intValue(), ((Number) parseResolution.getSecond()).intValue());
        } else {
            resolution = PreviewPlaylistInfo.Resolution.Companion.getUnspecified();
        }
        String bandwidthText = (String) attributeMap.get("BANDWIDTH");
        // A missing or non-numeric BANDWIDTH becomes -1.
        if (bandwidthText != null && (bandwidth = StringsKt.toLongOrNull(bandwidthText)) != null) {
            bandwidthValue = bandwidth.longValue();
        } else {
            bandwidthValue = -1L;
        }
        String uri = (String) attributeMap.get("URI");
        // Only URI is mandatory: an absent or empty URI discards the whole entry with null.
        if (uri != null) {
            if (uri.length() <= 0) {
                uri = null;
            }
            if (uri != null) {
                // Every entry built here is tagged as HLS content, so PlaylistDispatcher routes it
                // to parsePlaylist.
                return new PreviewPlaylistInfo(PreviewPlaylistInfo.ContentType.Hls, playType, resolution, bandwidthValue, INSTANCE.resolveUrl(masterUrl, uri));
            }
        }
        return null;
    }

    public final PreviewSource parsePlaylist(PreviewPlaylistInfo playlistInfo, String rawPlaylist) {
        PreviewSource previewSource;
        Intrinsics.checkNotNullParameter(playlistInfo, "playlistInfo");
        Intrinsics.checkNotNullParameter(rawPlaylist, "rawPlaylist");
        // The Image and Frame types each have a parser; any other play type yields null.
        switch (playlistInfo.getType()) {
            case Image:
                previewSource = parseImagePlaylist(playlistInfo, rawPlaylist);
                break;
            case Frame:
                previewSource = parseFramePlaylist(playlistInfo, rawPlaylist);
                break;
            default:
                previewSource = null;
                break;
        }
        return previewSource;
    }

    public final List<PreviewPlaylistInfo> extractPlaylistInfos(HlsPlaylist playlistData) {
        PreviewPlaylistInfo.PlayType playType;
        // A missing playlist, or one whose base URI is null or empty, yields an empty list, since
        // every stream URI is resolved against that base.
        if (playlistData == null) {
            return CollectionsKt.emptyList();
        }
        String url = playlistData.baseUri;
        if (url == null) {
            return CollectionsKt.emptyList();
        }
        String nonEmptyUrl = url.length() > 0 ? url : null;
        if (nonEmptyUrl == null) {
            return CollectionsKt.emptyList();
        }
        Iterable<String> tags = playlistData.tags;
        Intrinsics.checkNotNullExpressionValue(tags, "tags");
        Collection playlistInfos = new ArrayList();
        for (String tag : tags) {
            Intrinsics.checkNotNull(tag);
            // The image-stream check runs first, and both checks match the marker anywhere in the
            // tag. Tags of other kinds are skipped, and the output keeps the tags' order.
            if (StringsKt.contains(tag, "#EXT-X-IMAGE-STREAM-INF", false)) {
                playType = PreviewPlaylistInfo.PlayType.Image;
            } else if (StringsKt.contains(tag, "#EXT-X-I-FRAME-STREAM-INF", false)) {
                playType = PreviewPlaylistInfo.PlayType.Frame;
            } else {
                playType = null;
            }
            PreviewPlaylistInfo previewPlaylistInfo = playType != null ? INSTANCE.parseStreamInfo(nonEmptyUrl, tag, playType) : null;
            if (previewPlaylistInfo != null) {
                playlistInfos.add(previewPlaylistInfo);
            }
        }
        return (List) playlistInfos;
    }
}
