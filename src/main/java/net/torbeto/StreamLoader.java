/*
 * Builds a one-shot load of an accident URL. The request is retried with a delay, the whole
 * attempt is capped at 20 seconds, and any failure ends quietly with no item. A single instance is
 * created when the class loads and is also reachable through Companion.getInstance.
 */
package net.torbeto;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.Maybe;

import app.nav.AccidentUrlRoute;
import app.rx2.RxLifecycleKt;

import java.util.concurrent.TimeUnit;

public final class StreamLoader {
   public static final StreamLoader INSTANCE;
   public static final Companion Companion = new Companion();

   private StreamLoader() {
   }

   public final Maybe load() {
      TimeUnit retryUnit = TimeUnit.MINUTES;
      Maybe retried = RxLifecycleKt.retryWithDelay$default(AccidentUrlRoute.INSTANCE.createAccidentUrl(), 1, 5L, retryUnit, null, null, 24, null);
      // The timeout wraps the retried source, so time spent waiting between retries counts toward
      // the 20 seconds.
      long timeout = 20L;
      TimeUnit unit = TimeUnit.SECONDS;
      // errors, including the timeout, end the stream without an error
      Maybe result = retried.timeout(timeout, unit).onErrorComplete();
      Intrinsics.checkNotNullExpressionValue(result, "onErrorComplete(...)");
      return result;
   }

   static {
      INSTANCE = new StreamLoader();
   }

   /** The loader as Kotlin-style callers reach it. */
   public static final class Companion {
      private Companion() {
      }

      public StreamLoader getInstance() {
         return INSTANCE;
      }
   }
}
