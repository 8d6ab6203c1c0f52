/*
 * Immutable bundle of a snapshot, key, tag and source. toString renders the key with its tag, e.g.
 * "k (Tag: 7)", and prints "null" for a missing tag.
 */
package unnamed;

public final class TaggedItem {
    public final Long tag;
    public final TaggedPayload snapshot;
    public final ParamKey item;
    public final TaskInput source;
    public TaggedItem(TaggedPayload snapshot, ParamKey item, Long tag , TaskInput source) {
        super();

        this.snapshot = snapshot;

        this.item = item;

        this.source = source;

        this.tag = tag;
    }

    @Override
    public final String toString() {
        return this.item.toString() + " (Tag: " + this.tag + ")";
    }
}
