/*
 * Builds a CompositeImageRef for an Episode or a VodAsset from two text values and from the big
 * thumbnail of the VodServiceInfo that VodInfoMapper returns for the item's service tag. The
 * thumbnail URL falls back from the image ref URL to fallbackUrl1, then fallbackUrl2, then an
 * empty string. When both text values are empty, the result is the bare big thumbnail or null,
 * depending on useFallbackDefaultImage. The WithDefault variants default that flag to true.
 */
package vod.imageref;

import app.vod.cache.VodInfoMapper;

import kotlin.jvm.internal.Intrinsics;

import com.selnolix.model.vod.Episode;
import com.selnolix.model.vod.VodAsset;
import com.selnolix.model.vod.service.CmsVodServiceTag;
import com.selnolix.model.vod.service.info.VodServiceInfo;
import com.selnolix.utils.CompositeImageRef;

public abstract class VodImageRefsKt {
    /**
     * Each text value moves to the next candidate when the previous one is null or empty, and ends
     * at an empty string: summary, rating label and logo URL for the first; credits, play URL and
     * trailer URL for the second.
     */
    public static final CompositeImageRef episodeToImageRef(Episode episode, boolean useFallbackDefaultImage) {
        Intrinsics.checkNotNullParameter(episode, "<this>");
        CmsVodServiceTag serviceTag = episode.getServiceTag();
        Intrinsics.checkNotNullExpressionValue(serviceTag, "getServiceTag(...)");
        VodServiceInfo vodServiceInfo = VodInfoMapper.getVodServiceInfo(serviceTag);
        String summary = episode.getSummary();
        if (summary == null || summary.length() == 0) {
            summary = episode.getRatingLabel();
        }
        if (summary == null || summary.length() == 0) {
            summary = episode.getLogoUrl();
        }
        if (summary == null) {
            summary = "";
        }
        String credits = episode.getCredits();
        if (credits == null || credits.length() == 0) {
            credits = episode.getPlayUrl();
        }
        if (credits == null || credits.length() == 0) {
            credits = episode.getTrailerUrl();
        }
        String creditsText = credits != null ? credits : "";
        String url = vodServiceInfo.getBigThumbnail().getImageRef().getUrl();
        if (url == null || url.length() == 0) {
            url = vodServiceInfo.getBigThumbnail().getFallbackUrl1();
        }
        if (url == null || url.length() == 0) {
            url = vodServiceInfo.getBigThumbnail().getFallbackUrl2();
        }
        String thumbnailUrl = url != null ? url : "";
        // Example: summary, rating label and logo URL all empty while the play URL is set still
        // builds a composite ref, since only one of the two values has to be non-empty.
        if (summary.length() <= 0 && creditsText.length() <= 0) {
            if (useFallbackDefaultImage) {
                return vodServiceInfo.getBigThumbnail();
            }
            return null;
        }
        return CompositeImageRef.Companion.createFromUrl(summary, creditsText, thumbnailUrl, null, vodServiceInfo.getBigThumbnail().getErrorResId(), -1L, vodServiceInfo.getBigThumbnail().getFallbackImageTTL());
    }

    public static final CompositeImageRef vodAssetToImageRef(VodAsset vodAsset, boolean useFallbackDefaultImage) {
        Intrinsics.checkNotNullParameter(vodAsset, "<this>");
        CmsVodServiceTag serviceTag = vodAsset.getServiceTag();
        Intrinsics.checkNotNullExpressionValue(serviceTag, "getServiceTag(...)");
        VodServiceInfo vodServiceInfo = VodInfoMapper.getVodServiceInfo(serviceTag);
        // Unlike episodeToImageRef, there is no fallback chain here: summary and credits are used
        // as returned.
        String summary = vodAsset.getSummary();
        String credits = vodAsset.getCredits();
        String url = vodServiceInfo.getBigThumbnail().getImageRef().getUrl();
        if (url == null || url.length() == 0) {
            url = vodServiceInfo.getBigThumbnail().getFallbackUrl1();
        }
        if (url == null || url.length() == 0) {
            url = vodServiceInfo.getBigThumbnail().getFallbackUrl2();
        }
        if (url == null) {
            url = "";
        }
        // A null summary fails here. Credits is only null-checked when the summary is empty, so
        // otherwise a null credits value reaches createFromUrl.
        Intrinsics.checkNotNull(summary);
        if (summary.length() <= 0) {
            Intrinsics.checkNotNull(credits);
            if (credits.length() <= 0) {
                if (useFallbackDefaultImage) {
                    return vodServiceInfo.getBigThumbnail();
                }
                return null;
            }
        }
        return CompositeImageRef.Companion.createFromUrl(summary, credits, url, null, vodServiceInfo.getBigThumbnail().getErrorResId(), -1L, vodServiceInfo.getBigThumbnail().getFallbackImageTTL());
    }

    public static CompositeImageRef episodeToImageRefWithDefault(Episode episode, boolean useFallbackDefaultImage, int mask, Object marker) {
        // Bit 0 of mask replaces the passed flag with true; marker is not read.
        if ((mask & 1) != 0) {
            useFallbackDefaultImage = true;
        }
        return episodeToImageRef(episode, useFallbackDefaultImage);
    }

    public static CompositeImageRef vodAssetToImageRefWithDefault(VodAsset vodAsset, boolean useFallbackDefaultImage, int mask, Object marker) {
        // Same default handling as for episodes.
        if ((mask & 1) != 0) {
            useFallbackDefaultImage = true;
        }
        return vodAssetToImageRef(vodAsset, useFallbackDefaultImage);
    }
}
