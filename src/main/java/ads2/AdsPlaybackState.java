/*
 * Mutable holder for a list of AdsPolicy items, a start time and a CachePriority state, which
 * starts as None. getPriority, getState, setPriority and markActivation all read or write the one
 * state field. Every write goes through setState and its non-null check.
 */
package ads2;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.internal.Intrinsics;

import app.base2.CachePriority;
import app.base2.Prioritized;

import java.util.List;

public final class AdsPlaybackState implements Prioritized {

   private CachePriority state;
   private List items;
   private long startTime;

   public AdsPlaybackState() {
      super();
      this.state = CachePriority.None;
      // Starts as an empty list rather than null, and setItems rejects null, so getItems never
      // yields null.
      this.items = CollectionsKt.emptyList();
   }

   @SuppressWarnings("unchecked")
   public final List<AdsPolicy> getItems() {
      return this.items;
   }

   public final long getStartTime() {
      return this.startTime;
   }

   public final void setItems(List<AdsPolicy> items) {
      Intrinsics.checkNotNullParameter(items, "<set-?>");
      this.items = items;
   }

   public final void setStartTime(long startTime) {
      this.startTime = startTime;
   }

   @Override
   public CachePriority getPriority() {
      return this.state;
   }

   public void setState(CachePriority state) {
      Intrinsics.checkNotNullParameter(state, "<set-?>");
      this.state = state;
   }

   // The names the ad stores read and mark the source under.
   public CachePriority getState() {
      return this.state;
   }

   public void setPriority(CachePriority state) {
      setState(state);
   }

   public void markActivation(CachePriority state) {
      setState(state);
   }
}
