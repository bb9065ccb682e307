/*
 * Contract for an object that drives one screen's UI: it is initialized and restored from a
 * Bundle, saves into one, opens named sections, reports back and search state, handles key events
 * and is released at the end. As a LifecycleObserver, once registered it receives ON_RESUME and
 * ON_STOP through onResume and onStop, which do nothing unless overridden.
 */
package tv.evrodor.kartinatv.main.ui.controller;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

public interface UIDelegate extends LifecycleObserver {
   void initialize(Bundle savedState);

   void saveState(Bundle outState);

   void restoreState(Bundle savedState);

   default void onConfigurationChanged(Configuration newConfig) {
   }

   boolean canGoBack();

   void openSection(String section);

   void showContent();

   boolean isSearching();

   boolean dispatchKeyEvent(KeyEvent event);

   void release();

   @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
   default void onResume() {
   }

   @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
   default void onStop() {
   }

   // No-op default implementations of the lifecycle callbacks.
   public abstract static class LifecycleDefaults {
      @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
      public static void onResume(UIDelegate delegate) {
      }

      @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
      public static void onStop(UIDelegate delegate) {
      }
   }
}
