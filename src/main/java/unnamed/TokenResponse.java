/*
 * Parses a JSON token response and fills idToken, expiresIn and refreshToken in place, passing
 * both strings through StringUtils.clean. It returns itself. Email and displayName are read and
 * cleaned, but their results are not kept.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public final class TokenResponse implements JsonParser {
    public String idToken;
    public long expiresIn;
    public String refreshToken;

    @Override
    public final JsonParser parseJson(String jsonString) throws ParseException {
        try {
            JSONObject json = new JSONObject(jsonString);
            // optString with a null fallback yields null when the key is absent.
            this.idToken = StringUtils.clean(json.optString("idToken", null));
            // This is 0 when the key is absent or its value cannot be read as a number.
            this.expiresIn = json.optLong("expiresIn", 0L);
            String email = json.optString("email", null);
            StringUtils.clean(email);
            String refreshToken = json.optString("refreshToken", null);
            this.refreshToken = StringUtils.clean(refreshToken);
            String displayName = json.optString("displayName", null);
            StringUtils.clean(displayName);
            return this;
        } catch (JSONException e) {
            // Malformed JSON and a NullPointerException are both rethrown through
            // DateUtils.parseError with the same tag and the raw input.
            throw DateUtils.parseError(e, "yk3", jsonString);
        } catch (NullPointerException e) {
            throw DateUtils.parseError(e, "yk3", jsonString);
        }
    }
}
