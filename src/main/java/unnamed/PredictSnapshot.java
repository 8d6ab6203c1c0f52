/*
 * Builds two parallel lists from the children of a snapshot payload. For each child it takes the
 * child reference's key with underscores removed as a name, and the child's value converted to
 * Boolean as a flag. Active value 1 and every other value run the same loop and differ only in the
 * log prefix. Any exception ends the loop and is logged, leaving the pairs read before it.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

public final class PredictSnapshot {
    /**
     * names and flags stay the same length; index k in both comes from the same child.
     */
    public final ArrayList<String> names;
    public final ArrayList<Boolean> flags;

    public PredictSnapshot(TaggedPayload data, byte active) {
        switch(active) {
            case 1:
                names = new ArrayList<>();
                flags = new ArrayList<>();

                try {
                    Iterator2 children = data.iterator2();
                    Iterator iterator = (Iterator) children.iterator;

                    while(iterator.hasNext()) {
                        NamedNodePair pair = (NamedNodePair) iterator.next();
                        NodeReference reference = ((NodeReference) ((TaggedPayload) children.snapshot).reference).child(pair.key.name);
                        Info info = Info.from(pair.node);
                        // The regex removes every underscore, so "a_b_c" becomes "abc".
                        String name = reference.getKey().replaceAll("_", "");
                        // The conversion happens before both adds, so a failure here leaves the
                        // lists equal in length.
                        Boolean flag = (Boolean) ClassMapper.convert(Boolean.class, info.node.getValue());
                        this.names.add(name);
                        this.flags.add(flag);
                    }
                } catch (Exception e) {
                    // The exception is logged, not rethrown, so the constructor still completes.
                    Log2.error(e, new StringBuilder("ThreeStarPoolOldPredictItem.Number.resolveDataSnapshot : "), "error");
                }
                break;
            default:
                names = new ArrayList<>();
                flags = new ArrayList<>();

                try {
                    this.names.clear();
                    this.flags.clear();
                    Iterator2 children = data.iterator2();
                    Iterator iterator = (Iterator) children.iterator;

                    while(iterator.hasNext()) {
                        NamedNodePair pair = (NamedNodePair) iterator.next();
                        NodeReference reference = ((NodeReference) ((TaggedPayload) children.snapshot).reference).child(pair.key.name);
                        Info info = Info.from(pair.node);
                        String name = reference.getKey().replaceAll("_", "");
                        Boolean flag = (Boolean) ClassMapper.convert(Boolean.class, info.node.getValue());
                        this.names.add(name);
                        this.flags.add(flag);
                    }
                } catch (Exception e) {
                    Log2.error(e, new StringBuilder("BattleItem.Number.resolveDataSnapshot : "), "error");
                }
        }

    }
}
