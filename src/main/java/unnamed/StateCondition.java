/*
 * Tests one work constraint chosen by type: matches says whether a WorkItem asks for that
 * constraint, and matchesInverted whether an observed state leaves it unmet. Types 0 and 1 cover
 * charging and battery-not-low, 2 and 3 network states, and any other value storage-not-low.
 */
package unnamed;

import android.os.Build;

public final class StateCondition extends ConstraintCheck {
    public final byte type;

    public StateCondition(StateTracker tracker, byte b) {
        super(tracker);
        this.type = b;
    }

    @Override
    public final boolean matches(WorkItem work) {
        switch (this.type) {
            case 0:
                return work.constraints.requiresCharging;
            case 1:
                return work.constraints.requiresBatteryNotLow;
            case 2:
                return work.constraints.networkType == 2;
            case 3:
                if (work.constraints.networkType == 3) {
                    return true;
                }
                    // Type 3 also accepts networkType 6, but only on SDK 30 or later.
                    return Build.VERSION.SDK_INT >= 30 && work.constraints.networkType == 6;
            default:
                return work.constraints.requiresStorageNotLow;
        }
    }

    @Override
    public final boolean matchesInverted(Object obj) {
        switch (this.type) {
            case 0:
                return !((Boolean) obj).booleanValue();
            case 1:
                return !((Boolean) obj).booleanValue();
            case 2:
                NetworkSnapshot state = (NetworkSnapshot) obj;
                if (Build.VERSION.SDK_INT < 26) {
                    return !state.connected;
                }
                // From SDK 26 a connected but unvalidated network also counts as unmet; earlier
                // only disconnection does.
                return !state.connected || !state.validated;
            case 3:
                NetworkSnapshot state2 = (NetworkSnapshot) obj;
                // Unmet unless connected and unmetered, so a connected but metered network returns
                // true.
                return (state2.connected && !state2.metered) ? false : true;
            default:
                return !((Boolean) obj).booleanValue();
        }
    }
}
