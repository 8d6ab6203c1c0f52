/*
 * Interface for map suppliers whose DEFAULT constant wraps DefaultHeaders.VALUE in a HeaderMap,
 * built once when the interface initializes.
 */
package unnamed;

import java.util.Map;

public interface MapProvider {
    HeaderMap DEFAULT = createDefault();

    static HeaderMap createDefault() {
        Object rawHeaders = DefaultHeaders.VALUE;
        Map defaultHeaders = DefaultHeaders.VALUE;
        return new HeaderMap(defaultHeaders);
    }

    Map getMap();
}
