/*
 * Handles progress for EPG assets. The progress key comes from ObroBexProgress's episode id when
 * one exists and otherwise from the base tracker. Saving and viewed-status lookups go to
 * ObroBexProgress together with the playlist stored by setEpisodePlaylist. Both public Asset entry
 * points cast to EpgBaseAsset before delegating.
 */
package obrobex;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.Maybe;

import app.epg.progress.ObroBexProgress;
import app.epg.progress2.AssetProgressTracker;
import app.playback.PlaybackTracker;

import com.selnolix.epg.episodes.EpgEpisodePlaylist;
import com.selnolix.model.Asset;
import com.selnolix.model.epg.EpgBaseAsset;

/**
 * Progress tracker for EPG assets. Progress and viewed status go through ObroBexProgress
 * together with the current episode playlist.
 */
public final class EpgEpisodePresenter extends AssetProgressTracker {
   /**
    * Null until setEpisodePlaylist is called, and passed as-is to every ObroBexProgress call.
    */
   private EpgEpisodePlaylist episodePlaylist;

   public EpgEpisodePresenter() {
      super();
   }

   @Override
   public String getProgressKey(Asset asset) {
      Intrinsics.checkNotNullParameter(asset, "asset");
      String episodeId = ObroBexProgress.INSTANCE.episodeIdOf(asset);
      // For example, an asset with no episode id gets whatever key the base tracker produces.
      return episodeId != null ? episodeId : super.getProgressKey(asset);
   }

   @Override
   public void onSaveProgress(Asset asset, PlaybackTracker.PositionInfo positionInfo) {
      // The cast makes a non-EPG asset throw ClassCastException.
      this.reportPosition((EpgBaseAsset)asset, positionInfo);
   }

   public final void setEpisodePlaylist(EpgEpisodePlaylist value) {
      this.episodePlaylist = value;
   }

   @Override
   protected Maybe observeViewedStatus(EpgBaseAsset asset) {
      Intrinsics.checkNotNullParameter(asset, "asset");
      return ObroBexProgress.INSTANCE.playbackStatusFor(asset, this.episodePlaylist);
   }

   @Override
   protected void reportPosition(EpgBaseAsset asset, PlaybackTracker.PositionInfo positionInfo) {
      Intrinsics.checkNotNullParameter(asset, "asset");
      Intrinsics.checkNotNullParameter(positionInfo, "positionInfo");
      ObroBexProgress.INSTANCE.saveProgress(asset, this.episodePlaylist, positionInfo);
   }

   @Override
   public Maybe viewedStatusOf(Asset asset) {
      // Same cast as onSaveProgress, so only EpgBaseAsset instances are accepted here.
      return this.observeViewedStatus((EpgBaseAsset)asset);
   }
}
