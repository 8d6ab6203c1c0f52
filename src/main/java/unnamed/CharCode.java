/*
 * Immutable holder pairing a name with a char symbol and a byte code, plus an index that the
 * name-first constructor sets to -1.
 */
package unnamed;

public final class CharCode
{
  public CharCode(String name, int s, int cd) {
    this.name = name;

    this.symbol = (char)s;
    this.code = (byte)cd;
    this.index = -1;
  }

  public CharCode(int s, int cd, int i, String item) {
    this.name = item;

    this.symbol = (char)s;
    this.code = (byte)cd;
    this.index = i;
  }

  public final String name;

  public final char symbol;

  public final byte code;

  public final int index;
}
