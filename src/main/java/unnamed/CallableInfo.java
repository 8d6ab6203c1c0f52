package unnamed;

import java.util.List;
import java.util.Map;

/**
 * call takes arguments positionally, while callBy takes them as a map.
 */
public interface CallableInfo extends BaseCallable {
    Object call(Object... args);

    Object callBy(Map args);

    List getParameters();

    TypeRef getReturnType();

    List getTypeParameters();

    Visibility getVisibility();

    boolean isAbstract();

    boolean isFinal();

    boolean isOpen();

    boolean isSuspend();

    String getName();
}
