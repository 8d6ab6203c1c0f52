/*
 * Derives an object from a KeySource and may throw GeneralSecurityException.
 */
package unnamed;

import java.security.GeneralSecurityException;

public abstract interface KeyDeriver {
  public abstract Object derive(KeySource source)
    throws GeneralSecurityException;
}
