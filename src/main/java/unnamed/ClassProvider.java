/*
 * Declaration container that can also return a Java class through getType.
 */
package unnamed;

import kotlin.reflect.KDeclarationContainer;

public interface ClassProvider extends KDeclarationContainer {
    Class getType();
}
