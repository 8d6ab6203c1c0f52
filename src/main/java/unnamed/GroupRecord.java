/*
 * Immutable record pairing an optional timestamp and label with a set of members.
 */
package unnamed;

import java.util.HashSet;

public final class GroupRecord {
	public final Long timestamp;
	public final String label;
	public final HashSet members;

	public GroupRecord(Long timestamp, String label, HashSet members) {
		this.timestamp = timestamp;
		this.label = label;
		this.members = members;
	}
}
