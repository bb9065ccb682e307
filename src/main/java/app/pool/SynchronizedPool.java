/*
 * Makes ObjectPool usable from several threads: acquire and release each run the parent's logic
 * while holding one private lock, so calls on the same pool never overlap.
 */
package app.pool;

import kotlin.jvm.internal.Intrinsics;

public class SynchronizedPool extends ObjectPool {
   private final Object lock;

   public SynchronizedPool(int maxSize) {
      super(maxSize);
      this.lock = new Object();
   }

   @Override
   public boolean release(Object instance) {
      // A null instance fails here, before the lock is taken.
      Intrinsics.checkNotNullParameter(instance, "instance");
      boolean released;
      synchronized (this.lock) {
         released = super.release(instance);
      }

      return released;
   }

   @Override
   public Object acquire() {
      Object instance;
      synchronized (this.lock) {
         instance = super.acquire();
      }

      return instance;
   }
}
