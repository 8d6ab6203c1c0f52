/*
 * Kotlin callable function symbol that also reports its operator, suspend, infix, inline and
 * external modifiers.
 */
package unnamed;

import kotlin.Function;
import kotlin.reflect.KCallable;

public interface FunctionSymbol extends KCallable, Function {
    boolean isOperator();

    @Override
    boolean isSuspend();

    boolean isInfix();

    boolean isInline();

    boolean isExternal();
}
