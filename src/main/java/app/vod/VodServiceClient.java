package app.vod;

import Bb.J_2;

import app.remote.CmsManagerBase;
import app.remote.RemoteCall;

import Ob.l_2;

import Pb.t_2;

import Za.a_2;
import Za.i_2;
import Za.n_2;
import Za.o_2;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;

import app.content.SubscriptionService;

import app.ext.BroadcastKt;

import com.selnolix.model.vod.service.CmsVodServiceTag;

import handler.scheduler.Schedulers;

/**
 * Process-wide singleton; the private constructor keeps instance the only client.
 */
public final class VodServiceClient extends CmsManagerBase {
   public static final VodServiceClient instance = new VodServiceClient();
   private static final n_2 invalidations;

   static {
      // Each subscription to the source registers an invalidation receiver; the result is held in
      // one static field so every observer uses the same stream.
      n_2 shared = n_2.E(emitter -> registerInvalidationReceiver(emitter)).L0().D1();
      t_2.d(shared, "refCount(...)");
      invalidations = shared;
   }

   private VodServiceClient() {
   }

   /**
    * Each mask bit forces one flag to true: 1 for VOD, 2 for EPG, 4 for additional. Mask 5 forces
    * VOD and additional and keeps the given EPG value. The marker is ignored.
    */
   public static a_2 refresh$default(VodServiceClient client, boolean refreshVod, boolean refreshEpg, boolean refreshAdditional, int mask, Object marker) {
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

   /**
    * Sends the three flags in the bundle under these keys with the clear-cache call.
    */
   public final a_2 refresh(boolean refreshVod, boolean refreshEpg, boolean refreshAdditional) {
      RemoteCall type = RemoteCall.Torrovo_ClearCache;
      Bundle b = new Bundle();
      b.putBoolean("refresh_vod", refreshVod);
      b.putBoolean("refresh_epg", refreshEpg);
      b.putBoolean("refresh_ads", refreshAdditional);
      J_2 unit = J_2.a;
      return CmsManagerBase.completableOf(this, type, b);
   }

   public final a_2 clearTransientData() {
      RemoteCall type = RemoteCall.Torrovo_ClearTransientData;
      Bundle b = new Bundle();
      J_2 unit = J_2.a;
      a_2 completable = CmsManagerBase.completableOf(this, type, b).w(Schedulers.getImmediate());
      l_2 onSubscribe = CacheClearer.instance;
      // The consumer receives the subscription's disposable and resets the selected EPG asset
      // through CacheClearer.
      return completable.p(disposable -> callConsumer(onSubscribe, disposable));
   }

   public final i_2 getCmsVodServiceData(CmsVodServiceTag tag) {
      t_2.e(tag, "tag");
      RemoteCall type = RemoteCall.Torrovo_GetCmsVodServiceData;
      Bundle b = new Bundle();
      b.putString("service_tag", tag.getValue());
      J_2 unit = J_2.a;
      return CmsManagerBase.maybeOf(this, type, b);
   }

   public final n_2 getCmsVodServiceDataList() {
      RemoteCall type = RemoteCall.Torrovo_GetCmsVodServiceDataList;
      Bundle b = new Bundle();
      J_2 unit = J_2.a;
      return CmsManagerBase.observableOf(this, type, b);
   }

   public final n_2 getCmsVodServiceInfoList() {
      RemoteCall type = RemoteCall.Torrovo_GetCmsVodServiceInfoList;
      Bundle b = new Bundle();
      J_2 unit = J_2.a;
      return CmsManagerBase.observableOf(this, type, b);
   }

   public final i_2 getEntryPoint() {
      RemoteCall type = RemoteCall.Torrovo_GetEntryPoint;
      Bundle b = new Bundle();
      J_2 unit = J_2.a;
      return CmsManagerBase.maybeOf(this, type, b);
   }

   public final n_2 observeVodServices() {
      // Merges a fixed empty-string item, subscription changes and the shared invalidations, so
      // observers are signalled by either trigger.
      n_2 merged = n_2.C0(
         n_2.y0(""), SubscriptionService.instance.getSubscriptionChanges(), invalidations
      );
      t_2.d(merged, "merge(...)");
      return merged;
   }

   private static final void callConsumer(l_2 tmp0, Object p0) {
      t_2.e(tmp0, "$tmp0");
      tmp0.a(p0);
   }

   /**
    * Registers a new receiver on every call and hands the emitter an action that unregisters it.
    */
   private static final void registerInvalidationReceiver(o_2 e) {
      t_2.e(e, "e");
      IntentFilter filter = new IntentFilter("com.torrovo.ACTION_VOD_SERVICES_INVALIDATED");
      // Mask 3 selects defaults for the first two arguments, so the null and false passed here are
      // not used.
      BroadcastReceiver receiver = BroadcastKt.registerReceiver$default(
         filter, null, false, new InvalidationReceiver(e), 3, null
      );
      e.d(() -> unregisterReceiver(receiver));
   }

   private static final void unregisterReceiver(BroadcastReceiver $receiver) {
      t_2.e($receiver, "$receiver");
      BroadcastKt.unregisterReceiverSafely($receiver);
   }
}
