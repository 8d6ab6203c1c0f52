/*
 * Holds validated line-layout settings. newline may contain only carriage returns and line feeds,
 * and indent only spaces and tabs; both may be empty because the patterns use *. A bad value is
 * logged through Logger2 and rejected with a NullPointerException. EMPTY uses empty strings with
 * trailing off.
 */
package unnamed;

public final class LineFormat {
    public static final LineFormat EMPTY = new LineFormat("", "", false);
    public final String newline;
    public final String indent;
    public final boolean trailing;

    static {
        new LineFormat("\n", "  ", true);
    }

    public LineFormat(String newline, String indent, boolean trailing) {
        if (!newline.matches("[\r\n]*")) {
            Logger2.error("Only combinations of \\n and \\r are allowed in newline.");
            throw null;
        } else if (!indent.matches("[ \t]*")) {
            Logger2.error("Only combinations of spaces and tabs are allowed in indent.");
            throw null;
        } else {
            this.newline = newline;
            this.indent = indent;
            this.trailing = trailing;
        }
    }
}
