package app.base;

import kotlin.jvm.internal.Intrinsics;

import android.util.SparseIntArray;
import android.view.KeyEvent;

public final class KeyRepeatFilter {
  private final SparseIntArray pressedKeys = new SparseIntArray();

  /**
   * Passes only events for keys whose first down (ACTION_DOWN, repeat count 0) this filter saw. An up
   * (ACTION_UP) clears the key, and any other key returns false.
   */
  public final boolean filterKeyEvent(KeyEvent event) {
    Intrinsics.checkNotNullParameter(event, "event");
    if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
      this.pressedKeys.put(event.getKeyCode(), event.getKeyCode());
    } else if (this.pressedKeys.indexOfKey(event.getKeyCode()) < 0) {
      return false;
    } else {
      if (event.getAction() == KeyEvent.ACTION_UP) {
        this.pressedKeys.delete(event.getKeyCode());
      }
    }
    return true;
  }
}
