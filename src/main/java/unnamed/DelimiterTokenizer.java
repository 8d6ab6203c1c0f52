/*
 * Holds two shared splitters built from ':' and '*', plus per-instance state: a segment list, a
 * state byte starting at 0, and a cursor.
 */
package unnamed;

import java.util.ArrayList;

public final class DelimiterTokenizer {
    public static final Splitter colonSplitter = Splitter.on(new sz5(':'));
    public static final Splitter starSplitter = Splitter.on(new sz5('*'));
    public final ArrayList segments = new ArrayList();
    public byte state = 0;
    public int cursor;
}
