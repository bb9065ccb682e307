/*
 * Holds one asset's watch state: two string ids, the percent watched, a position, a single long
 * used for duration and time, a service tag, a cache priority and a completed flag. The fields are
 * plain mutable values with no checks. The alias accessors map other names onto the same fields,
 * so lastWatched, timestamp and duration all read and write one long, and contentId is the title
 * field. Percent values come from the shared Percents calculator, which both static helpers call.
 */
package app.vod3;

import app.base2.CachePriority;
import com.selnolix.model.vod.service.CmsVodServiceTag;
import kotlin.jvm.internal.DefaultConstructorMarker;
import org.jetbrains.annotations.NotNull;

public final class WatchProgress {
   /**
    * A shared, stateless helper that both static percent methods delegate to.
    */
   @NotNull public static final Percents calculator = new Percents((DefaultConstructorMarker) null);
   @NotNull private static final WatchProgress instance = new WatchProgress();
   @NotNull private String id = "";
   @NotNull private String title = "";
   private float percent;
   private long position;
   private long duration;
   @NotNull private CmsVodServiceTag tag;
   @NotNull private CachePriority status;
   private boolean completed;

   public WatchProgress() {
      this.tag = CmsVodServiceTag.Companion.getNull();
      this.status = CachePriority.None;
   }

   @NotNull
   public final String getId() {
      return this.id;
   }

   @NotNull
   public final String getTitle() {
      return this.title;
   }

   public final float getPercent() {
      return this.percent;
   }

   public final long getPosition() {
      return this.position;
   }

   @NotNull
   public final CmsVodServiceTag getTag() {
      return this.tag;
   }

   @NotNull
   public final CachePriority getStatus() {
      return this.status;
   }

   public final boolean isCompleted() {
      return this.completed;
   }

   public final long getDuration() {
      return this.duration;
   }

   /**
    * An empty id means no asset has been assigned; a new instance starts that way, since id
    * defaults to "".
    */
   public final boolean hasId() {
      return this.id.length() > 0;
   }

   public final void setId(@NotNull String id) {
      this.id = id;
   }

   public final void setTitle(@NotNull String title) {
      this.title = title;
   }

   public final void setPercent(float percent) {
      this.percent = percent;
   }

   public final void setPosition(long position) {
      this.position = position;
   }

   public final void setTag(@NotNull CmsVodServiceTag tag) {
      this.tag = tag;
   }

   public final void setStatus(@NotNull CachePriority status) {
      this.status = status;
   }

   public final void setCompleted(boolean completed) {
      this.completed = completed;
   }

   public final void setDuration(long duration) {
      this.duration = duration;
   }

   // The names Kotlin callers use for the same columns: the asset id, the history row id (title),
   // the last-watched time (kept in duration, the timestamp column) and the percent watched.
   public final String getAssetId() {
      return getId();
   }

   public final void setAssetId(@NotNull String id) {
      setId(id);
   }

   public final String getContentId() {
      return getTitle();
   }

   public final void setContentId(@NotNull String id) {
      setTitle(id);
   }

   public final long getLastWatched() {
      return getDuration();
   }

   public final void setLastWatched(long time) {
      setDuration(time);
   }

   /**
    * Reads the same field as getLastWatched and getDuration, so setting any one of the three
    * changes all of them.
    */
   public final long getTimestamp() {
      return getDuration();
   }

   public final void setTimestamp(long time) {
      setDuration(time);
   }

   public final float getProgress() {
      return getPercent();
   }

   public final void setProgress(float percent) {
      setPercent(percent);
   }

   public final CmsVodServiceTag getServiceTag() {
      return getTag();
   }

   public final void setServiceTag(@NotNull CmsVodServiceTag tag) {
      setTag(tag);
   }

   public static float calculateProgress(long position, long duration) {
      return calculator.percentOf(position, duration);
   }

   /**
    * Gives the same result as calculateProgress, since both call the same calculator.
    */
   public static float calculate(long position, long duration) {
      return calculator.percentOf(position, duration);
   }

   public static final class Percents {
      private Percents() {
      }

      /**
       * Takes a DefaultConstructorMarker that it ignores and only runs the private constructor;
       * this is how the calculator field is built.
       */
      public Percents(DefaultConstructorMarker marker) {
         this();
      }

      // Share of the duration reached at the position, in percent; 0 when the duration is unknown
      public final float percentOf(long position, long duration) {
          // For example, position 30000 with duration 120000 gives 30000 / 120000 * 100 = 25.0.
          // The float cast happens before the division, so this is not integer division. Positions
          // beyond the duration yield values above 100.
          return duration <= 0 ? 0 : (float) position / duration * 100;
      }
   }
}
