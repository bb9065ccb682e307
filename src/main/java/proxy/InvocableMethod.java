/*
 * Abstraction over a callable member that can be invoked with an argument array and reports its
 * return type, parameter types and member. ArgumentChecker rejects argument arrays of the wrong
 * length.
 */
package proxy;

import kotlin.jvm.internal.Intrinsics;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Member;
import java.lang.reflect.Type;
import java.util.List;

public interface InvocableMethod {
  Object invoke(Object[] args) throws IllegalAccessException, InstantiationException, InvocationTargetException;

  Type getReturnType();

  List getParameterTypes();

  Member getMember();

  public static abstract class ArgumentChecker {
    public static void checkArgs(InvocableMethod method, Object[] args) {
      Intrinsics.checkNotNullParameter(args, "args");
      // For example, a count of 2 with three arguments throws "Callable expects 2 arguments, but 3
      // were provided."
      if (CollectionSource.count(method) != args.length) {
        throw new IllegalArgumentException("Callable expects " + CollectionSource.count(method) + " arguments, but " + args.length + " were provided.");
      }
    }
  }
}
