/*
 * Adapts a Kotlin one-argument function into an androidx lifecycle Observer, passing each
 * onChanged value to the function. Equality and hash follow the wrapped function, and equals
 * accepts any object that is both an Observer and a FunctionAdapter, so two wrappers of the same
 * function are equal.
 */
package app.vod.episodes;

import kotlin.Function;
import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.FunctionAdapter;
import kotlin.jvm.internal.Intrinsics;

import androidx.lifecycle.Observer;

public final class FunctionObserver implements Observer, FunctionAdapter {
  private final Function1 function;

  public FunctionObserver(Function1 function) {
    Intrinsics.checkNotNullParameter(function, "function");
    this.function = function;
  }

  @Override
  public final Function getFunctionDelegate() {
    return this.function;
  }

  @Override
  public final void onChanged(Object value) {
    this.function.invoke(value);
  }

  public final boolean equals(Object other) {
    if (!(other instanceof Observer) || !(other instanceof FunctionAdapter)) {
      return false;
    }
    return Intrinsics.areEqual(getFunctionDelegate(), ((FunctionAdapter) other).getFunctionDelegate());
  }

  public final int hashCode() {
    return getFunctionDelegate().hashCode();
  }
}
