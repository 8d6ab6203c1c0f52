/*
 * Single enum constant returning a fixed number from b and a fixed action string from g.
 */
package unnamed;

public enum ShareAction implements com.facebook.internal.k {

    SHARE_CAMERA_EFFECT;

    @Override
    public final int b() {
        return 20170417;
    }

    @Override
    public final String g() {
        return "com.facebook.platform.action.request.CAMERA_EFFECT";
    }
}
