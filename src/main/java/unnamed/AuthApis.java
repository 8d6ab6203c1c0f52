/*
 * Builds the static GOOGLE_SIGN_IN_API descriptor once at class load from an ApiClientFactory of
 * kind 7 and a ClickBlockedMarker of kind 4.
 */
package unnamed;

public abstract class AuthApis {
    public static final TaggedPayload GOOGLE_SIGN_IN_API;

    static {
        ClickBlockedMarker clientKey = new ClickBlockedMarker((byte) 4);
        ApiClientFactory handler = new ApiClientFactory((byte) 7);
        GOOGLE_SIGN_IN_API = new TaggedPayload("Auth.GOOGLE_SIGN_IN_API", handler, clientKey);
    }
}
