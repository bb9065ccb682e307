package app.ads;

import Bb.J_2;

import Ob.l_2;

import Pb.t_2;

import Za.i_2;
import Za.n_2;
import Za.o_2;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;

import app.ext.BroadcastKt;
import app.remote.CmsManagerBase;
import app.remote.RemoteCall;

import com.selnolix.model.ads.ImaAdsConfig;

/**
 * Single instance; every request method sends a RemoteCall with a Bundle of arguments through
 * maybeOf.
 */
public final class AdsRepository extends CmsManagerBase {
   public static final AdsRepository INSTANCE = new AdsRepository();
   // Emits whenever the IMA ads config changed broadcast arrives; shared by all subscribers.
   private static final n_2 adsConfigStream = n_2.E(AdsRepository::registerConfigReceiver).L0().D1();

   private AdsRepository() {
   }

   // Listens for config change broadcasts until the subscription is cancelled.
   private static void registerConfigReceiver(o_2 emitter) {
      // Only broadcasts with this action reach the callback.
      IntentFilter filter = new IntentFilter("com.selnolix.ACTION_IMA_ADS_CONFIG_CHANGED");
      l_2 callback = new ConfigChangeCallback(emitter);
      BroadcastReceiver receiver = BroadcastKt.registerReceiver$default(filter, null, false, callback, 3, null);
      // The lambda unregisters the same receiver instance registered above.
      emitter.d(() -> BroadcastKt.unregisterReceiver(receiver));
   }

   public final i_2 getAdPopup(String id, int counter, long timestamp) {
      t_2.e(id, "id");
      RemoteCall remoteCall = RemoteCall.Ads_GetAdPopup;
      Bundle bundle = new Bundle();
      bundle.putString("id", id);
      bundle.putInt("counter", counter);
      bundle.putLong("timestamp", timestamp);
      J_2 unit = J_2.a;
      return maybeOf(this, remoteCall, bundle);
   }

   public final i_2 getAdsPopupPolicyById(String id) {
      t_2.e(id, "id");
      RemoteCall remoteCall = RemoteCall.Ads_GetAdsPopupPolicyById;
      Bundle bundle = new Bundle();
      bundle.putString("id", id);
      J_2 unit = J_2.a;
      return maybeOf(this, remoteCall, bundle);
   }

   public final i_2 getImaAdsConfig() {
      RemoteCall remoteCall = RemoteCall.Ads_GetImaAdsConfig;
      Bundle bundle = new Bundle();
      J_2 unit = J_2.a;
      return maybeOf(this, remoteCall, bundle);
   }

   public final i_2 getImaTimelineAdsTagUrl(String id) {
      t_2.e(id, "id");
      RemoteCall remoteCall = RemoteCall.Ads_GetImaTimelineAdsTagUrl;
      Bundle bundle = new Bundle();
      bundle.putString("id", id);
      J_2 unit = J_2.a;
      i_2 result = maybeOf(this, remoteCall, bundle);
      l_2 mapper = ParcelableUrlMapper.INSTANCE;
      // Unwraps each ParcelableString result to its plain String value.
      i_2 mapped = result.A(value -> (String) mapper.a(value));
      t_2.d(mapped, "map(...)");
      return mapped;
   }

   public final n_2 observeImaAdsConfig() {
      // Besides each broadcast, the J_2.a from n_2.y0 is also a trigger, and every trigger calls
      // getImaAdsConfig anew rather than reusing an earlier result.
      n_2 stream = adsConfigStream.E0(n_2.y0(J_2.a))
              .i1(value -> INSTANCE.getImaAdsConfig().E().g0(ImaAdsConfig.Companion.getDefault()));
      t_2.d(stream, "switchMapSingle(...)");
      return stream;
   }
}
