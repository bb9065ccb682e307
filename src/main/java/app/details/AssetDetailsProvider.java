/*
 * Builds the title, subtitle and detail rows that describe an asset, picking a formatter by the
 * asset's runtime type. Each public query goes through createInfo, which wraps the asset in a new
 * AssetInfo for that one call, so the singleton keeps nothing between calls. The DetailsLevel
 * picks between Default, Short and Full wording in the wrappers that read it. An EpgAssetExtra,
 * when given, fixes the program status used for EPG rows. The $default statics and one-argument
 * forms supply a null extra and the Default level, while getSeasonCountRows works from a season
 * list alone.
 */
package app.details;

import android.content.res.ColorStateList;

import app.attrs.Drawables;
import app.attrs.Plurals;
import app.attrs.Strings;
import app.epg12.EpgAssetUtils;
import app.epg12.ProgramStatus;
import app.ext.ContextKt;
import app.ext.ResourceKt;
import app.programs.ProgramStatusResolver;
import app.time.DateFormats;
import app.util.TimeFormatter;

import com.selnolix.model.Asset;
import com.selnolix.model.epg.EpgAsset;
import com.selnolix.model.vod.Episode;
import com.selnolix.model.vod.Movie;
import com.selnolix.model.vod.Season;
import com.selnolix.model.vod.Series;
import com.selnolix.model.vod.VodAsset;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class AssetDetailsProvider {
  public static final AssetDetailsProvider INSTANCE = new AssetDetailsProvider();

  /**
   * The first matching type test wins, so order matters. Series and Movie are handed to wrappers
   * that take a VodAsset, and Episode to one that takes a Movie. Episode must therefore be tested
   * before Movie, and all of them before the generic VodAsset branch, or the broader wrapper would
   * be chosen.
   */
  private final AssetInfo createInfo(Asset asset, AssetExtra extra, DetailsLevel level) {
    AssetInfo assetInfo;
    if (asset instanceof Series) {
      assetInfo = new SeriesInfo((Series)asset, level);
    } else if (asset instanceof Episode) {
      assetInfo = new EpisodeInfo((Episode)asset, level);
    } else if (asset instanceof Season) {
      assetInfo = new SeasonInfo((Season)asset, level);
    } else if (asset instanceof Movie) {
      assetInfo = new MovieInfo((Movie)asset, level);
    } else if (asset instanceof EpgAsset) {
      // An extra of any other type, or none, becomes null here, and EpgAssetInfo then resolves the
      // program status from the asset itself.
      assetInfo = new EpgAssetInfo((EpgAsset)asset, (extra instanceof EpgAssetExtra) ? (EpgAssetExtra)extra : null, level);
    } else if (asset instanceof VodAsset) {
      assetInfo = new VodAssetInfo((VodAsset)asset, level);
    } else {
      // Assets that match none of the known types still get a title and subtitle, and an empty row
      // list.
      assetInfo = new BasicAssetInfo(asset);
    } 
    return assetInfo;
  }

  // bit 0x2 of n defaults the extra, bit 0x4 the level
  public static String getSubtitle$default(AssetDetailsProvider assetDetailsProvider, Asset asset, AssetExtra assetExtra, DetailsLevel detailsLevel, int mask, Object handler) {
    if ((mask & 0x2) != 0)
      assetExtra = null; 
    if ((mask & 0x4) != 0)
      detailsLevel = DetailsLevel.Default; 
    return assetDetailsProvider.getSubtitle(asset, assetExtra, detailsLevel);
  }

  public final String getSubtitle(Asset asset, AssetExtra extra, DetailsLevel level) {
    Intrinsics.checkNotNullParameter(asset, "asset");
    Intrinsics.checkNotNullParameter(level, "level");
    // A fresh wrapper is built on every call, so fetching the title and subtitle of one asset
    // builds two; extra is only read for EPG assets.
    return createInfo(asset, extra, level).getSubtitle();
  }

  public static List getDetailRows$default(AssetDetailsProvider assetDetailsProvider, Asset asset, AssetExtra assetExtra, DetailsLevel detailsLevel, int mask, Object handler) {
    if ((mask & 0x2) != 0)
      assetExtra = null; 
    if ((mask & 0x4) != 0)
      detailsLevel = DetailsLevel.Default; 
    return assetDetailsProvider.getDetailRows(asset, assetExtra, detailsLevel);
  }

  public final List<DetailRow> getDetailRows(Asset asset, AssetExtra extra, DetailsLevel level) {
    Intrinsics.checkNotNullParameter(asset, "asset");
    Intrinsics.checkNotNullParameter(level, "level");
    return createInfo(asset, extra, level).getDetailRows();
  }

  /**
   * series is only null-checked; the count comes from seasons alone. A null or empty list gives no
   * rows, otherwise one row whose plural text gets the size both as quantity and as format
   * argument, e.g. three seasons pick the plural form for 3 and insert 3.
   */
  public final List<DetailRow> getSeasonCountRows(Series series, List<Season> seasons) {
    String seasonLabel;
    Intrinsics.checkNotNullParameter(series, "series");
    if (seasons != null && !seasons.isEmpty()) {
      seasonLabel = ResourceKt.getQuantityString(Plurals.seasonCount, seasons.size(), seasons.size());
      return CollectionsKt.listOf(new TextDetailRow(seasonLabel));
    } 
    return CollectionsKt.emptyList();
  }

  public static String getTitle$default(AssetDetailsProvider assetDetailsProvider, Asset asset, AssetExtra assetExtra, DetailsLevel detailsLevel, int mask, Object handler) {
    if ((mask & 0x2) != 0)
      assetExtra = null; 
    if ((mask & 0x4) != 0)
      detailsLevel = DetailsLevel.Default; 
    return assetDetailsProvider.getTitle(asset, assetExtra, detailsLevel);
  }

  public final String getTitle(Asset asset, AssetExtra extra, DetailsLevel level) {
    Intrinsics.checkNotNullParameter(asset, "asset");
    Intrinsics.checkNotNullParameter(level, "level");
    return createInfo(asset, extra, level).getTitle();
  }

  // The one-argument forms Kotlin callers use, with the default extra and level.
  public static String getTitle(Asset asset) {
    return INSTANCE.getTitle(asset, null, DetailsLevel.Default);
  }

  public static String getSubtitle(Asset asset) {
    return INSTANCE.getSubtitle(asset, null, DetailsLevel.Default);
  }

  private AssetDetailsProvider() {}

  /**
   * Fallback wrapper: ignores level and extra, uses the name as title and the description as
   * subtitle, and shows no rows.
   */
  private static final class BasicAssetInfo implements AssetDetailsProvider.AssetInfo {
    private final Asset asset;

    public BasicAssetInfo(Asset asset) {
      Intrinsics.checkNotNullParameter(asset, "asset");
      this.asset = asset;
    }

    public String getSubtitle() {
      return this.asset.getDescription();
    }

    public List<DetailRow> getDetailRows() {
      return CollectionsKt.emptyList();
    }

    public String getTitle() {
      return this.asset.getName();
    }
  }

  /**
   * Reuses the subtitle and the genre, year, rating and age helpers of the VOD wrappers and
   * replaces only the rows and the title.
   */
  private static final class EpisodeInfo extends MovieInfo {
    private final Episode episode;

    public EpisodeInfo(Episode episode, DetailsLevel level) {
      super(episode, level);
      Intrinsics.checkNotNullParameter(episode, "episode");
      Intrinsics.checkNotNullParameter(level, "level");
      this.episode = episode;
    }

    // non-empty parts only
    private final List<String> getTitleParts() {
      // Parts are the season id then the episode name; an empty string is mapped to null and
      // skipped, so an episode with an empty name yields one part and a title with no separator.
      Iterable<String> parts = CollectionsKt.listOf(new String[] { this.episode.getSeasonId(), this.episode.getName() });
      ArrayList<String> list = new ArrayList<>();
      Iterator<String> iterator = parts.iterator();
      while (iterator.hasNext()) {
        String part = iterator.next();
        if (part.length() == 0)
          part = null; 
        if (part != null)
          list.add(part); 
      } 
      return list;
    }

    public List<DetailRow> getDetailRows() {
      // Default and Full build the same rows; Short drops only the season and episode label. The
      // default branch is reached only if DetailsLevel gains a value.
      switch (getLevel()) {
        case Default:
        case Full: {
          // Row order: info label, the first genre if any, the season and episode label, the
          // getYear text, the age rating, then the rating text only when non-null.
          ArrayList<DetailRow> arrayList = new ArrayList<>();
          String label = ResourceKt.getString(Strings.infoLabel);
          arrayList.add(new TextDetailRow(label));
          for (String genre : getGenres())
            arrayList.add(new TextDetailRow(genre)); 
          String seasonEpisode = getEpisodeLabel();
          arrayList.add(new TextDetailRow(seasonEpisode));
          seasonEpisode = getYear();
          Intrinsics.checkNotNullExpressionValue(seasonEpisode, "<get-year>(...)");
          arrayList.add(new TextDetailRow(seasonEpisode));
          label = getAgeRating();
          arrayList.add(new TextDetailRow(label));
          label = getRatingText();
          if (label != null) {
            arrayList.add(new TextDetailRow(label));
          } 
          return arrayList;
        }
        case Short: {
          ArrayList<DetailRow> arrayList = new ArrayList<>();
          String infoLabel = ResourceKt.getString(Strings.infoLabel);
          arrayList.add(new TextDetailRow(infoLabel));
          for (String genre : getGenres())
            arrayList.add(new TextDetailRow(genre)); 
          String text = getYear();
          Intrinsics.checkNotNullExpressionValue(text, "<get-year>(...)");
          arrayList.add(new TextDetailRow(text));
          text = getAgeRating();
          arrayList.add(new TextDetailRow(text));
          infoLabel = getRatingText();
          if (infoLabel != null) {
            arrayList.add(new TextDetailRow(infoLabel));
          } 
          return arrayList;
        }
        default:
          throw new NoWhenBranchMatchedException();
      } 
    }

    public String getTitle() {
      String title;
      switch (getLevel()) {
        case Default:
          // Default joins parts with ". ", e.g. parts "A" and "B" give "A. B", and Full with ":"
          // plus a line break; the -1 limit means no truncation.
          title = CollectionsKt.joinToString(getTitleParts(), ". ", "", "", -1, "...", null);
          break;
        case Full:
          title = CollectionsKt.joinToString(getTitleParts(), ":\n", "", "", -1, "...", null);
          break;
        case Short: {
          // Short shows the bare episode name, or when it is empty the episodeTitle string
          // formatted with the episode number.
          String name = this.episode.getName();
          if (name.length() == 0) {
            title = ResourceKt.getFormattedString(Strings.episodeTitle, new Object[] { this.episode.getEpisodeNumber() });
          } else {
            title = name;
          } 
          Intrinsics.checkNotNullExpressionValue(title, "ifEmpty(...)");
          break;
        }
        default:
          throw new NoWhenBranchMatchedException();
      } 
      return title;
    }

    public final String getEpisodeLabel() {
      // The sort index fills the first format slot and the episode number the second, in the same
      // seasonEpisode string EPG rows fill with season and episode.
      return ResourceKt.getFormattedString(Strings.seasonEpisode, new Object[] { this.episode.getSortIndex(), this.episode.getEpisodeNumber() });
    }
  }

  /**
   * Wrapper for EPG programs; unlike the VOD wrappers it reads the optional extra, and it falls
   * back to the program name for empty titles.
   */
  private static final class EpgAssetInfo implements AssetDetailsProvider.AssetInfo {
    private final EpgAsset epgAsset;

    private final DetailsLevel detailsLevel;

    private final EpgAssetExtra extra;

    public EpgAssetInfo(EpgAsset epgAsset, EpgAssetExtra extra, DetailsLevel level) {
      Intrinsics.checkNotNullParameter(epgAsset, "epgAsset");
      Intrinsics.checkNotNullParameter(level, "level");
      this.epgAsset = epgAsset;
      this.extra = extra;
      this.detailsLevel = level;
    }

    // non-empty parts only
    private final List<String> getTitleParts() {
      // Parts are the series name then the episode name, with empty strings dropped, so a program
      // without a series name is titled by its episode name alone.
      Iterable<String> parts = CollectionsKt.listOf(new String[] { this.epgAsset.getSeriesName(), this.epgAsset.getEpisodeName() });
      ArrayList<String> list = new ArrayList<>();
      Iterator<String> iterator = parts.iterator();
      while (iterator.hasNext()) {
        String part = iterator.next();
        if (part.length() == 0)
          part = null; 
        if (part != null)
          list.add(part); 
      } 
      return list;
    }

    public String getSubtitle() {
      return this.epgAsset.getDescription();
    }

    public List<DetailRow> getDetailRows() {
      ArrayList<DetailRow> arrayList = new ArrayList<>();
      // Whether the program is airing picks the indicator text: the start-to-end range while
      // airing, the start time otherwise.
      boolean airing = EpgAssetUtils.isAiring(this.epgAsset);
      EpgAssetExtra epgAssetExtra = this.extra;
      ProgramStatus status;
      // A status given through the extra takes priority; without an extra it is resolved from the
      // asset.
      if (epgAssetExtra == null || (status = epgAssetExtra.getEpgType()) == null)
        status = ProgramStatusResolver.resolve(this.epgAsset); 
      // The indicator is always the first row, tinted with the resolved status's indicator colour,
      // and its text is a space followed by the chosen time text.
      DrawableAttribute indicator = new DrawableAttribute(" " + (airing ? getTimeRange() : getStartTimeText()), ResourceKt.getDrawable(Drawables.indicator), ColorStateList.valueOf(status.getIndicatorColor()));
      arrayList.add(indicator);
      // Only one source feeds these rows: the first category if there is one, else the first
      // genre, so at most one such row appears.
      if (!getCategories().isEmpty()) {
        for (String category : getCategories())
          arrayList.add(new TextDetailRow(category)); 
      } else if (!getGenres().isEmpty()) {
        for (String genre : getGenres())
          arrayList.add(new TextDetailRow(genre)); 
      } 
      // The season and episode row is left out when there is no label; the age rating row always
      // closes the list.
      String text = getSeasonEpisodeInfo();
      if (text != null)
        arrayList.add(new TextDetailRow(text)); 
      text = getAgeRating();
      arrayList.add(new TextDetailRow(text));
      return arrayList;
    }

    public String getTitle() {
      String title;
      switch (this.detailsLevel) {
        case Default:
          // Default joins parts with ": ", e.g. "A" and "B" give "A: B"; Full uses ":" plus a line
          // break; Short takes the episode name alone.
          title = CollectionsKt.joinToString(getTitleParts(), ": ", "", "", -1, "...", null);
          break;
        case Full:
          title = CollectionsKt.joinToString(getTitleParts(), ":\n", "", "", -1, "...", null);
          break;
        case Short:
          title = this.epgAsset.getEpisodeName();
          break;
        default:
          throw new NoWhenBranchMatchedException();
      } 
      // Any level that yields an empty string, such as Short with no episode name, falls back to
      // the program name.
      if (title.length() == 0)
        title = this.epgAsset.getName(); 
      return title;
    }

    public final List<String> getCategories() {
      return CollectionsKt.take(this.epgAsset.getCategories(), 1);
    }

    public final List<String> getGenres() {
      return CollectionsKt.take(this.epgAsset.getGenres(), 1);
    }

    public final String getAgeRating() {
      // The rating is followed by "+", so a rating of 12 reads "12+".
      return this.epgAsset.getPgRating() + "+";
    }

    public final String getStartTimeText() {
      // A start of zero or below counts as unknown and gives null; otherwise it is formatted as a
      // date header with the application context.
      return (this.epgAsset.getAdjustedStart() > 0L) ? DateFormats.formatDateHeader(ContextKt.getApp(), this.epgAsset.getAdjustedStart()) : null;
    }

    public final String getTimeRange() {
      String text;
      // Both bounds must be positive; the result is the two formatted times joined by " - ", and
      // null when either is missing.
      if (this.epgAsset.getAdjustedStart() > 0L && this.epgAsset.getAdjustedEnd() > 0L) {
        StringBuilder stringBuilder = new StringBuilder();
        text = TimeFormatter.formatTimeMillis(ContextKt.getApp(), this.epgAsset.getAdjustedStart());
        stringBuilder = stringBuilder.append(text).append(" - ");
        text = TimeFormatter.formatTimeMillis(ContextKt.getApp(), this.epgAsset.getAdjustedEnd());
        text = stringBuilder.append(text).toString();
      } else {
        text = null;
      } 
      return text;
    }

    public final String getSeasonEpisodeInfo() {
      // Only season 0 together with episode 0 means no label; season 0 with episode 5 still
      // produces one.
      return (this.epgAsset.getSeason() == 0 && this.epgAsset.getEpisode() == 0) ? null : ResourceKt.getFormattedString(Strings.seasonEpisode, new Object[] { Integer.valueOf(this.epgAsset.getSeason()), Integer.valueOf(this.epgAsset.getEpisode()) });
    }
  }

  /**
   * Movie rows: first genre, the getYear text, the rating text when non-null, then, unless the
   * level is Short, an age-rating label row followed by the age rating.
   */
  private static class MovieInfo extends VodAssetInfo {
    private final Movie movie;

    public MovieInfo(Movie movie, DetailsLevel level) {
      super(movie, level);
      Intrinsics.checkNotNullParameter(movie, "movie");
      Intrinsics.checkNotNullParameter(level, "level");
      this.movie = movie;
    }

    public List<DetailRow> getDetailRows() {
      ArrayList<DetailRow> arrayList = new ArrayList<>();
      for (String genre : getGenres())
        arrayList.add(new TextDetailRow(genre)); 
      String text = getYear();
      Intrinsics.checkNotNullExpressionValue(text, "<get-year>(...)");
      arrayList.add(new TextDetailRow(text));
      text = getRatingText();
      if (text != null)
        arrayList.add(new TextDetailRow(text)); 
      if (getLevel() != DetailsLevel.Short) {
        String label = ResourceKt.getString(Strings.ageRatingLabel);
        arrayList.add(new TextDetailRow(label));
        text = getAgeRating();
        arrayList.add(new TextDetailRow(text));
      } 
      return arrayList;
    }
  }

  private static final class SeasonInfo implements AssetDetailsProvider.AssetInfo {
    private final DetailsLevel detailsLevel;

    private final Season season;

    public SeasonInfo(Season season, DetailsLevel level) {
      Intrinsics.checkNotNullParameter(season, "season");
      Intrinsics.checkNotNullParameter(level, "level");
      this.season = season;
      this.detailsLevel = level;
    }

    /**
     * Seasons have no subtitle and a single info label row.
     */
    public String getSubtitle() {
      return null;
    }

    public List<DetailRow> getDetailRows() {
      ArrayList<DetailRow> arrayList = new ArrayList<>();
      arrayList.add(new TextDetailRow(ResourceKt.getString(Strings.infoLabel)));
      return arrayList;
    }

    public String getTitle() {
      // An empty description falls back to the seasonTitle string formatted with the season
      // number.
      String title = this.season.getDescription();
      if (title.length() == 0)
        title = ResourceKt.getFormattedString(Strings.seasonTitle, new Object[] { this.season.getNumber() }); 
      Intrinsics.checkNotNullExpressionValue(title, "ifEmpty(...)");
      return title;
    }
  }

  /**
   * Series rows follow the movie layout, but the label row before the age rating uses infoLabel
   * rather than ageRatingLabel.
   */
  private static final class SeriesInfo extends VodAssetInfo {
    private final Series series;

    public SeriesInfo(Series series, DetailsLevel level) {
      super(series, level);
      Intrinsics.checkNotNullParameter(series, "series");
      Intrinsics.checkNotNullParameter(level, "level");
      this.series = series;
    }

    public List<DetailRow> getDetailRows() {
      ArrayList<DetailRow> arrayList = new ArrayList<>();
      for (String genre : getGenres())
        arrayList.add(new TextDetailRow(genre)); 
      String text = getYear();
      Intrinsics.checkNotNullExpressionValue(text, "<get-year>(...)");
      arrayList.add(new TextDetailRow(text));
      text = getRatingText();
      if (text != null)
        arrayList.add(new TextDetailRow(text)); 
      if (getLevel() != DetailsLevel.Short) {
        String label = ResourceKt.getString(Strings.infoLabel);
        arrayList.add(new TextDetailRow(label));
        text = getAgeRating();
        arrayList.add(new TextDetailRow(text));
      } 
      return arrayList;
    }
  }

  /**
   * Base wrapper for VOD assets and parent of the series, movie and episode wrappers, which read
   * the level through getLevel and build rows from its helpers.
   */
  private static class VodAssetInfo implements AssetDetailsProvider.AssetInfo {
    private final DetailsLevel detailsLevel;

    private final VodAsset vodAsset;

    public VodAssetInfo(VodAsset vodAsset, DetailsLevel level) {
      Intrinsics.checkNotNullParameter(vodAsset, "vodAsset");
      Intrinsics.checkNotNullParameter(level, "level");
      this.vodAsset = vodAsset;
      this.detailsLevel = level;
    }

    /**
     * Every level returns the description; the default branch is reached only if DetailsLevel
     * gains a value.
     */
    public String getSubtitle() {
      switch (this.detailsLevel) {
        case Default:
        case Short:
        case Full:
          return this.vodAsset.getDescription();
        default:
          throw new NoWhenBranchMatchedException();
      } 
    }

    /**
     * Generic VOD rows: first genre, the getYear text, the rating text when non-null, and the age
     * rating except at Short level, with no label rows.
     */
    public List<DetailRow> getDetailRows() {
      ArrayList<DetailRow> arrayList = new ArrayList<>();
      for (String genre : getGenres())
        arrayList.add(new TextDetailRow(genre)); 
      String text = getYear();
      Intrinsics.checkNotNullExpressionValue(text, "<get-year>(...)");
      arrayList.add(new TextDetailRow(text));
      text = getRatingText();
      if (text != null)
        arrayList.add(new TextDetailRow(text)); 
      if (this.detailsLevel != DetailsLevel.Short) {
        text = getAgeRating();
        arrayList.add(new TextDetailRow(text));
      } 
      return arrayList;
    }

    public String getTitle() {
      String title;
      // Default and Short show the name; Full prefers another field and falls back to the name
      // when that field is empty.
      switch (this.detailsLevel) {
        case Default:
        case Short:
          title = this.vodAsset.getName();
          break;
        case Full:
          title = this.vodAsset.getCoverUrl();
          if (title.length() == 0)
            title = this.vodAsset.getName(); 
          break;
        default:
          throw new NoWhenBranchMatchedException();
      } 
      return title;
    }

    public final String getRatingText() {
      return (this.vodAsset.getYear() > 0) ? DurationFormatter.INSTANCE.formatMinutes(this.vodAsset.getYear()) : null;
    }

    /**
     * take with 1 limits every VOD wrapper to one genre row, and an empty genre list adds none.
     */
    public final List<String> getGenres() {
      List<String> genres = this.vodAsset.getGenres();
      Intrinsics.checkNotNullExpressionValue(genres, "getGenres(...)");
      return CollectionsKt.take(genres, 1);
    }

    public final DetailsLevel getLevel() {
      return this.detailsLevel;
    }

    public final String getAgeRating() {
      return this.vodAsset.getAgeRating() + "+";
    }

    public final String getYear() {
      return this.vodAsset.getOriginalTitle();
    }
  }

  /**
   * Contract each wrapper fulfils for createInfo; each public query of the provider calls exactly
   * one of these methods.
   */
  private static interface AssetInfo {
    List<DetailRow> getDetailRows();

    String getSubtitle();

    String getTitle();
  }
}
