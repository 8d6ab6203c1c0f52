/*
 * Wraps a platform AccessibilityNodeInfo.AccessibilityAction together with a numeric action id and
 * an optional class, and builds a fixed set of instances when the class loads. Six of those
 * instances are kept in public fields; all six are scroll actions. Actions that appeared on later
 * platform levels are guarded by SDK_INT checks. On older devices the platform constant is
 * replaced by null, and the constructor then builds an equivalent action from the resource id.
 * Equality, hashing and getId all go through the wrapped platform object. toString uses
 * AccessibilityNodeInfoCompat's symbolic name for actionId.
 */
package unnamed;

import android.os.Build;
import android.view.accessibility.AccessibilityNodeInfo;

public final class AccessibilityActionCompat {
	/**
	 * The scroll instances are the only ones stored in fields, so callers reach them by name
	 * rather than by rebuilding them from an id.
	 */
	public static final AccessibilityActionCompat SCROLL_FORWARD;
	public static final AccessibilityActionCompat SCROLL_BACKWARD;
	public static final AccessibilityActionCompat SCROLL_TO_POSITION;
	public static final AccessibilityActionCompat SCROLL_UP;
	public static final AccessibilityActionCompat SCROLL_DOWN;
	public static final AccessibilityActionCompat SCROLL_IN_DIRECTION;
	/**
	 * Holds an AccessibilityNodeInfo.AccessibilityAction; the constructor always makes it
	 * non-null, since a null argument is replaced by a new platform action.
	 */
	public final Object action;
	/**
	 * Kept separately from the wrapped action and used only by toString to look up a symbolic
	 * name; equality ignores it.
	 */
	public final int actionId;
	/**
	 * The class supplied at construction, for example SetTextArguments for 2097152; stored only
	 * and not read by any method here.
	 */
	public final Class viewClass;

	static {
		// Plain numeric ids go through the one-argument constructor, so each gets a freshly built
		// platform action with a null label.
		new AccessibilityActionCompat(1);
		new AccessibilityActionCompat(2);
		new AccessibilityActionCompat(4);
		new AccessibilityActionCompat(8);
		new AccessibilityActionCompat(16);
		new AccessibilityActionCompat(32);
		new AccessibilityActionCompat(64);
		new AccessibilityActionCompat(128);
		new AccessibilityActionCompat(256, MoveAtGranularityArguments.class);
		new AccessibilityActionCompat(512, MoveAtGranularityArguments.class);
		new AccessibilityActionCompat(1024, MoveHtmlArguments.class);
		new AccessibilityActionCompat(2048, MoveHtmlArguments.class);
		SCROLL_FORWARD = new AccessibilityActionCompat(4096);
		SCROLL_BACKWARD = new AccessibilityActionCompat(8192);
		new AccessibilityActionCompat(16384);
		new AccessibilityActionCompat(32768);
		new AccessibilityActionCompat(65536);
		new AccessibilityActionCompat(131072, SetSelectionArguments.class);
		new AccessibilityActionCompat(262144);
		new AccessibilityActionCompat(524288);
		new AccessibilityActionCompat(1048576);
		new AccessibilityActionCompat(2097152, SetTextArguments.class);
		// These entries pass a platform constant plus an android.R.id resource id; because the
		// constant is non-null it is wrapped directly and the id is only recorded.
		new AccessibilityActionCompat(AccessibilityNodeInfo.AccessibilityAction.ACTION_SHOW_ON_SCREEN, android.R.id.accessibilityActionShowOnScreen, null, null, null);
		SCROLL_TO_POSITION = new AccessibilityActionCompat(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_TO_POSITION, android.R.id.accessibilityActionScrollToPosition, null, null, ScrollToPositionArguments.class);
		SCROLL_UP = new AccessibilityActionCompat(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_UP, android.R.id.accessibilityActionScrollUp, null, null, null);
		new AccessibilityActionCompat(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_LEFT, android.R.id.accessibilityActionScrollLeft, null, null, null);
		SCROLL_DOWN = new AccessibilityActionCompat(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_DOWN, android.R.id.accessibilityActionScrollDown, null, null, null);
		new AccessibilityActionCompat(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_RIGHT, android.R.id.accessibilityActionScrollRight, null, null, null);
		// On SDK below 29 the ternary yields null, so the constructor builds new
		// AccessibilityAction(android.R.id.accessibilityActionPageUp, null) instead of using the
		// platform constant.
		new AccessibilityActionCompat(Build.VERSION.SDK_INT >= 29 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_PAGE_UP : null, android.R.id.accessibilityActionPageUp, null, null, null);
		new AccessibilityActionCompat(Build.VERSION.SDK_INT >= 29 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_PAGE_DOWN : null, android.R.id.accessibilityActionPageDown, null, null, null);
		new AccessibilityActionCompat(Build.VERSION.SDK_INT >= 29 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_PAGE_LEFT : null, android.R.id.accessibilityActionPageLeft, null, null, null);
		new AccessibilityActionCompat(Build.VERSION.SDK_INT >= 29 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_PAGE_RIGHT : null, android.R.id.accessibilityActionPageRight, null, null, null);
		new AccessibilityActionCompat(AccessibilityNodeInfo.AccessibilityAction.ACTION_CONTEXT_CLICK, android.R.id.accessibilityActionContextClick, null, null, null);
		new AccessibilityActionCompat(AccessibilityNodeInfo.AccessibilityAction.ACTION_SET_PROGRESS, android.R.id.accessibilityActionSetProgress, null, null, SetProgressArguments.class);
		new AccessibilityActionCompat(Build.VERSION.SDK_INT >= 26 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_MOVE_WINDOW : null, android.R.id.accessibilityActionMoveWindow, null, null, MoveWindowArguments.class);
		new AccessibilityActionCompat(Build.VERSION.SDK_INT >= 28 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_SHOW_TOOLTIP : null, android.R.id.accessibilityActionShowTooltip, null, null, null);
		new AccessibilityActionCompat(Build.VERSION.SDK_INT >= 28 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_HIDE_TOOLTIP : null, android.R.id.accessibilityActionHideTooltip, null, null, null);
		new AccessibilityActionCompat(Build.VERSION.SDK_INT >= 30 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_PRESS_AND_HOLD : null, android.R.id.accessibilityActionPressAndHold, null, null, null);
		new AccessibilityActionCompat(Build.VERSION.SDK_INT >= 30 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_IME_ENTER : null, android.R.id.accessibilityActionImeEnter, null, null, null);
		new AccessibilityActionCompat(Build.VERSION.SDK_INT >= 32 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_DRAG_START : null, android.R.id.accessibilityActionDragStart, null, null, null);
		new AccessibilityActionCompat(Build.VERSION.SDK_INT >= 32 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_DRAG_DROP : null, android.R.id.accessibilityActionDragDrop, null, null, null);
		new AccessibilityActionCompat(Build.VERSION.SDK_INT >= 32 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_DRAG_CANCEL : null, android.R.id.accessibilityActionDragCancel, null, null, null);
		new AccessibilityActionCompat(Build.VERSION.SDK_INT >= 33 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_SHOW_TEXT_SUGGESTIONS : null, android.R.id.accessibilityActionShowTextSuggestions, null, null, null);
		// The direction-scroll action comes from AccessibilityApi34 only on SDK 34 and later;
		// below that it is rebuilt from its resource id like the other gated entries.
		SCROLL_IN_DIRECTION = new AccessibilityActionCompat(Build.VERSION.SDK_INT >= 34 ? AccessibilityApi34.getActionScrollInDirection() : null, android.R.id.accessibilityActionScrollInDirection, null, null, null);
	}

