/*
 * Declares a single accessor returning a File; implementations choose which one.
 */
package unnamed;

import java.io.File;

public interface CacheFileSource {

	File getFile();
}
