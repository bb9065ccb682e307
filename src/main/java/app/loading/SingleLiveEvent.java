/*
 * A LiveData that hands each set or posted value to its single observer at most once. Setting
 * raises a pending flag, and the wrapped observer delivers only if it can clear that flag. Reading
 * the value directly is refused, and a second observer is rejected.
 */
package app.loading;

import kotlin.jvm.internal.Intrinsics;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.concurrent.atomic.AtomicBoolean;

public final class SingleLiveEvent extends MutableLiveData {
   private final AtomicBoolean pending = new AtomicBoolean(false);

   // delivers a value only once, and only if it was posted
   private static final void dispatchIfPending(SingleLiveEvent event, Observer observer, Object t) {
      Intrinsics.checkNotNullParameter(event, "this$0");
      Intrinsics.checkNotNullParameter(observer, "$observer");
      // compareAndSet clears the flag atomically, so when a lifecycle restart replays the last
      // value to the observer, the flag is already clear and nothing is delivered.
      if (event.pending.compareAndSet(true, false)) {
         observer.onChanged(t);
      }

   }

   @Override
   public void observe(LifecycleOwner owner, Observer observer) {
      Intrinsics.checkNotNullParameter(owner, "owner");
      Intrinsics.checkNotNullParameter(observer, "observer");
      // A second observe call throws, even from another lifecycle owner, because only one observer
      // could clear the shared flag.
      if (this.hasObservers()) {
         throw new IllegalStateException("already have registered observers");
      } else {
         SingleLiveEvent self = this;
         super.observe(owner, (Observer)(t -> dispatchIfPending(self, observer, t)));
      }
   }

   @Override
   public Object getValue() {
      throw new IllegalStateException("not allowed in SingleLiveEvent, use observe instead");
   }

   @Override
   public void setValue(Object t) {
      // Mark the value as pending so the observer receives it once.
      this.pending.set(true);
      super.setValue(t);
   }

   @Override
   public void postValue(Object t) {
      // The flag is raised on the calling thread before posting, so the main-thread dispatch that
      // follows already sees it.
      this.pending.set(true);
      super.postValue(t);
   }
}
