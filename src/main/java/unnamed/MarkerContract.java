/*
 * Declares nothing of its own; implementers take on SuperContract only.
 */
package unnamed;

public interface MarkerContract extends SuperContract {}
