/*
 * Mutable holder for one VOD state: text fields, an extras map, a service tag, a quality command,
 * and live and auto-play flags. Every string starts empty, extras start as an empty map, the tag
 * as CmsVodServiceTag's null tag and quality as CommandDbo's default, so no getter returns null.
 * Setters replace values in place and check nothing beyond Kotlin's non-null parameter check.
 * toVodServiceData packs the tag and the two flags into a VodServiceData.
 */
package app.vod3;

import app.dbo.CommandDbo;

import com.selnolix.model.vod.service.CmsVodServiceTag;
import com.selnolix.model.vod.service.VodServiceData;

import java.util.Map;

import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class PelleLixState {
    @NotNull
    private String title = "";
    @NotNull
    private String subtitle = "";
    @NotNull
    private String description = "";
    @NotNull
    private Map extras = MapsKt.emptyMap();
    @NotNull
    private CmsVodServiceTag serviceTag;
    /**
     * Like serviceTag, this is assigned in the constructor, using CommandDbo's default.
     */
    @NotNull
    private CommandDbo quality;
    @NotNull
    private String language = "";
    @NotNull
    private String posterUrl = "";
    @NotNull
    private String resumePoint = "";
    @NotNull
    private String genre = "";
    @NotNull
    private String rating = "";
    @NotNull
    private String seriesId = "";
    /**
     * Both flags start false. Together with serviceTag, they are the only state copied by
     * toVodServiceData.
     */
    private boolean liveMode;
    private boolean autoPlay;

    @NotNull
    public final String getResumePoint() {
        return this.resumePoint;
    }

    @NotNull
    public final String getPosterUrl() {
        return this.posterUrl;
    }

    @NotNull
    public final CommandDbo getQuality() {
        return this.quality;
    }

    @NotNull
    public final String getSeriesId() {
        return this.seriesId;
    }

    @NotNull
    public final String getRating() {
        return this.rating;
    }

    @NotNull
    public final String getTitle() {
        return this.title;
    }

    /**
     * Each setter that takes an object rejects null by throwing from
     * Intrinsics.checkNotNullParameter before assigning, which keeps the non-null defaults
     * meaningful.
     */
    public final void setTitle(@NotNull String string) {
        Intrinsics.checkNotNullParameter(string, "<set-?>");
        this.title = string;
    }

    @NotNull
    public final String getDescription() {
        return this.description;
    }

    public final void setDescription(@NotNull String string) {
        Intrinsics.checkNotNullParameter(string, "<set-?>");
        this.description = string;
    }

    @NotNull
    public final CmsVodServiceTag getServiceTag() {
        return this.serviceTag;
    }

    public final void setServiceTag(@NotNull CmsVodServiceTag cmsVodServiceTag) {
        Intrinsics.checkNotNullParameter(cmsVodServiceTag, "<set-?>");
        this.serviceTag = cmsVodServiceTag;
    }

    public final void setQuality(@NotNull CommandDbo commandDbo) {
        Intrinsics.checkNotNullParameter(commandDbo, "<set-?>");
        this.quality = commandDbo;
    }

    @NotNull
    public final String getSubtitle() {
        return this.subtitle;
    }

    @NotNull
    public final String getGenre() {
        return this.genre;
    }

    @NotNull
    public final String getLanguage() {
        return this.language;
    }

    public final void setLanguage(@NotNull String string) {
        Intrinsics.checkNotNullParameter(string, "<set-?>");
        this.language = string;
    }

    public final boolean isAutoPlay() {
        return this.autoPlay;
    }

    public final boolean isLiveMode() {
        return this.liveMode;
    }

    public final void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public final void setLiveMode(boolean bl) {
        this.liveMode = bl;
    }

    public final void setResumePoint(@NotNull String string) {
        Intrinsics.checkNotNullParameter(string, "<set-?>");
        this.resumePoint = string;
    }

    public final void setPosterUrl(@NotNull String string) {
        Intrinsics.checkNotNullParameter(string, "<set-?>");
        this.posterUrl = string;
    }

    public final void setGenre(@NotNull String string) {
        Intrinsics.checkNotNullParameter(string, "<set-?>");
        this.genre = string;
    }

    public final void setRating(@NotNull String string) {
        Intrinsics.checkNotNullParameter(string, "<set-?>");
        this.rating = string;
    }

    public final void setSeriesId(@NotNull String string) {
        Intrinsics.checkNotNullParameter(string, "<set-?>");
        this.seriesId = string;
    }

    /**
     * Replaces the whole map at once. The map passed in is stored as given, not merged with the
     * previous one.
     */
    public final void setExtras(@NotNull Map object) {
        Intrinsics.checkNotNullParameter(object, "<set-?>");
        this.extras = object;
    }

    public final void setSubtitle(@NotNull String string) {
        Intrinsics.checkNotNullParameter(string, "<set-?>");
        this.subtitle = string;
    }

    @NotNull
    public final VodServiceData toVodServiceData() {
        // Builds a new VodServiceData on each call from the current tag and the live and auto-play
        // flags. The title, quality and other strings are not included.
        return new VodServiceData(this.getServiceTag(), this.isLiveMode(), this.isAutoPlay());
    }

    /**
     * Field initializers run before this body, so only serviceTag and quality, which have no
     * initializer, need assigning here. Both come from companion defaults.
     */
    public PelleLixState() {
        this.serviceTag = CmsVodServiceTag.Companion.getNullTag();
        this.quality = CommandDbo.Companion.getDefault();
    }
}
