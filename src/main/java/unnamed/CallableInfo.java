/*
 * Reflective view of a callable, modelled on Kotlin's KCallable. It can be invoked positionally or
 * with a parameter map, and it reports its parameters, return type, type parameters, visibility,
 * modality, suspend flag and name.
 */
package unnamed;

import java.util.List;
import java.util.Map;
import kotlin.reflect.KAnnotatedElement;
import kotlin.reflect.KType;
import kotlin.reflect.KVisibility;

public interface CallableInfo extends KAnnotatedElement {
    Object call(Object... args);

    Object callBy(Map args);

    List getParameters();

    KType getReturnType();

    List getTypeParameters();

    KVisibility getVisibility();

    boolean isAbstract();

    boolean isFinal();

    boolean isOpen();

    boolean isSuspend();

    String getName();
}
