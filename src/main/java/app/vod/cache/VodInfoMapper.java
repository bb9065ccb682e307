/*
 * Turns CMS VOD service records into VodServiceInfo and exposes them as reactive streams for
 * VodInfoCache. Each record becomes an info whose images are CompositeImageRefs that share the
 * companion's cache duration, and whose icon may carry a per-tag error drawable. fetchAll follows
 * the service set; on each change, track switches to a fresh fetchFirst that reads the full list
 * and converts each item. getVodServiceInfo answers from the cache and falls back to a default
 * built from the tag alone.
 */
package app.vod.cache;

import kotlin.TuplesKt;

import app.res2.DrawableIds;

import app.vod.VodServiceClient;

import kotlin.collections.MapsKt;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import io.reactivex.MaybeSource;
import io.reactivex.Observable;
import io.reactivex.Single;

import com.selnolix.model.vod.service.CmsVodServiceInfo;
import com.selnolix.model.vod.service.CmsVodServiceTag;
import com.selnolix.model.vod.service.info.VodServiceInfo;
import com.selnolix.utils.CompositeImageRef;

import java.util.HashMap;
import java.util.Map;

public abstract class VodInfoMapper {
    public static final VodServiceInfo toVodServiceInfo(CmsVodServiceInfo info) {
        return buildVodServiceInfo(info);
    }

    /**
     * Copies fields one to one. Only the icon can get an error drawable, looked up by tag in
     * tagSizeLimits and null for unlisted tags. The plain thumbnail never gets one, and the
     * landscape and big thumbnails look in maps that are empty, so they get null too.
     */
    private static final VodServiceInfo buildVodServiceInfo(CmsVodServiceInfo info) {
        return new VodServiceInfo(
                info.getServiceTag(),
                info.isValid(),
                info.isAvailable(),
                info.getTitle(),
                info.getDescription(),
                toImageRef(info.getIconUrl(), (Integer) tagSizeLimits.get(info.getServiceTag())),
                toImageRef(info.getThumbnailUrl(), null),
                toImageRef(info.getLandscapeThumbnailUrl(), (Integer) tagMargins.get(info.getServiceTag())),
                toImageRef(info.getBigThumbnailUrl(), (Integer) tagOffsets.get(info.getServiceTag())),
                new VodServiceInfo.PlaybackSplashData(info.getPlaybackSplashUrl().getMainUrl(), info.getPlaybackSplashUrl().getFallbackUrl()),
                info.getAssetBrandingEnabled()
        );
    }

    public static final VodServiceInfo defaultVodServiceInfo(CmsVodServiceTag tag) {
        Intrinsics.checkNotNullParameter(tag, "<this>");
        // Every argument after the tag is its default, so only the tag is taken from this call.
        CmsVodServiceInfo.UrlInfo empty = CmsVodServiceInfo.UrlInfo.Companion.getEMPTY();
        // The default is invalid and unavailable, has empty title and description, and gives every
        // image the shared empty UrlInfo.
        return buildVodServiceInfo(new CmsVodServiceInfo(tag, false, false, "", "", empty, empty, empty, empty, empty, false));
    }

    public static final Single fetchFirst(VodServiceInfo.VodServiceInfoCompanion companion) {
        Intrinsics.checkNotNullParameter(companion, "<this>");

        // Converts each record with VodInfoConverter and gathers the results into a Single list,
        // which emits only once the client's list stream completes.
        Observable source = VodServiceClient.instance.getCmsVodServiceInfoList();
        Function1 converter = VodInfoConverter.INSTANCE;
        return source.map(o -> mapInfo(converter, o)).toList();
    }

    private static final VodServiceInfo mapInfo(Function1 tmp0, Object item) {
        Intrinsics.checkNotNullParameter(tmp0, "$tmp0");
        Intrinsics.checkNotNullParameter(item, "p0");
        return (VodServiceInfo) tmp0.invoke(item);
    }

    public static final Observable fetchAll(VodServiceInfo.VodServiceInfoCompanion companion) {
        Intrinsics.checkNotNullParameter(companion, "<this>");
        // Returned as-is from the client; track uses each emission only as a signal to refetch.
        return VodServiceClient.instance.observeVodServices();
    }

    public static final VodServiceInfo getVodServiceInfo(CmsVodServiceTag tag) {
        Intrinsics.checkNotNullParameter(tag, "<this>");
        // A miss covers both an unknown tag and any lookup made before the cache is first filled;
        // the default is rebuilt on every miss.
        VodServiceInfo info = (VodServiceInfo) VodInfoCache.INSTANCE.getInfoMap().get(tag);
        return info == null ? defaultVodServiceInfo(tag) : info;
    }

