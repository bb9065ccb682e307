/*
 * Client for VOD service calls: each request packs its arguments into a Bundle under fixed keys
 * and hands it with a RemoteCall id to the base class, which returns a Completable, Maybe or
 * Observable. observeVodServices builds a trigger stream that fires once immediately, then on
 * subscription changes and on the invalidation broadcast, whose receiver is shared through one
 * reference-counted stream.
 */
package app.vod;

import kotlin.Unit;

import app.remote.CmsManagerBase;
import app.remote.RemoteCall;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;

import app.content.SubscriptionService;

import app.ext.BroadcastKt;

import com.selnolix.model.vod.service.CmsVodServiceTag;

import handler.scheduler.Schedulers;

public final class VodServiceClient extends CmsManagerBase {
   public static final VodServiceClient instance = new VodServiceClient();
   private static final Observable invalidations;

   static {
      // publish().refCount() registers a single receiver when the first subscriber arrives, shares
      // it among all, and unregisters it when the last one disposes.
      Observable shared = Observable.create(emitter -> registerInvalidationReceiver(emitter)).publish().refCount();
      Intrinsics.checkNotNullExpressionValue(shared, "refCount(...)");
      invalidations = shared;
   }

   private VodServiceClient() {
   }

   /**
    * Mask bits force defaults to true: 1 for VOD, 2 for EPG, 4 for ads; e.g. mask 6 with all false
    * passed yields refresh(false, true, true).
    */
   public static Completable refresh$default(VodServiceClient client, boolean refreshVod, boolean refreshEpg, boolean refreshAdditional, int mask, Object marker) {
      if ((mask & 1) != 0) {
         refreshVod = true;
      }

      if ((mask & 2) != 0) {
         refreshEpg = true;
      }

      if ((mask & 4) != 0) {
         refreshAdditional = true;
      }

      return client.refresh(refreshVod, refreshEpg, refreshAdditional);
   }

   public final Completable refresh(boolean refreshVod, boolean refreshEpg, boolean refreshAdditional) {
      RemoteCall type = RemoteCall.Torrovo_ClearCache;
      Bundle b = new Bundle();
      b.putBoolean("refresh_vod", refreshVod);
      b.putBoolean("refresh_epg", refreshEpg);
      b.putBoolean("refresh_ads", refreshAdditional);
      Unit unit = Unit.INSTANCE;
      return CmsManagerBase.completableOf(this, type, b);
   }

   public final Completable clearTransientData() {
      RemoteCall type = RemoteCall.Torrovo_ClearTransientData;
      Bundle b = new Bundle();
      Unit unit = Unit.INSTANCE;
      // The selected EPG asset is cleared as soon as this is subscribed, before the remote call
      // completes, and results are observed on the immediate scheduler.
      Completable completable = CmsManagerBase.completableOf(this, type, b).observeOn(Schedulers.getImmediate());
      Function1 onSubscribe = CacheClearer.instance;
      return completable.doOnSubscribe(disposable -> callConsumer(onSubscribe, disposable));
   }

   public final Maybe getCmsVodServiceData(CmsVodServiceTag tag) {
      Intrinsics.checkNotNullParameter(tag, "tag");
      RemoteCall type = RemoteCall.Torrovo_GetCmsVodServiceData;
      Bundle b = new Bundle();
      b.putString("service_tag", tag.getValue());
      Unit unit = Unit.INSTANCE;
      return CmsManagerBase.maybeOf(this, type, b);
   }

   public final Observable getCmsVodServiceDataList() {
      RemoteCall type = RemoteCall.Torrovo_GetCmsVodServiceDataList;
      Bundle b = new Bundle();
      Unit unit = Unit.INSTANCE;
      return CmsManagerBase.observableOf(this, type, b);
   }

   public final Observable getCmsVodServiceInfoList() {
      RemoteCall type = RemoteCall.Torrovo_GetCmsVodServiceInfoList;
      Bundle b = new Bundle();
      Unit unit = Unit.INSTANCE;
      return CmsManagerBase.observableOf(this, type, b);
   }

   public final Maybe getEntryPoint() {
      RemoteCall type = RemoteCall.Torrovo_GetEntryPoint;
      Bundle b = new Bundle();
      Unit unit = Unit.INSTANCE;
      return CmsManagerBase.maybeOf(this, type, b);
   }

   public final Observable observeVodServices() {
      // The empty string only makes each new subscriber fire at once; item values from the three
      // sources differ and serve just as refresh triggers.
      Observable merged = Observable.merge(
         Observable.just(""), SubscriptionService.instance.getSubscriptionChanges(), invalidations
      );
      Intrinsics.checkNotNullExpressionValue(merged, "merge(...)");
      return merged;
   }

   private static final void callConsumer(Function1 tmp0, Object p0) {
      Intrinsics.checkNotNullParameter(tmp0, "$tmp0");
      tmp0.invoke(p0);
   }

   private static final void registerInvalidationReceiver(ObservableEmitter e) {
      Intrinsics.checkNotNullParameter(e, "e");
      IntentFilter filter = new IntentFilter("com.torrovo.ACTION_VOD_SERVICES_INVALIDATED");
      BroadcastReceiver receiver = BroadcastKt.registerReceiver$default(
         filter, null, false, new InvalidationReceiver(e), 3, null
      );
      // Cancellation of the emitter, triggered when refCount drops to zero, unregisters this
      // receiver so it does not outlive the stream.
      e.setCancellable(() -> unregisterReceiver(receiver));
   }

   private static final void unregisterReceiver(BroadcastReceiver $receiver) {
      Intrinsics.checkNotNullParameter($receiver, "$receiver");
      BroadcastKt.unregisterReceiverSafely($receiver);
   }
}
