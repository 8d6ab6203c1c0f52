/*
 * Callback for an on/off change and for selecting a position.
 */
package unnamed;

public interface ToggleListener {
	void onToggle(boolean active);
	void onSelect(int position);
}
