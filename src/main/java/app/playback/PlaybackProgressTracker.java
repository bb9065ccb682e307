/*
 * Saves playback progress on each position change and on attach. It also turns an asset's viewed
 * status into a watched position in milliseconds. Subclasses supply the storage through
 * onSaveProgress and the status source through observeViewedStatus.
 */
package app.playback;

import app.presenter.BasePlaybackPresenter;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.Maybe;

import com.selnolix.model.Asset;

import app.asset2.AssetRefKt;

public abstract class PlaybackProgressTracker extends BasePlaybackPresenter {
   /**
    * Saves only when an asset is set, the asset supports progress, and the current position info
    * exists and is valid; otherwise it returns without a call.
    */
   protected final void saveProgressIfNeeded() {
      PlaybackTracker.PositionInfo validInfo = null;
      Asset asset = this.getAsset();
      if(asset != null) {
         asset = AssetRefKt.supportsProgress(asset) ? asset : null;
         if(asset != null) {
            PlaybackTracker.PositionInfo positionInfo = this.getPositionInfo();
            if(positionInfo != null) {
               if(positionInfo.isValid()) {
                  validInfo = positionInfo;
               }

               if(validInfo != null) {
                  this.onSaveProgress(asset, validInfo);
               }
            }
         }
      }

   }

   /**
    * Empty when the status source is empty or the filter rejects the status; otherwise it emits
    * the status position converted to milliseconds.
    */
   public final Maybe observeWatchedMillis(Asset asset) {
      Intrinsics.checkNotNullParameter(asset, "asset");
      Maybe viewedStatus = this.observeViewedStatus(asset);
      final Function1 isWatched = ViewedStatusFilter.INSTANCE;
      Maybe watched = viewedStatus.filter(status -> (Boolean)isWatched.invoke(status));
      final Function1 toMillis = WatchedMillisMapper.INSTANCE;
      Maybe watchedMillis = watched.map(status -> (Long)toMillis.invoke(status));
      Intrinsics.checkNotNullExpressionValue(watchedMillis, "map(...)");
      return watchedMillis;
   }

   protected abstract void onSaveProgress(Asset asset, PlaybackTracker.PositionInfo positionInfo);

   protected abstract Maybe observeViewedStatus(Asset asset);

   @Override
   protected void onPositionChanged() {
      super.onPositionChanged();
      this.saveProgressIfNeeded();
   }

   @Override
   public void onAttached() {
      super.onAttached();
      this.saveProgressIfNeeded();
   }
}
