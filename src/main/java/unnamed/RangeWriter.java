/*
 * Builds parenthesized strings from ChildKey entries on a stack and records each finished range
 * twice, at matching indexes: its digest in strings, and its keys as an Item in ranges. startRange
 * opens a range from the bottom depth keys and does nothing while a range is already open.
 * endRange closes the range and requires one to be open.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Stack;

public final class RangeWriter {
	public int depth;
	public int rangeStart;
	public final PatternOwner owner;
	public boolean first;
	public StringBuilder currentRange;
	public final Stack stack;
	public final ArrayList ranges;
	public final ArrayList strings;

	public RangeWriter(PatternOwner owner) {
		this.owner = owner;
		this.currentRange = null;
		this.stack = new Stack();
		this.rangeStart = -1;
		this.first = true;
		this.ranges = new ArrayList();
		this.strings = new ArrayList();
	}


	/**
	 * Reads stack indexes from 0 upward, so count must lie between zero and the stack size.
	 */
	public final Item takeLastPatterns(int count) {
		ChildKey[] keys = new ChildKey[count];

		for (int i = 0; i < count; ++i) {
			keys[i] = (ChildKey) this.stack.get(i);
		}

		return new Item(keys);
	}

	public final void endRange() {
		StringBuilder range = this.currentRange;
		int i = 0;
		EventParser.checkState("Can't end range without starting a range!", range != null);
		StringBuilder builder;
		// Close one parenthesis per open level.
		while (true) {
			int depth = this.depth;
			builder = this.currentRange;
			if (i >= depth) {
				break;
			}
			builder.append(")");
			i++;
		}
		// This last paren closes the leading one from startRange; with depth 2 and encoded names a
		// and b, the text becomes (a:(b:())).
		builder.append(")");
		Item item = takeLastPatterns(rangeStart);
		String digest = EventParser.digest(this.currentRange.toString());
		strings.add(digest);
		ranges.add(item);
		this.currentRange = null;
	}

	public final void startRange() {
		if (currentRange != null) {
			return;
		}
		(currentRange = new StringBuilder()).append("(");
		Item item = takeLastPatterns(depth);
		ItemIterator iterator = new ItemIterator(item);
		while (iterator.hasNext()) {
			ChildKey key = (ChildKey) iterator.next();
			currentRange.append(EventParser.encode(key.name));
			currentRange.append(":(");
		}
		first = false;
	}

}
