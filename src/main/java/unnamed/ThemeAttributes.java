/*
 * Holds a shared two-element array of attribute ids. Because the class is abstract, it cannot be
 * instantiated directly.
 */
package unnamed;

public abstract class ThemeAttributes {
    public static final int themeAttrs[] = {2130968835, 2130969183};
}