    private static final CompositeImageRef toImageRef(CmsVodServiceInfo.UrlInfo cmsInfo, Integer errorResId) {
        CompositeImageRef.Companion factory = CompositeImageRef.Companion;

        // A null UrlInfo gives an empty main URL and a null fallback.
        String mainUrl = cmsInfo != null ? cmsInfo.getMainUrl() : null;
        if (mainUrl == null) {
            mainUrl = "";
        }

        String fallback = cmsInfo != null ? cmsInfo.getFallbackUrl() : null;

        VodServiceInfo.VodServiceInfoCompanion companion = VodServiceInfo.VodServiceInfoCompanion;

        // Both cache durations come from the companion. The two null arguments after fallback are
        // the defaults.
        return factory.createFromUrl(mainUrl, fallback, null, null, errorResId, companion.getCacheDurationMillis(), companion.getCacheDurationMillis());
    }

    public static final Observable track(VodServiceInfo.VodServiceInfoCompanion companion) {
        // switchMapMaybe drops a fetch still running when the service set emits again, so only the
        // newest list reaches subscribers.
        Intrinsics.checkNotNullParameter(companion, "<this>");

        // Re-reads the service info list every time the service set emits
        return fetchAll(companion).switchMapMaybe(o -> fetchTrackInfo(companion, o));
    }

    private static final MaybeSource fetchTrackInfo(VodServiceInfo.VodServiceInfoCompanion companion, Object it) {
        Intrinsics.checkNotNullParameter(companion, "$this_track");
        Intrinsics.checkNotNullParameter(it, "it");

        // The emitted value is ignored. A failed fetch completes empty rather than erroring, so
        // the track stream stays alive and the cache keeps its previous map.
        return fetchFirst(companion).toMaybe().onErrorComplete();
    }

    /**
     * Wraps toVodServiceInfo as a shared single-argument function for use with map.
     */
    static final class VodInfoConverter extends Lambda implements Function1 {
        public static final VodInfoConverter INSTANCE = new VodInfoConverter();

        VodInfoConverter() {
            super(1);
        }

        public Object invoke(Object p1) {
            return convert((CmsVodServiceInfo) p1);
        }

        public final VodServiceInfo convert(CmsVodServiceInfo it) {
            Intrinsics.checkNotNullParameter(it, "it");
            return VodInfoMapper.toVodServiceInfo(it);
        }
    }

    /**
     * Maps service tag to the drawable id passed as the icon's error image; tags left out get no
     * error image.
     */
    private static final HashMap tagSizeLimits = MapsKt.hashMapOf(
            TuplesKt.to(CmsVodServiceTag.Companion.getKartinatv(), DrawableIds.drawableSeventh),
            TuplesKt.to(CmsVodServiceTag.Companion.getNativemgg(), DrawableIds.drawableEighth),
            TuplesKt.to(CmsVodServiceTag.Companion.getMegogoktv(), DrawableIds.drawableEighth),
            TuplesKt.to(CmsVodServiceTag.Companion.getFilmua(), DrawableIds.drawableThird),
            TuplesKt.to(CmsVodServiceTag.Companion.getMoretv(), DrawableIds.drawableNinth),
            TuplesKt.to(CmsVodServiceTag.Companion.getIvi(), DrawableIds.drawableFourth),
            TuplesKt.to(CmsVodServiceTag.Companion.getGarnevex(), DrawableIds.drawableTwelfth),
            TuplesKt.to(CmsVodServiceTag.Companion.getPanarm(), DrawableIds.drawableTenth),
            TuplesKt.to(CmsVodServiceTag.Companion.getKinopoisk(), DrawableIds.drawableFifth),
            TuplesKt.to(CmsVodServiceTag.Companion.getTnt(), DrawableIds.drawableThirteenth),
            TuplesKt.to(CmsVodServiceTag.Companion.getLavaonlinetv(), DrawableIds.drawableSixth),
            TuplesKt.to(CmsVodServiceTag.Companion.getSouzmultru(), DrawableIds.drawableEleventh)
    );
    /**
     * Both maps are empty, so every lookup in them returns null.
     */
    private static final Map tagMargins = MapsKt.emptyMap();
    private static final Map tagOffsets = MapsKt.emptyMap();
}
