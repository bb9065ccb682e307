/*
 * Serializes signals from sources that may run at the same time, so the downstream subscriber gets
 * onNext, onError and onComplete one at a time. A thread that finds emitting false claims it under
 * the lock and calls downstream directly. Threads that arrive meanwhile queue their signals, and
 * the claiming onNext drains them afterwards. done is volatile so late calls can skip the lock,
 * and request and cancel go straight to the upstream subscription.
 */
package app.rx;

import io.reactivex.FlowableSubscriber;
import io.reactivex.internal.subscriptions.SubscriptionHelper;
import io.reactivex.internal.util.AppendOnlyLinkedArrayList;
import io.reactivex.internal.util.NotificationLite;
import io.reactivex.plugins.RxJavaPlugins;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

public final class SerializingSubscriber implements FlowableSubscriber, Subscription {
   final Subscriber downstream;
   /**
    * When false, an error raised during another thread's emission is written into the queue's
    * first slot, so draining reaches it before the queued values. When true, the error waits
    * behind them.
    */
   final boolean delayError;
   Subscription upstream;
   boolean emitting;
   AppendOnlyLinkedArrayList queue;
   volatile boolean done;

   public SerializingSubscriber(Subscriber downstream) {
      this(downstream, false);
   }

   public SerializingSubscriber(Subscriber downstream, boolean delayError) {
      this.downstream = downstream;
      this.delayError = delayError;
   }

   @Override
   public void onError(Throwable error) {
      // Errors that arrive after termination can't go downstream, so they go to the global
      // RxJavaPlugins handler.
      if(this.done) {
         RxJavaPlugins.onError(error);
      } else {
         boolean alreadyDone;
         synchronized(this) {
            if(!this.done) {
               // Another thread is emitting: done is set now so later signals are dropped, and the
               // error is left for that thread's drain.
               if(this.emitting) {
                  this.done = true;
                  AppendOnlyLinkedArrayList pending = this.queue;
                  if(pending == null) {
                     pending = new AppendOnlyLinkedArrayList(4);
                     this.queue = pending;
                  }

                  Object notification = NotificationLite.error(error);
                  if(this.delayError) {
                     pending.add(notification);
                  } else {
                     pending.setFirst(notification);
                  }

                  return;
               }

               // emitting stays true after this, so no later signal reaches downstream.
               this.done = true;
               this.emitting = true;
               alreadyDone = false;
            } else {
               alreadyDone = true;
            }
         }

         if(alreadyDone) {
            RxJavaPlugins.onError(error);
         } else {
            this.downstream.onError(error);
         }
      }

   }

   @Override
   public void onComplete() {
      if(!this.done) {
         synchronized(this) {
            if(this.done) {
               return;
            }

            if(this.emitting) {
               AppendOnlyLinkedArrayList pending = this.queue;
               if(pending == null) {
                  pending = new AppendOnlyLinkedArrayList(4);
                  this.queue = pending;
               }

               // Unlike onError, this does not set done here. The drain delivers completion and
               // stops; until then onNext calls can still queue values behind it.
               pending.add(NotificationLite.complete());
               return;
            }

            this.done = true;
            this.emitting = true;
         }

         this.downstream.onComplete();
      }

   }

   // Delivers queued notifications until the queue stays empty
   void drainQueue() {
      while(true) {
         AppendOnlyLinkedArrayList pending;
         synchronized(this) {
            pending = this.queue;
            if(pending == null) {
               this.emitting = false;
               return;
            }

            this.queue = null;
         }

         // accept returns true after a terminal notification, which leaves emitting set so nothing
         // follows it.
         boolean terminated = pending.accept(this.downstream);
         if(terminated) {
            return;
         }
      }
   }

   @Override
   public void cancel() {
      this.upstream.cancel();
   }

   @Override
   public void onNext(Object value) {
      if(this.done) {
         return;
      }

      // A null value is a protocol error: upstream is cancelled and the error goes through
      // onError.
      if(value == null) {
         this.upstream.cancel();
         this.onError(new NullPointerException("onNext called with null. Null values are generally not allowed in 2.x operators and sources."));
         return;
      }

      synchronized(this) {
         if(this.done) {
            return;
         }

         if(this.emitting) {
            AppendOnlyLinkedArrayList pending = this.queue;
            if(pending == null) {
               pending = new AppendOnlyLinkedArrayList(4);
               this.queue = pending;
            }

            pending.add(NotificationLite.next(value));
            return;
         }

         this.emitting = true;
      }

      this.downstream.onNext(value);
      this.drainQueue();
   }

   @Override
   public void onSubscribe(Subscription subscription) {
      // Accepts only the first subscription. Downstream receives this object, so its requests and
      // cancels pass through to upstream.
      if(SubscriptionHelper.validate(this.upstream, subscription)) {
         this.upstream = subscription;
         this.downstream.onSubscribe(this);
      }

   }

   @Override
   public void request(long count) {
      this.upstream.request(count);
   }
}
