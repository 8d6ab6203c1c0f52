/*
 * State controller that only hands its tracker to the base class and defines a log tag.
 */
package unnamed;

public final class NetworkMeteredController
        extends StateController {
    public static final String TAG = LogUtil.makeTag("NetworkMeteredCtrlr");

    public NetworkMeteredController(StateTracker tracker) {
        super(tracker);
    }
}
