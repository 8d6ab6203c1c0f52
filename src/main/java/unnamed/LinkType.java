/*
 * Three link kinds, each with a lowercase name that toString returns in place of the enum constant
 * name.
 */
package unnamed;

public enum LinkType {
    NATIVE("native"),
    JAVASCRIPT("javascript"),
    NONE("none");
    
    public final String mTypeName;

    LinkType(String str) {
        mTypeName = str;
    }

    @Override
    public final String toString() {
        return this.mTypeName;
    }
}
