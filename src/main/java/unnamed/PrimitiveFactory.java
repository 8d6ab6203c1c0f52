/*
 * Builds a KeyPrimitive from KeyParams and reports failure through GeneralSecurityException.
 */
package unnamed;

import java.security.GeneralSecurityException;

public interface PrimitiveFactory
{
    KeyPrimitive createPrimitive(KeyParams params) throws GeneralSecurityException;
}
