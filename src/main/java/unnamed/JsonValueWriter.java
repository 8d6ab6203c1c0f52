/*
 * Chainable JSON writer contract: each name or boolean call returns the writer.
 */
package unnamed;

import java.io.IOException;

public interface JsonValueWriter {
    JsonValueWriter name(String name) throws IOException;

    JsonValueWriter value(boolean value) throws IOException;
}
