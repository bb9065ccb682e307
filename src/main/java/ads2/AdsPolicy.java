/*
 * Row type for one ad policy: an id plus expiration time, delay, duration and interval as longs.
 * The numbers are zero until set and the id starts empty. getId and getPolicyId return the same
 * field. toPolicy copies the five values into an AdsPopupPolicy.
 */
package ads2;

import kotlin.jvm.internal.Intrinsics;

import app.asset2.Identifiable;

import com.selnolix.model.ads.AdsPopupPolicy;

public final class AdsPolicy implements Identifiable {

   private long expirationTime;
   private long delay;
   private long duration;
   private long interval;
   private String policyId = "";

   public final long getDelay() {
      return this.delay;
   }

   public final long getDuration() {
      return this.duration;
   }

   public final long getExpirationTime() {
      return this.expirationTime;
   }

   @Override
   public String getId() {
      return this.policyId;
   }

   public final long getInterval() {
      return this.interval;
   }

   public final void setDelay(long delay) {
      this.delay = delay;
   }

   public final void setDuration(long duration) {
      this.duration = duration;
   }

   public final void setExpirationTime(long expirationTime) {
      this.expirationTime = expirationTime;
   }

   public String getPolicyId() {
      return this.policyId;
   }

   public void setPolicyId(String policyId) {
      Intrinsics.checkNotNullParameter(policyId, "<set-?>");
      this.policyId = policyId;
   }

   public final void setInterval(long interval) {
      this.interval = interval;
   }

   public final AdsPopupPolicy toPolicy() {
      // Argument order differs from field order: expiration time is passed last here, while the
      // stored row keeps it second.
      return new AdsPopupPolicy(this.getId(), this.delay, this.duration, this.interval, this.expirationTime);
   }
}
