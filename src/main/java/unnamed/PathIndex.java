/*
 * Orders fe1 entries by the child value found at the fixed path a, breaking ties with the entry
 * names. The constructor rejects a one-segment path whose key equals pp.d. b checks that a node
 * has a non-empty value at the path; c wraps u80.e.s(path, node) with the given name, and d does
 * the same for sf1.j with pp.c. equals and hashCode depend only on the path.
 */
package unnamed;

public final class PathIndex extends ew0 {
    public final zj1 a;

    public PathIndex(zj1 path) {
        super(0);
        if (path.size() == 1 && path.q().equals(pp.d)) {
            q3.i("Can't create PathIndex with '.priority' as key. Please use PriorityIndex instead!");
            // throw null raises a NullPointerException once q3.i has received the message.
            throw null;
        }
        this.a = path;
    }

    @Override
    public final boolean b(sf1 indexedNode) {
        return !indexedNode.k(this.a).isEmpty();
    }

    @Override
    public final fe1 c(pp name, sf1 node) {
        sf1 node2 = u80.e.s(this.a, node);
        return new fe1(name, node2);
    }

    @Override
    public final int compare(Object o, Object o1) {
        fe1 first = (fe1) o;
        fe1 second = (fe1) o1;
        // For example, entries whose values at the path compare equal fall through to
        // first.a.b(second.a), so the name decides their order.
        int cmp = first.b.k(this.a).compareTo(second.b.k(this.a));
        if (cmp == 0) {
            cmp = first.a.b(second.a);
        }
        return cmp;
    }

    @Override
    public final fe1 d() {
        sf1 maxNode = u80.e.s(this.a, sf1.j);
        return new fe1(pp.c, maxNode);
    }

    @Override
    public final String a() {
        return this.a.x();
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        PathIndex pathIndex = (PathIndex) o;
        return this.a.equals(pathIndex.a);
    }

    @Override
    public final int hashCode() {
        return this.a.hashCode();
    }
}
