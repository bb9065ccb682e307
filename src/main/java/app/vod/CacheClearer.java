/*
 * Clears the EPG manager's selected asset as a side effect of subscribing; the Disposable passed
 * in is ignored and invoke returns Unit to fit Function1.
 */
package app.vod;

import kotlin.Unit;

import app.epg.EpgManager;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import io.reactivex.disposables.Disposable;

final class CacheClearer extends Lambda implements Function1 {
   public static final CacheClearer instance = new CacheClearer();

   CacheClearer() {
      super(1);
   }

   @Override
   public Object invoke(Object disposable) {
      this.clear((Disposable)disposable);
      return Unit.INSTANCE;
   }

   public final void clear(Disposable it) {
      EpgManager.resetSelectedAsset();
   }
}
