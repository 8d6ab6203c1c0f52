/*
 * Converts each input, which must be a PropertyValue, by handing its value, the fixed scale and
 * the rounding flag to the ValueConverter; a null converter fails at getClass with
 * NullPointerException.
 */
package unnamed;

public final class PropertyMapper implements MappingFunction {
  public final ValueConverter converter;
  public final double scale;
  public final boolean roundResult;


  public PropertyMapper(final ValueConverter konverter, final double scale, final boolean roundResult) {
    this.converter = konverter;
    this.scale = scale;
    this.roundResult = roundResult;
  }

  @Override
  public final Object apply(final Object o) {
    final PropertyValue tvl = (PropertyValue) o;
    ValueConverter konverter = this.converter;
    konverter.getClass();
    return konverter.convert(tvl.value, scale, this.roundResult);
  }
}
