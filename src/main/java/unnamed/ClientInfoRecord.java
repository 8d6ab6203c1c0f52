package unnamed;

/**
 * Immutable record of twelve client device and build fields, compared, hashed and printed field by
 * field. equals and hashCode call methods on every field directly, so all twelve must be non-null.
 * Both use the same twelve fields, so equal records always produce equal hashes.
 */
public final class ClientInfoRecord extends ClientInfoBase {
    public final Integer sdkVersion;
    public final String model;
    public final String hardware;
    public final String device;
    public final String product;
    public final String osBuild;
    public final String manufacturer;
    public final String fingerprint;
    public final String locale;
    public final String country;
    public final String extraInfo;
    public final String applicationBuild;

    public ClientInfoRecord(Integer sdkVersion, String model, String hardware, String device, String product, String osBuild, String manufacturer, String fingerprint, String locale, String country, String extraInfo, String applicationBuild) {
        this.sdkVersion = sdkVersion;
        this.model = model;
        this.hardware = hardware;
        this.device = device;
        this.product = product;
        this.osBuild = osBuild;
        this.manufacturer = manufacturer;
        this.fingerprint = fingerprint;
        this.locale = locale;
        this.country = country;
        this.extraInfo = extraInfo;
        this.applicationBuild = applicationBuild;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof ClientInfoBase) {
            ClientInfoBase other = (ClientInfoBase) o;
            // Compares all twelve fields of the other record in declaration order and stops at the
            // first mismatch.
            return this.sdkVersion.equals(((ClientInfoRecord) other).sdkVersion) && this.model.equals(((ClientInfoRecord) other).model) && this.hardware.equals(((ClientInfoRecord) other).hardware) && this.device.equals(((ClientInfoRecord) other).device) && this.product.equals(((ClientInfoRecord) other).product) && this.osBuild.equals(((ClientInfoRecord) other).osBuild) && this.manufacturer.equals(((ClientInfoRecord) other).manufacturer) && this.fingerprint.equals(((ClientInfoRecord) other).fingerprint) && this.locale.equals(((ClientInfoRecord) other).locale) && this.country.equals(((ClientInfoRecord) other).country) && this.extraInfo.equals(((ClientInfoRecord) other).extraInfo) && this.applicationBuild.equals(((ClientInfoRecord) other).applicationBuild);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Folds each field's hash in turn: multiply the running value by 1000003, then XOR in the
        // next hash, since * binds tighter than ^. For example, with only two fields hashing to 1
        // and 2, the result would be (1000003 ^ 1) * 1000003 ^ 2, which is 1000002 * 1000003 ^ 2,
        // with int overflow wrapping silently.
        int hash = 1000003 ^ this.sdkVersion.hashCode();
        hash = hash * 1000003 ^ this.model.hashCode();
        hash = hash * 1000003 ^ this.hardware.hashCode();
        hash = hash * 1000003 ^ this.device.hashCode();
        hash = hash * 1000003 ^ this.product.hashCode();
        hash = hash * 1000003 ^ this.osBuild.hashCode();
        hash = hash * 1000003 ^ this.manufacturer.hashCode();
        hash = hash * 1000003 ^ this.fingerprint.hashCode();
        hash = hash * 1000003 ^ this.locale.hashCode();
        hash = hash * 1000003 ^ this.country.hashCode();
        hash = hash * 1000003 ^ this.extraInfo.hashCode();
        return hash * 1000003 ^ this.applicationBuild.hashCode();
    }

    @Override
    public final String toString() {
        // Builds the AndroidClientInfo{...} text one field at a time. MiscUtils.finish receives
        // the builder, the last field and the closing brace.
        StringBuilder sb = new StringBuilder();
        sb.append("AndroidClientInfo{sdkVersion=");
        sb.append(this.sdkVersion);
        sb.append(", model=");
        sb.append(this.model);
        sb.append(", hardware=");
        sb.append(this.hardware);
        sb.append(", device=");
        sb.append(this.device);
        sb.append(", product=");
        sb.append(this.product);
        sb.append(", osBuild=");
        sb.append(this.osBuild);
        sb.append(", manufacturer=");
        sb.append(this.manufacturer);
        sb.append(", fingerprint=");
        sb.append(this.fingerprint);
        sb.append(", locale=");
        sb.append(this.locale);
        sb.append(", country=");
        sb.append(this.country);
        sb.append("");
        sb.append(this.extraInfo);
        sb.append(", applicationBuild=");
        return MiscUtils.finish(sb, this.applicationBuild, "}");
    }
}
