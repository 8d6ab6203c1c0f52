/*
 * Predicate over arbitrary payloads, with one shared DefaultFilter built with byte 8.
 */
package unnamed;

public interface Filter {
    DefaultFilter DEFAULT = new DefaultFilter((byte) 8);

    boolean accepts(Object payload);
}
