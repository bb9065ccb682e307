/*
 * Forces the "ru" locale and a font scale of 1.0 onto the activity's context, and offers back
 * presses and key events to the visible, added BaseFragment instances before the default handling
 * runs. onCreate reads the theme's close-animation resource ids, and onPause and onResume reuse
 * them for every transition. Subclasses can override isBackHandlingEnabled to turn off all
 * fragment routing at once.
 */
package app.base;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public abstract class BaseActivity extends AppCompatActivity {
  /**
   * Always true here; the fragment routing reads it only through isBackHandlingEnabled, so a
   * subclass override of that method switches the routing off.
   */
  private final boolean backHandlingEnabled = true;
  /**
   * The close-animation ids are filled in by onCreate and stay 0 if the theme defines no such
   * animation; overridePendingTransition treats 0 as no animation.
   */
  private int closeEnterAnim;
  private int closeExitAnim;

  protected boolean isBackHandlingEnabled() {
    return backHandlingEnabled;
  }

  /**
   * Fragments are asked in the order FragmentManager reports them, and the first one that returns
   * true stops the walk. The result is false when routing is off, when the manager holds no
   * fragments, or when none consumes the back press.
   */
  public boolean dispatchBackToFragments() {
    if (isBackHandlingEnabled()) {
      FragmentManager supportFragmentManager = getSupportFragmentManager();
      Intrinsics.checkNotNullExpressionValue(supportFragmentManager, "getSupportFragmentManager(...)");
      List list = supportFragmentManager.getFragments();
      // A null list is replaced by an empty one, so the loop simply does not run.
      if (list == null) {
        list = CollectionsKt.emptyList();
      }
      Iterator iterator = list.iterator();
      while (iterator.hasNext()) {
        Fragment fragment = (Fragment) iterator.next();
        if (fragment instanceof BaseFragment) {
          BaseFragment baseFragment = (BaseFragment) fragment;
          // Because of short-circuit evaluation, onBackPressed is called only on fragments that
          // are both added and not hidden.
          if (!baseFragment.isHidden() && baseFragment.isAdded() && baseFragment.onBackPressed()) {
            return true;
          }
        }
      }
    }
    return false;
  }

  @Override
  protected void attachBaseContext(Context newBase) {
    Intrinsics.checkNotNullParameter(newBase, "newBase");
    // super runs first so the base context exists. applyOverrideConfiguration must run before
    // resources are first used, which is why it is called here.
    super.attachBaseContext(newBase);
    try {
      Locale locale = new Locale("ru");
      // setDefault changes the default locale for the whole process, not just for this activity.
      Locale.setDefault(locale);
      Configuration configuration = new Configuration(newBase.getResources().getConfiguration());
      // Pinning fontScale to 1.0 means the user's system font-size setting has no effect on
      // layouts.
      configuration.fontScale = 1.0f;
      configuration.setLocale(locale);
      applyOverrideConfiguration(configuration);
    } catch (Exception e) {
      Log.e("BaseActivity", "AttachBaseContext: " + e.getMessage(), e);
    }
  }

  @Override
  public boolean dispatchKeyEvent(KeyEvent event) {
    Intrinsics.checkNotNullParameter(event, "event");
    // The fragments see the event first. An event none of them consumes goes to super, which
    // performs the normal dispatch.
    if (isBackHandlingEnabled()) {
      FragmentManager supportFragmentManager = getSupportFragmentManager();
      Intrinsics.checkNotNullExpressionValue(supportFragmentManager, "getSupportFragmentManager(...)");
      List list = supportFragmentManager.getFragments();
      if (list == null) {
        list = CollectionsKt.emptyList();
      }
      Iterator iterator = list.iterator();
      while (iterator.hasNext()) {
        Fragment fragment = (Fragment) iterator.next();
        if (fragment instanceof BaseFragment) {
          BaseFragment baseFragment = (BaseFragment) fragment;
          if (!baseFragment.isHidden() && baseFragment.isAdded() && baseFragment.dispatchKeyEvent(event)) {
            return true;
          }
        }
      }
    }
    return super.dispatchKeyEvent(event);
  }

  @Override
  public void onBackPressed() {
    // A fragment that consumes the back press stops the default finish or back-stack pop.
    if (dispatchBackToFragments()) {
      return;
    }
    super.onBackPressed();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // This is a two-step lookup. First it reads the resource id of the theme's
    // windowAnimationStyle, then it reads the close enter and exit animations from that style.
    TypedArray obtainStyledAttributes = getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowAnimationStyle});
    Intrinsics.checkNotNullExpressionValue(obtainStyledAttributes, "obtainStyledAttributes(...)");
    int resourceId = obtainStyledAttributes.getResourceId(0, 0);
    // Each TypedArray is recycled after its values are read and must not be used after that.
    obtainStyledAttributes.recycle();
    TypedArray obtainStyledAttributes2 = getTheme().obtainStyledAttributes(resourceId, new int[]{android.R.attr.activityCloseEnterAnimation, android.R.attr.activityCloseExitAnimation});
    Intrinsics.checkNotNullExpressionValue(obtainStyledAttributes2, "obtainStyledAttributes(...)");
    this.closeEnterAnim = obtainStyledAttributes2.getResourceId(0, 0);
    this.closeExitAnim = obtainStyledAttributes2.getResourceId(1, 0);
    obtainStyledAttributes2.recycle();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    Intrinsics.checkNotNullParameter(event, "event");
    if (isBackHandlingEnabled()) {
      FragmentManager supportFragmentManager = getSupportFragmentManager();
      Intrinsics.checkNotNullExpressionValue(supportFragmentManager, "getSupportFragmentManager(...)");
      List list = supportFragmentManager.getFragments();
      if (list == null) {
        list = CollectionsKt.emptyList();
      }
      Iterator iterator = list.iterator();
      while (iterator.hasNext()) {
        Fragment fragment = (Fragment) iterator.next();
        if (fragment instanceof BaseFragment) {
          BaseFragment baseFragment = (BaseFragment) fragment;
          if (!baseFragment.isHidden() && baseFragment.isAdded() && baseFragment.onKeyDown(event)) {
            return true;
          }
        }
      }
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  public boolean onKeyUp(int keyCode, KeyEvent event) {
    Intrinsics.checkNotNullParameter(event, "event");
    if (isBackHandlingEnabled()) {
      FragmentManager supportFragmentManager = getSupportFragmentManager();
      Intrinsics.checkNotNullExpressionValue(supportFragmentManager, "getSupportFragmentManager(...)");
      List list = supportFragmentManager.getFragments();
      if (list == null) {
        list = CollectionsKt.emptyList();
      }
      Iterator iterator = list.iterator();
      while (iterator.hasNext()) {
        Fragment fragment = (Fragment) iterator.next();
        if (fragment instanceof BaseFragment) {
          BaseFragment baseFragment = (BaseFragment) fragment;
          if (!baseFragment.isHidden() && baseFragment.isAdded() && baseFragment.onKeyUp(event)) {
            return true;
          }
        }
      }
    }
    return super.onKeyUp(keyCode, event);
  }

  @Override
  protected void onPause() {
    super.onPause();
    // The close animation pair is applied on both pause and resume, so transitions into and out of
    // this activity both use the theme's close animations.
    overridePendingTransition(this.closeEnterAnim, this.closeExitAnim);
  }

  @Override
  protected void onResume() {
    super.onResume();
    overridePendingTransition(this.closeEnterAnim, this.closeExitAnim);
  }
}