	/**
	 * Shorthand for an id-only action with no label, command or class.
	 */
	public AccessibilityActionCompat(int actionId) {
		this(null, actionId, null, null, null);
	}

	/**
	 * Same as the id-only form but records the class, as used for the granularity, HTML, selection
	 * and text entries.
	 */
	public AccessibilityActionCompat(int actionId, Class viewClass) {
		this(null, actionId, null, null, viewClass);
	}

	/**
	 * The label is used only when action is null; command is accepted but not stored.
	 */
	public AccessibilityActionCompat(Object action, int actionId, String label, ActionCommand command, Class viewClass) {
		this.actionId = actionId;
		// This branch keeps every instance usable on old SDKs, where the gated platform constants
		// are not available.
		if(action == null) {
			this.action = new AccessibilityNodeInfo.AccessibilityAction(actionId, label);
		}
		else {
			this.action = action;
		}
		this.viewClass = viewClass;
	}

	/**
	 * Reads the id from the wrapped platform object, so for a wrapped constant it is the
	 * platform's id and not necessarily the value passed as actionId.
	 */
	public final int getId() {
		return ((AccessibilityNodeInfo.AccessibilityAction) this.action).getId();
	}

	/**
	 * Two instances are equal exactly when their wrapped actions are equal; actionId and viewClass
	 * play no part.
	 */
	@Override
	public final boolean equals(Object o) {
		if(o == null) {
			return false;
		}
		if(!(o instanceof AccessibilityActionCompat)) {
			return false;
		}
		Object actionB = ((AccessibilityActionCompat) o).action;
		Object actionA = this.action;
		// Both actions null counts as equal; a null on only one side does not.
		if(actionA == null) {
			if(actionB != null) {
				return false;
			}
		}
		else if(!actionA.equals(actionB)) {
			return false;
		}
		return true;
	}

	/**
	 * Hashes only the wrapped action, which keeps it consistent with equals.
	 */
	@Override
	public final int hashCode() {
		Object action = this.action;
		return action != null ? action.hashCode() : 0;
	}

	/**
	 * Produces "AccessibilityActionCompat: " followed by a symbolic name or label.
	 */
	@Override
	public final String toString() {
		StringBuilder sb = new StringBuilder("AccessibilityActionCompat: ");
		String name = AccessibilityNodeInfoCompat.actionSymbolicName(this.actionId);
		// When the id has no known symbolic name, the wrapped action's label is shown instead; if
		// that label is null the text stays "ACTION_UNKNOWN".
		if(name.equals("ACTION_UNKNOWN")) {
			Object action = this.action;
			if(((AccessibilityNodeInfo.AccessibilityAction) action).getLabel() != null) {
				name = ((AccessibilityNodeInfo.AccessibilityAction) action).getLabel().toString();
			}
		}
		sb.append(name);
		return sb.toString();
	}
}
