/*
 * Sorted map view over a binary tree of TreeNode ordered by a comparator. Size, emptiness, first
 * and last keys, and traversal are delegated to the root. Lookups walk down from the root using
 * the comparator, and iterators walk it ascending or descending. subMap and headMap return new
 * views over the node that insert or remove hands back, sharing the same comparator.
 */
package unnamed;

import java.util.Comparator;
import java.util.Iterator;

public final class RedBlackMapView extends SortedMapBase {
    public final Comparator comparator;
    /**
     * Empty subtrees are nodes whose isEmpty is true, not null, so every walk here stops on
     * isEmpty rather than on a null check.
     */
    public final TreeNode root;

    public RedBlackMapView(TreeNode root, Comparator comparator) {
        this.root = root;
        this.comparator = comparator;
    }

    @Override
    public final boolean containsKey(Object obj) {
        return findNode(obj) != null;
    }

    @Override
    public final Object get(pp key) {
        TreeNode findNode = findNode(key);
        if (findNode != null) {
            return findNode.getValue();
        }
        return null;
    }

    @Override
    public final Comparator comparator() {
        return this.comparator;
    }

    @Override
    public final boolean isEmpty() {
        return this.root.isEmpty();
    }

    @Override
    public final Iterator iterator() {
        return new TreeIterator(this.root, this.comparator, false);
    }

    @Override
    public final Object firstKey() {
        return this.root.min().getKey();
    }

    @Override
    public final Object lastKey() {
        return this.root.max().getKey();
    }

    @Override
    public final Object lowerKey(Object obj) {
        TreeNode current = this.root;
        TreeNode node = null;
        while (!current.isEmpty()) {
            // node holds the last ancestor the search went right from, which is the nearest
            // smaller key on the path. With root 20, left 10 and right 30, lowerKey(30) goes right
            // from 20, finds 30 with an empty left child and returns 20, while lowerKey(10)
            // returns null.
            int compare = this.comparator.compare(obj, current.getKey());
            if (compare == 0) {
                // predecessor is the rightmost node of the left subtree, else the last node we went right from
                if (!current.left().isEmpty()) {
                    current = current.left();
                    while (!current.right().isEmpty()) {
                        current = current.right();
                    }
                    return current.getKey();
                } else if (node != null) {
                    return node.getKey();
                } else {
                    return null;
                }
            } else if (compare < 0) {
                current = current.left();
            } else {
                node = current;
                current = current.right();
            }
        }
        // A key that is not in the tree is reported through ErrorLog.fail rather than answered
        // with the next smaller key.
        ErrorLog.fail(obj, "Couldn't find predecessor key of non-present key: ");
        return null;
    }

    @Override
    public final void forEach(EntryVisitor visitor) {
        this.root.traverse(visitor);
    }

    @Override
    public final int size() {
        return this.root.size();
    }

    @Override
    public final Iterator descendingIterator() {
        return new TreeIterator(this.root, this.comparator, true);
    }

    @Override
    public final SortedMapBase subMap(Object obj, Iterable iterable) {
        // The node from insert must be a ValueNode or the cast throws; its copy becomes the root
        // of a new view, and this view keeps its own root.
        return new RedBlackMapView(((ValueNode) this.root.insert(obj, iterable, this.comparator)).copyValueNode(2, null, null), this.comparator);
    }

    @Override
    public final SortedMapBase headMap(Object obj) {
        // An absent key returns this same view rather than a copy; a present key yields a new view
        // over the tree returned by remove.
        if (!containsKey(obj)) {
            return this;
        }
        return new RedBlackMapView(this.root.remove(obj, this.comparator).copy(2, null, null), this.comparator);
    }

    /**
     * Smaller keys go left and larger keys go right; the matching node is returned, or null once
     * an empty node is reached, which containsKey and get rely on.
     */
    public final TreeNode findNode(Object obj) {
        TreeNode current = this.root;
        while (!current.isEmpty()) {
            int compare = this.comparator.compare(obj, current.getKey());
            if (compare < 0) {
                current = current.left();
            } else if (compare == 0) {
                return current;
            } else {
                current = current.right();
            }
        }
        return null;
    }
}
