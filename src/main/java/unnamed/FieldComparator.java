/*
 * Orders two TaggedValue objects that share a type tag, dispatching on the tag. Longs and doubles
 * use their standard compare, byte sequences are compared byte by byte, and lists are compared
 * element by element through a recursive call to this comparator. Booleans and simple values only
 * support an equality test, so they are accepted only when allowUnordered is set. Values with
 * different tags go to ComparisonSupport.onTypeMismatch. A ValueAccessException thrown by a getter
 * is rethrown as an AssertionError.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;

public final class FieldComparator implements Comparator {
    /**
     * When false, comparing two values of an equality-only type raises IllegalArgumentException
     * instead of returning 0 or 1.
     */
    public final boolean allowUnordered;

    public FieldComparator(boolean allowUnordered) {
        this.allowUnordered = allowUnordered;
    }

    @Override
    public final int compare(Object first, Object second) {
        int[] mixInputs = new int[0];
        int offset = MixFunctions.combine((~mixInputs[0] & mixInputs[1]) | mixInputs[2], (mixInputs[3] & mixInputs[0]) | mixInputs[4], mixInputs[5], mixInputs[6]) ^ (mixInputs[7] % 496612959);
        TaggedValue left = (TaggedValue) first;
        TaggedValue right = (TaggedValue) second;
        int type = left.type;
        if (type == right.type) {
            if (type == 0) {
                // untyped values are rejected
                throw new NullPointerException();
            }
            try {
                switch (type + offset) {
                    case 1:
                        if (!this.allowUnordered) {
                            throw new IllegalArgumentException();
                        }
                        // Equal booleans give 0 and unequal ones give 1 in either order: true vs
                        // false and false vs true both return 1.
                        return left.getBooleanValue() == right.getBooleanValue() ? 0 : 1;
                    case 2:
                        return Long.compare(left.getLongValue(), right.getLongValue());
                    case 3:
                        ByteSequence leftBytes = left.getBytesValue();
                        ByteSequence rightBytes = right.getBytesValue();
                        // Bytes are compared after ByteSequence.toUnsigned. When one sequence is a
                        // prefix of the other, the shorter sorts first, so {1,2} comes before
                        // {1,2,0}.
                        int index = 0;
                        while (index < leftBytes.bytes.length && index < rightBytes.bytes.length) {
                            int byteCompare = Integer.compare(ByteSequence.toUnsigned(leftBytes.byteAt(index)), ByteSequence.toUnsigned(rightBytes.byteAt(index)));
                            if (byteCompare != 0) {
                                return byteCompare;
                            }
                            index++;
                        }
                        return Integer.compare(leftBytes.bytes.length, rightBytes.bytes.length);
                    case 4:
                        Iterator it = ((ArrayList) left.getListValue()).iterator();
                        Iterator it2 = ((ArrayList) right.getListValue()).iterator();
                        // Lists compare lexicographically. The list that runs out first is
                        // smaller, so [1] vs [1,2] returns -1 and [1,2] vs [1] returns 1.
                        while (it.hasNext()) {
                            if (!it2.hasNext()) {
                                return 1;
                            }
                            int elementCompare = compare(it.next(), it2.next());
                            if (elementCompare != 0) {
                                return elementCompare;
                            }
                        }
                        return it2.hasNext() ? -1 : 0;
                    case 5:
                        if (!this.allowUnordered) {
                            throw new IllegalArgumentException();
                        }
                        return left.getSimpleValue() == right.getSimpleValue() ? 0 : 1;
                    case 6:
                        return Double.compare(left.getDoubleValue(), right.getDoubleValue());
                    default:
                        return 0;
                }
            } catch (ValueAccessException e) {
                throw new AssertionError(MessageText.of(""), e);
            }
        }
        // Reached only when the two type tags differ.
        ComparisonSupport.onTypeMismatch();
        return 0;
    }
}
