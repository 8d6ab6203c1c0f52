/*
 * Number backed by its decimal text, which is parsed again on every numeric conversion. Equality,
 * hashing and ordering use the raw string only. So "1" and "1.0" are unequal, and compareTo orders
 * lexicographically, putting "10" before "9".
 */
package unnamed;

public final class StringNumber extends Number implements Comparable {
  public final String value;

  public StringNumber(String value) {
    this.value = value;
  }

  public final int compareTo(Object other) {
    return value.compareTo(((StringNumber) other).value);
  }

  public final double doubleValue() {
    return Double.parseDouble(value);
  }

  public final boolean equals(Object other) {
    if (this == other) {
      return true;
    } else if (other instanceof StringNumber) {
      return value.equals(((StringNumber) other).value);
    } else {
      return false;
    }
  }

  public final float floatValue() {
    return Float.parseFloat(value);
  }

  public final int hashCode() {
    return value.hashCode();
  }

  /**
   * Tries int, then long cast down to int, then NumberParser.parseDecimal. For example,
   * "3000000000" fails the int parse, passes the long parse and wraps to -1294967296.
   */
  public final int intValue() {
    String value = this.value;
    try {
      return Integer.parseInt(value);
    } catch (NumberFormatException e) { }
    try {
      return (int) Long.parseLong(value);
    } catch (NumberFormatException e) { }
    return NumberParser.parseDecimal(value).intValue();
  }

  /**
   * Text that is not a plain long, such as "1.5", goes to NumberParser.parseDecimal, which decides
   * the result.
   */
  public final long longValue() {
    String value = this.value;
    try {
      return Long.parseLong(value);
    } catch (NumberFormatException e) { }
    return NumberParser.parseDecimal(value).longValue();
  }

  public final String toString() {
    return value;
  }
}
