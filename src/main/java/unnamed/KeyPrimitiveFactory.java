/*
 * Builds a security primitive, given a reporter, and may throw GeneralSecurityException.
 */
package unnamed;

import java.security.GeneralSecurityException;

public interface KeyPrimitiveFactory {
    SecurityPrimitive createPrimitive(ExceptionReporter reporter) throws GeneralSecurityException;
}
