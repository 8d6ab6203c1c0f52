/*
 * Scans Throwable's public methods once, at class load. addSuppressedMethod keeps the
 * addSuppressed overload whose only parameter type is exactly Throwable, or null if none matches.
 */
package unnamed;

import java.lang.reflect.Method;
import kotlin.jvm.internal.Intrinsics;

public abstract class SuppressionReflection {
  public static final Method addSuppressedMethod;

  // Looks up Throwable.addSuppressed(Throwable) reflectively; null when absent.
  static {
    Method resultMethod = null;
    Method[] throwableMethods = Throwable.class.getMethods();
    throwableMethods.getClass();
    int length = throwableMethods.length;
    for (int i = 0; i < length; i++) {
      Method m = throwableMethods[i];
      if (Intrinsics.areEqual(m.getName(), "addSuppressed")) {
        Class []params = m.getParameterTypes();
        params.getClass();
        // Overloads with zero or several parameters map to null, and null never equals
        // Throwable.class, so they are skipped.
        Object resolvedMethod = params.length == 1 ? params[0] : null;
        // Only an exact Throwable parameter matches; a subclass or superclass parameter type does
        // not.
        if (Intrinsics.areEqual((Class)resolvedMethod, Throwable.class)) {
          resultMethod = m;
          break;
        }
      }
    }
    addSuppressedMethod = resultMethod;
    int throwableMethodsLength = throwableMethods.length;
    for (int i = 0; i < throwableMethodsLength; i++) {
      if (Intrinsics.areEqual(throwableMethods[i].getName(), "getSuppressed")) {
        break;
      }
    }
  }

}
