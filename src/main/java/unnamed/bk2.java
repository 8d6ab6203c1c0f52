/*
 * Declares one method, f, returning a FileChannel that may throw IOException.
 */
package unnamed;

import java.io.IOException;
import java.nio.channels.FileChannel;

public interface bk2 {
    FileChannel f() throws IOException;
}
