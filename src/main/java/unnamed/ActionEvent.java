/*
 * Runnable event that hands itself back to its Dispatcher when run. Its text form is built from a
 * TaggedPayload whose primary is an Info and whose secondary is a DatabaseReference.
 */
package unnamed;

public final class ActionEvent implements Dispatchable {
	public final int kind;
	public final Dispatcher owner;
	public final TaggedPayload payload;

	public ActionEvent(int kind, Dispatcher owner, TaggedPayload payload, String edgeContext) {
		this.kind = kind;
		this.owner = owner;
		this.payload = payload;
	}

	@Override
	public final void run() {
		// Dispatch is left entirely to the owner; this object only carries kind and payload.
		this.owner.dispatch(this);
	}

	@Override
	public final String toString() {
		TaggedPayload value = this.payload;
		Info info = (Info) value.primary;
		Item item;
		int k = this.kind;
		// Kind 5 prints the reference's own path as "path: name: value". Every other kind prints
		// the path's parent followed by "{ key: value }".
		if(k == 5) {
			StringBuilder sb = new StringBuilder();
			item = (Item) ((DatabaseReference)value.secondary).path;
			sb.append(this.kind != 5 ? item.parent() : item);
			sb.append(": ");
			sb.append(DatabaseUtils.nameOf(this.kind));
			sb.append(": ");
			sb.append(info.content.getValue(true));
			return sb.toString();
		}
		StringBuilder sb = new StringBuilder();
		item = (Item) ((DatabaseReference)value.secondary).path;
		// This branch is reached only for kinds other than 5, so the parent of the path is
		// printed.
		sb.append(this.kind != 5 ? item.parent() : item);
		sb.append(": ");
		sb.append(DatabaseUtils.nameOf(this.kind));
		sb.append(": { ");
		sb.append(((DatabaseReference)value.secondary).getKey());
		sb.append(": ");
		sb.append(info.content.getValue(true));
		sb.append(" }");
		return sb.toString();
	}
}
