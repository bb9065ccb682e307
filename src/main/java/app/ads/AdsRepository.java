/*
 * Fetches ad data as RxJava Maybes by packing arguments into a Bundle and passing it, together
 * with a RemoteCall constant, to maybeOf from CmsManagerBase. The single instance also turns IMA
 * ads config change broadcasts into a stream. That stream refetches the config on each change and
 * falls back to a default config when a fetch fails or yields nothing.
 */
package app.ads;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;

import app.ext.BroadcastKt;
import app.remote.CmsManagerBase;
import app.remote.RemoteCall;

import com.selnolix.model.ads.ImaAdsConfig;

public final class AdsRepository extends CmsManagerBase {
   public static final AdsRepository INSTANCE = new AdsRepository();
   // Emits whenever the IMA ads config changed broadcast arrives; shared by all subscribers.
   private static final Observable adsConfigStream = Observable.create(AdsRepository::registerConfigReceiver).publish().refCount();

   private AdsRepository() {
   }

   // Listens for config change broadcasts until the subscription is cancelled.
   private static void registerConfigReceiver(ObservableEmitter emitter) {
      IntentFilter filter = new IntentFilter("com.selnolix.ACTION_IMA_ADS_CONFIG_CHANGED");
      Function1 callback = new ConfigChangeCallback(emitter);
      BroadcastReceiver receiver = BroadcastKt.registerReceiver$default(filter, null, false, callback, 3, null);
      // Without this cancellable, the receiver would stay registered after the stream is disposed.
      emitter.setCancellable(() -> BroadcastKt.unregisterReceiver(receiver));
   }

   public final Maybe getAdPopup(String id, int counter, long timestamp) {
      Intrinsics.checkNotNullParameter(id, "id");
      RemoteCall remoteCall = RemoteCall.Ads_GetAdPopup;
      Bundle bundle = new Bundle();
      // The Bundle keys are the literal strings id, counter and timestamp. Renaming one changes
      // what maybeOf passes on.
      bundle.putString("id", id);
      bundle.putInt("counter", counter);
      bundle.putLong("timestamp", timestamp);
      Unit unit = Unit.INSTANCE;
      return maybeOf(this, remoteCall, bundle);
   }

   public final Maybe getAdsPopupPolicyById(String id) {
      Intrinsics.checkNotNullParameter(id, "id");
      RemoteCall remoteCall = RemoteCall.Ads_GetAdsPopupPolicyById;
      Bundle bundle = new Bundle();
      bundle.putString("id", id);
      Unit unit = Unit.INSTANCE;
      return maybeOf(this, remoteCall, bundle);
   }

   public final Maybe getImaAdsConfig() {
      RemoteCall remoteCall = RemoteCall.Ads_GetImaAdsConfig;
      Bundle bundle = new Bundle();
      Unit unit = Unit.INSTANCE;
      return maybeOf(this, remoteCall, bundle);
   }

   public final Maybe getImaTimelineAdsTagUrl(String id) {
      Intrinsics.checkNotNullParameter(id, "id");
      RemoteCall remoteCall = RemoteCall.Ads_GetImaTimelineAdsTagUrl;
      Bundle bundle = new Bundle();
      bundle.putString("id", id);
      Unit unit = Unit.INSTANCE;
      Maybe result = maybeOf(this, remoteCall, bundle);
      Function1 mapper = ParcelableUrlMapper.INSTANCE;
      // An empty result stays empty and an error passes through unchanged. Only a present
      // ParcelableString is unwrapped to its String.
      Maybe mapped = result.map(value -> (String) mapper.invoke(value));
      Intrinsics.checkNotNullExpressionValue(mapped, "map(...)");
      return mapped;
   }

   /**
    * onErrorComplete turns a failed fetch into an empty one, and toSingle then substitutes
    * ImaAdsConfig's default. The stream therefore emits a config for every trigger instead of
    * ending on an error. switchMapSingle disposes a fetch that is still running when a newer
    * trigger arrives, so only the latest result is emitted.
    */
   public final Observable observeImaAdsConfig() {
      // Besides each broadcast, the Unit.INSTANCE from Observable.just is also a trigger, and
      // each trigger calls getImaAdsConfig anew rather than reusing an earlier result.
      Observable stream = adsConfigStream.mergeWith(Observable.just(Unit.INSTANCE))
              .switchMapSingle(value -> INSTANCE.getImaAdsConfig().onErrorComplete().toSingle(ImaAdsConfig.Companion.getDefault()));
      Intrinsics.checkNotNullExpressionValue(stream, "switchMapSingle(...)");
      return stream;
   }
}
