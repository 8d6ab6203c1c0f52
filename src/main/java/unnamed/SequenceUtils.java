/*
 * Static helpers for item sequences: wrapping an iterator, joining elements into one string with a
 * separator, taking a leading number of elements, and copying a sequence into a list. The iterator
 * wrapper is an IteratorSequence inside a OnceSequence.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class SequenceUtils extends BaseRequest {
    public static ItemSequence asSequence(Iterator iterator) {
        IteratorSequence wrapped = new IteratorSequence(iterator, (byte) 4);
        return new OnceSequence(wrapped);
    }

    public static String joinToString(ItemSequence sequence, String str) throws IOException {
        // getClass throws NullPointerException on a null sequence before any work is done.
        sequence.getClass();
        StringBuilder sb = new StringBuilder();
        sb.append("");
        int i = 0;
        Iterator it = sequence.iterator();
        while (it.hasNext()) {
            Object next = it.next();
            i++;
            // The separator goes before every element except the first, e.g. a, b, c joined with
            // "-" gives a-b-c.
            if (i > 1) {
                sb.append(str);
            }
            ListUtils.appendElement(sb, next, null);
        }
        sb.append("");
        return sb.toString();
    }

    public static ItemSequence take(IteratorSequence sequence, int i) {
        if (i < 0) {
            Logger2.raiseError(ProtoFieldKind.concat("Requested element count ", i, " is less than zero."));
            return null;
        } else if (i != 0) {
            // A sequence that can take itself handles the request; otherwise a TakeSequence wraps
            // it. A count of 0 returns the empty sequence without wrapping.
            return (Object) sequence instanceof TakeableSequence ? ((TakeableSequence) (Object) sequence).take(i) : new TakeSequence(sequence, i);
        } else {
            return EmptySequence.INSTANCE;
        }
    }

    public static List toList(ItemSequence sequence) {
        sequence.getClass();
        Iterator it = sequence.iterator();
        // Empty and one-element sequences get the shared empty list and a singleton list, so an
        // ArrayList is allocated only for two or more elements.
        if (!it.hasNext()) {
            return EmptyItemList.INSTANCE;
        }
        Object next = it.next();
        if (!it.hasNext()) {
            return ComponentBase.singletonList(next);
        }
        ArrayList arrayList = new ArrayList();
        arrayList.add(next);
        while (it.hasNext()) {
            arrayList.add(it.next());
        }
        return arrayList;
    }
}
