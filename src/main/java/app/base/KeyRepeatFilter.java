package app.base;

import kotlin.jvm.internal.Intrinsics;

import android.util.SparseIntArray;
import android.view.KeyEvent;

public final class KeyRepeatFilter {
  private final SparseIntArray pressedKeys = new SparseIntArray();

  /**
   * Passes only events for keys whose first down (action 0, repeat count 0) this filter saw. An up
   * (action 1) clears the key, and any other key returns false.
   */
  public final boolean filterKeyEvent(KeyEvent event) {
    Intrinsics.checkNotNullParameter(event, "event");
    if (event.getAction() == 0 && event.getRepeatCount() == 0) {
      this.pressedKeys.put(event.getKeyCode(), event.getKeyCode());
    } else if (this.pressedKeys.indexOfKey(event.getKeyCode()) < 0) {
      return false;
    } else {
      if (event.getAction() == 1) {
        this.pressedKeys.delete(event.getKeyCode());
      }
    }
    return true;
  }
}
