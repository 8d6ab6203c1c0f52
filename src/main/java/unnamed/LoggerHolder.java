/*
 * Holds a shared tagged logger and a mutable client holder field.
 */
package unnamed;

public final class LoggerHolder {
   public static final TagLogger LOG = new TagLogger(LoggerHolder.class.getSimpleName(), (byte) 3);
   public LazyHolder client;
}
