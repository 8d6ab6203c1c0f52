/*
 * Adds no members to LoaderBase and serves only as a distinct type.
 */
package unnamed;

public interface AppOpenAdLoader extends LoaderBase {
}
