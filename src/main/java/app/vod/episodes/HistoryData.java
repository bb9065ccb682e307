package app.vod.episodes;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.selnolix.model.common.AssetViewedStatus;

import java.util.Map;

/**
 * A null map means "no history". An empty but non-null map still counts as having history.
 */
public final class HistoryData {
  public static final Companion Companion = new Companion(null);
  /**
   * Mask bit 0 is set, so the map argument is ignored and EMPTY holds a null map, with
   * hasHistory() false.
   */
  private static final HistoryData EMPTY = new HistoryData(null, 1, null);
  private final Map historyMap;
  private final boolean hasHistory;

  public static final class Companion {
    public Companion(DefaultConstructorMarker defaultConstructorMarker) {
      this();
    }

    public final HistoryData getEmpty() {
      return HistoryData.getEmpty();
    }

    private Companion() {
    }
  }

  public HistoryData(Map historyMap) {
    this.historyMap = historyMap;
    this.hasHistory = historyMap != null;
  }

  public static final HistoryData getEmpty() {
    return EMPTY;
  }

  /** The state while the viewed statuses are being fetched: no map yet. */
  public static final HistoryData pending() {
    return EMPTY;
  }

  public final boolean isPending() {
    return !this.hasHistory;
  }

  /** The viewed status of each episode by its id; empty while pending. */
  @SuppressWarnings("unchecked")
  public final Map<String, AssetViewedStatus> getStatuses() {
    return this.historyMap == null ? java.util.Collections.emptyMap() : this.historyMap;
  }

  /** The id of the episode watched furthest, the one with the largest duration; null with none. */
  public final String lastViewed() {
    AssetViewedStatus last = null;
    for (AssetViewedStatus status : getStatuses().values()) {
      if (last == null || status.getDuration() > last.getDuration()) {
        last = status;
      }
    }
    return last == null ? null : last.getAssetId();
  }

  public final Map getHistoryMap() {
    return this.historyMap;
  }

  public final boolean hasHistory() {
    return this.hasHistory;
  }

  public boolean equals(Object other) {
    if (this == other) {
      return true;
    }
    if (!(other instanceof HistoryData)) {
      return false;
    }
    HistoryData other2 = (HistoryData) other;
    if (!Intrinsics.areEqual(this.historyMap, other2.historyMap)) {
      return false;
    }
    return true;
  }

  public int hashCode() {
    Map map = this.historyMap;
    // A null map hashes to 0, matching equals(), where two null maps compare equal.
    return map == null ? 0 : map.hashCode();
  }

  public String toString() {
    return "HistoryData(historyMap=" + this.historyMap + ")";
  }

  /**
   * Kotlin default-argument bridge. When bit 0 of mask is set, historyMap defaults to null whatever
   * value was passed.
   */
  public HistoryData(Map historyMap, int mask, DefaultConstructorMarker defaultConstructorMarker) {
    this((mask & 1) != 0 ? null : historyMap);
  }
}
