/*
 * Tells whether two items point at the same asset: both must be VodItem and their assets' ids must
 * be equal, otherwise false.
 */
package app.compare;

import app.items2.VodItem;

import kotlin.jvm.internal.Intrinsics;

public abstract class ItemIds {
  public static final boolean isSameItem(Object item, Object other) {
    return idsMatch(item, other);
  }

  private static final boolean idsMatch(Object item, Object other) {
    return ((item instanceof VodItem) && (other instanceof VodItem)) ? Intrinsics.areEqual(((VodItem) item).getAsset().getId(), ((VodItem) other).getAsset().getId()) : false;
  }
}
