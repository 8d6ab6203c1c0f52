/*
 * Empty interface that only extends MessageAccessor, adding no members.
 */
package unnamed;

public interface StringMessageOrBuilder extends MessageAccessor {}
