/*
 * Wraps a string as a key whose equality and hash depend only on that string.
 */
package unnamed;

public final class StringKey {
  public final String value;

  public StringKey(String value) {
    Marker marker = Marker.INSTANCE;
    this.value = value;
  }

  @Override
  public final boolean equals(Object obj) {
    if (obj instanceof StringKey) {
      StringKey key = (StringKey) obj;
      Marker marker = Marker.INSTANCE;
      if (this.value.equals(key.value)) {
        return true;
      }
    }

    return false;
  }

  @Override
  public final int hashCode() {
    // The marker's hash is the same for every key, so equal strings still give equal hashes.
    return Marker.INSTANCE.hashCode() ^ this.value.hashCode();
  }
}
