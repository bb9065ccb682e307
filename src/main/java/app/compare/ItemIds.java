package app.compare;

import app.items2.VodItem;

import kotlin.jvm.internal.Intrinsics;

public abstract class ItemIds {
  /**
   * Two values match only when both are VodItem and their asset ids are equal; any other pair,
   * including nulls, gives false.
   */
  public static final boolean isSameItem(Object $this$isSameItem, Object other) {
    return idsMatch($this$isSameItem, other);
  }

  private static final boolean idsMatch(Object $this$idsMatch, Object other) {
    return (($this$idsMatch instanceof VodItem) && (other instanceof VodItem)) ? Intrinsics.areEqual(((VodItem) $this$idsMatch).getAsset().getId(), ((VodItem) other).getAsset().getId()) : false;
  }
}
