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
     * A run of consecutive segments sharing one file line. Equality and hash use only the start
     * position and the URLs, not the frames, total duration or last flag.
     */
    private static final class FrameGroup {
        private boolean last;
        private long totalDuration;
        private final ArrayList<FrameInfo> frames;
        private final long startPosition;
        private final String rawUrl;
        private final String url;

        public static final class FrameInfo {
            private final Pair byteRange;
            private final long duration;
            private final long position;

            public FrameInfo(long j, long j2, Pair byteRange) {
                Intrinsics.checkNotNullParameter(byteRange, "byteRange");
                this.position = j;
                this.duration = j2;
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
         * rawUrl is the segment line as written, and url is that line resolved against the
         * playlist URL.
         */
        public FrameGroup(long j, String str, String str2) {
            Intrinsics.checkNotNullParameter(str, "rawUrl");
            Intrinsics.checkNotNullParameter(str2, "url");
            this.startPosition = j;
            this.rawUrl = str;
            this.url = str2;
            this.frames = new ArrayList<>();
        }

        /**
         * Frame positions are offsets from the group start. Durations 2000 then 3000 give
         * positions 0 and 2000 and a total of 5000.
         */
        public final void addFrame(long j, Pair byteRange) {
            Intrinsics.checkNotNullParameter(byteRange, "byteRange");
            this.frames.add(new FrameInfo(this.totalDuration, j, byteRange));
            this.totalDuration += j;
        }

        /**
         * The reported duration is the summed frame durations minus 50.
         */
        public final long getDuration() {
            return this.totalDuration - ((long) 50);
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

        public final void setLast(boolean z) {
            this.last = z;
        }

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
     * Resolves a reference against the base URL and keeps any base query parameters the reference
     * lacks. For example, base "a/list.m3u8?t=1" with "seg.ts" gives "a/seg.ts?t=1".
     */
    private final String resolveUrl(String str, String str2) {
        Uri resolveToUri = UriUtil.resolveToUri(str, str2);
        Intrinsics.checkNotNullExpressionValue(resolveToUri, "resolveToUri(...)");
        String uri = mergeQueryParameters(resolveToUri, str).toString();
        Intrinsics.checkNotNullExpressionValue(uri, "toString(...)");
        return uri;
    }

    // Copies query parameters of the base URL that the resolved URI lacks.
    private final Uri mergeQueryParameters(Uri uri, String str) {
        Uri parse = Uri.parse(str);
        Set<String> queryParameterNames = uri.getQueryParameterNames();
        Uri.Builder buildUpon = uri.buildUpon();
        for (String str2 : parse.getQueryParameterNames()) {
            // A parameter already on the resolved URI keeps its own value.
            if (!queryParameterNames.contains(str2)) {
                buildUpon.appendQueryParameter(str2, parse.getQueryParameter(str2));
            }
        }
        Uri build = buildUpon.build();
        Intrinsics.checkNotNullExpressionValue(build, "build(...)");
        return build;
    }

    /**
     * Builds an I-frame preview. EXTINF durations, byte ranges and ".ts" lines go into three lists
     * that are paired by position.
     */
    private final PreviewSource.VideoHlsMediaSource parseFramePlaylist(PreviewPlaylistInfo previewPlaylistInfo, String str) {
        int i;
        FrameGroup frameGroup;
        List<String> lines = StringsKt.split(str, new String[]{"\n"}, false, 0);
        ArrayList arrayList = new ArrayList();
        ArrayList arrayList2 = new ArrayList();
        ArrayList arrayList3 = new ArrayList();
        M3uParser instance = M3uParser.INSTANCE;
        for (String str2 : lines) {
            if (instance.isExtInf(str2)) {
                Long parseExtInfDurationUs = instance.parseExtInfDurationUs(str2);
                // A non-positive duration is dropped, so the duration count no longer matches and
                // the playlist is rejected below.
                if (parseExtInfDurationUs.longValue() <= 0) {
                    parseExtInfDurationUs = null;
                }
                if (parseExtInfDurationUs != null) {
                    arrayList.add(Long.valueOf(parseExtInfDurationUs.longValue()));
                }
            } else if (ByteRangeKt.isByteRangeLine(str2)) {
                Pair parseByteRange = ByteRangeKt.parseByteRange(str2);
                if (parseByteRange != null) {
                    arrayList2.add(parseByteRange);
                }
            } else if (!StringsKt.isBlank(str2) && !instance.isExtTag(str2) && StringsKt.contains(str2, ".ts", false)) {
                arrayList3.add(str2);
            }
        }
        Integer valueOf = Integer.valueOf(arrayList3.size());
        if (valueOf.intValue() <= 0) {
            valueOf = null;
        }
        if (valueOf != null) {
            i = valueOf.intValue();
        } else {
            return null;
        }
        // Every segment needs its own duration and byte range. A count mismatch returns null
        // rather than pairing misaligned entries.
        if (arrayList.size() != i || arrayList2.size() != i) {
            return null;
        }
        AtomicLong atomicLong = new AtomicLong(0);
        Ref.ObjectRef objectRef = new Ref.ObjectRef();
        ArrayList arrayList4 = new ArrayList();
        int lastIndex = CollectionsKt.getLastIndex(arrayList3);
        int index = 0;
        for (Object item : arrayList3) {
            String str3 = (String) item;
            long longValue = ((Number) arrayList.get(index)).longValue();
            Pair byteRange = (Pair) arrayList2.get(index);
            // getAndAdd yields this segment's start, the sum of all earlier durations.
            long andAdd = atomicLong.getAndAdd(longValue);
            // Consecutive segments sharing the same file form one group.
            FrameGroup frameGroup2 = (FrameGroup) objectRef.element;
            // Grouping compares the unresolved lines.
            if (frameGroup2 == null || !Intrinsics.areEqual(frameGroup2.getRawUrl(), str3)) {
                FrameGroup frameGroup3 = new FrameGroup(andAdd, str3, INSTANCE.resolveUrl(previewPlaylistInfo.getUrl(), str3));
                arrayList4.add(frameGroup3);
                frameGroup = frameGroup3;
            } else {
                frameGroup = frameGroup2;
            }
            objectRef.element = frameGroup;
            Intrinsics.checkNotNull(frameGroup);
            frameGroup.addFrame(longValue, byteRange);
            // Only the final segment's group is flagged last, and only when the playlist has at
            // least two groups.
            if (index == lastIndex && arrayList4.size() > 1) {
                ((FrameGroup) objectRef.element).setLast(true);
            }
            index++;
        }
        // Shortest group duration, ignoring the last group.
        Long l = null;
        Iterator it = arrayList4.iterator();
        if (it.hasNext()) {
            FrameGroup frameGroup4 = (FrameGroup) it.next();
            // The last group counts as Long.MAX_VALUE, so it never becomes the minimum.
            Long valueOf2 = frameGroup4.getLast() ? Long.MAX_VALUE : Long.valueOf(frameGroup4.getDuration());
            while (it.hasNext()) {
                FrameGroup frameGroup5 = (FrameGroup) it.next();
                Long valueOf3 = frameGroup5.getLast() ? Long.MAX_VALUE : Long.valueOf(frameGroup5.getDuration());
                if (valueOf2.compareTo(valueOf3) > 0) {
                    valueOf2 = valueOf3;
                }
            }
            l = valueOf2;
        }
        Long l2 = l;
        // With no groups the interval stays 0.
        long j = 0;
        if (l2 != null) {
            j = l2.longValue();
        }
        float f = (float) j;
        Collection arrayList5 = new ArrayList();
        Iterator it2 = arrayList4.iterator();
        while (it2.hasNext()) {
            FrameGroup frameGroup6 = (FrameGroup) it2.next();
            FrameGroup.FrameInfo frameInfo = (FrameGroup.FrameInfo) CollectionsKt.firstOrNull((List) frameGroup6.getFrames());
            if (frameInfo != null) {
                MediaSegment.RangedSegment rangedSegment = new MediaSegment.RangedSegment(frameGroup6.getUrl(), frameInfo.getPosition(), frameInfo.getByteRange());
                // Each group adds its first frame once for every interval its duration spans. A
                // minimum of 2000 and a group duration of 5000 give ceil(2.5) = 3 copies.
                int ceil = (int) (float) Math.ceil(((float) frameGroup6.getDuration()) / f);
                for (int i2 = 0; i2 < ceil; i2++) {
                    arrayList5.add(rangedSegment);
                }
            }
        }
        // j is the interval between preview entries.
        return new MediaPlaylist(previewPlaylistInfo.getUrl(), j, (List) arrayList5);
    }

    /**
     * Builds an image preview. The interval comes from EXT-X-TARGETDURATION, and every non-blank,
     * non-tag line becomes one whole-file segment.
     */
    private final PreviewSource.ImageMediaSource parseImagePlaylist(PreviewPlaylistInfo previewPlaylistInfo, String str) {
        String str2;
        List<String> lines = StringsKt.split(str, new String[]{"\n"}, false, 0);
        M3uParser instance = M3uParser.INSTANCE;
        Iterator<String> it = lines.iterator();
        while (true) {
            if (!it.hasNext()) {
                str2 = null;
                break;
            }
            String next = it.next();
            // The first line containing the tag is used, and any later ones are ignored.
            if (StringsKt.contains(next, "#EXT-X-TARGETDURATION", false)) {
                str2 = next;
                break;
            }
        }
        String str4 = str2;
        Long parseFloatMs = instance.parseFloatMs(str4 != null ? instance.parseTagValue(str4) : null);
        // A missing tag or a non-positive value returns null.
        if (parseFloatMs.longValue() <= 0) {
            parseFloatMs = null;
        }
        if (parseFloatMs == null) {
            return null;
        }
        long longValue = parseFloatMs.longValue();
        ArrayList arrayList = new ArrayList();
        for (String str5 : lines) {
            String str6 = str5;
            if (!StringsKt.isBlank(str6) && !instance.isExtTag(str6)) {
                arrayList.add(str5);
            }
        }
        List list = arrayList;
        // A playlist with no image lines returns null.
        if (list.isEmpty()) {
            list = null;
        }
        List<String> list2 = list;
        if (list2 == null) {
            return null;
        }
        Collection arrayList2 = new ArrayList(CollectionsKt.collectionSizeOrDefault(list2, 10));
        for (String str7 : list2) {
            arrayList2.add(new MediaSegment.WholeSegment(INSTANCE.resolveUrl(previewPlaylistInfo.getUrl(), str7)));
        }
        return new MasterPlaylist(previewPlaylistInfo.getUrl(), longValue, (List) arrayList2);
    }

    /**
     * Parses one stream-info tag. str is the master playlist URL, used to resolve the URI
     * attribute.
     */
    private final PreviewPlaylistInfo parseStreamInfo(String str, String str2, PreviewPlaylistInfo.PlayType playType) {
        PreviewPlaylistInfo.Resolution resolution;
        Pair parseResolution;
        Long bandwidth;
        long longValue;
        List<String> attributes = StringsKt.split(M3uParser.INSTANCE.parseTagValue(str2), new String[]{","}, false, 0);
        Collection arrayList = new ArrayList();
        for (String parseKeyValue : attributes) {
            Pair parseKeyValue2 = M3uParser.INSTANCE.parseKeyValue(parseKeyValue, true);
            if (parseKeyValue2 != null) {
                arrayList.add(parseKeyValue2);
            }
        }
        Map map = MapsKt.toMap((List) arrayList);
        String str3 = (String) map.get("RESOLUTION");
        if (str3 != null && (parseResolution = M3uParser.INSTANCE.parseResolution(str3)) != null) {
            resolution = new PreviewPlaylistInfo.Resolution(((Number) parseResolution.getFirst()).intValue(), ((Number) parseResolution.getSecond()).intValue());
        } else {
            // An absent or unparseable RESOLUTION falls back to unspecified.
            resolution = PreviewPlaylistInfo.Resolution.Companion.getUnspecified();
        }
        String str4 = (String) map.get("BANDWIDTH");
        if (str4 != null && (bandwidth = StringsKt.toLongOrNull(str4)) != null) {
            longValue = bandwidth.longValue();
        } else {
            // An absent or non-numeric BANDWIDTH becomes -1.
            longValue = -1L;
        }
        String str5 = (String) map.get("URI");
        // A tag without a non-empty URI yields null and is skipped by the caller.
        if (str5 != null) {
            if (str5.length() <= 0) {
                str5 = null;
            }
            if (str5 != null) {
                return new PreviewPlaylistInfo(PreviewPlaylistInfo.ContentType.Hls, playType, resolution, longValue, INSTANCE.resolveUrl(str, str5));
            }
        }
        return null;
    }

    /**
     * Dispatches on the preview type. Any other type gives null.
     */
    public final PreviewSource parsePlaylist(PreviewPlaylistInfo previewPlaylistInfo, String str) {
        PreviewSource previewSource;
        Intrinsics.checkNotNullParameter(previewPlaylistInfo, "playlistInfo");
        Intrinsics.checkNotNullParameter(str, "rawPlaylist");
        switch (previewPlaylistInfo.getType()) {
            case Image:
                previewSource = parseImagePlaylist(previewPlaylistInfo, str);
                break;
            case Frame:
                previewSource = parseFramePlaylist(previewPlaylistInfo, str);
                break;
            default:
                previewSource = null;
                break;
        }
        return previewSource;
    }

    /**
     * Collects preview playlists from a master playlist's tags. A null playlist or an empty base
     * URI gives an empty list.
     */
    public final List<PreviewPlaylistInfo> extractPlaylistInfos(HlsPlaylist playlistData) {
        PreviewPlaylistInfo.PlayType playType;
        if (playlistData == null) {
            return CollectionsKt.emptyList();
        }
        String url = playlistData.baseUri;
        if (url == null) {
            return CollectionsKt.emptyList();
        }
        String url2 = url.length() > 0 ? url : null;
        if (url2 == null) {
            return CollectionsKt.emptyList();
        }
        Iterable tags = playlistData.tags;
        Intrinsics.checkNotNullExpressionValue(tags, "tags");
        Iterable<String> iterable = tags;
        Collection arrayList = new ArrayList();
        for (String str : iterable) {
            Intrinsics.checkNotNull(str);
            // The image tag is checked first. Tags matching neither form produce no entry.
            if (StringsKt.contains(str, "#EXT-X-IMAGE-STREAM-INF", false)) {
                playType = PreviewPlaylistInfo.PlayType.Image;
            } else if (StringsKt.contains(str, "#EXT-X-I-FRAME-STREAM-INF", false)) {
                playType = PreviewPlaylistInfo.PlayType.Frame;
            } else {
                playType = null;
            }
            PreviewPlaylistInfo previewPlaylistInfo = playType != null ? INSTANCE.parseStreamInfo(url2, str, playType) : null;
            if (previewPlaylistInfo != null) {
                arrayList.add(previewPlaylistInfo);
            }
        }
        return (List) arrayList;
    }
}
