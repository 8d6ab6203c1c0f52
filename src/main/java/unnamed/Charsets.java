/*
 * Resolves UTF-8, US-ASCII and ISO-8859-1 once when the class loads and shares them as static
 * fields; every Java platform must support these, so forName does not throw here.
 */
package unnamed;

import java.nio.charset.Charset;

public abstract class Charsets {
    public static final Charset UTF_8;
    public static final Charset US_ASCII;
    public static final Charset ISO_8859_1;

    static {
        Charset forName = Charset.forName("UTF-8");
        UTF_8 = forName;
        Charset forName2 = Charset.forName("US-ASCII");
        US_ASCII = forName2;
        Charset forName3 = Charset.forName("ISO-8859-1");
        ISO_8859_1 = forName3;

        Charset.forName("UTF-16");
        Charset.forName("UTF-16BE");
        Charset.forName("UTF-16LE");
    }
}
