/*
 * Tracks how many loads are in flight and exposes a LiveData busy flag that is true while the
 * count is above zero. Both updates are synchronized and push the new flag before storing the
 * count.
 */
package app.loading;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

public final class LoadingCounter {
   private int count;
   private final MutableLiveData busyFlag = new MutableLiveData(false);
   private final LiveData busy;

   /**
    * Floors at min, so a decrement at zero leaves the count at zero instead of going negative.
    */
   private final int decrementAbove(int value, int min) {
      return value > min ? value - 1 : value;
   }

   private final void updateBusyFlag(int counterValue) {
      this.busyFlag.setValue(counterValue > 0);
   }

   public final LiveData getBusy() {
      return this.busy;
   }

   public final synchronized void increment() {
      int newCount = this.count + 1;
      this.updateBusyFlag(newCount);
      this.count = newCount;
   }

   public final synchronized void decrement() {
      int newCount = this.decrementAbove(this.count, 0);
      this.updateBusyFlag(newCount);
      this.count = newCount;
   }

   public LoadingCounter() {
      this.busy = (LiveData)this.busyFlag;
   }
}
