/*
 * Read-only list that turns each stored number of the source record into an EnumValue on every
 * get. Numbers with no matching constant become UNKNOWN.
 */
package unnamed;

import java.util.AbstractList;

public final class MappedEnumList extends AbstractList
{
public final EnumConverter converter;
public final EnumSource source;

public MappedEnumList(EnumSource source, EnumConverter converter)
{
this.source = source;
this.converter = converter;
}

@Override
public final Object get(int index)
{
EnumRecord source = (EnumRecord) this.source;
EnumValue e = EnumValue.forNumber(source.numberAt(index));
return e == null ? EnumValue.UNKNOWN : e;
}

@Override
public final int size()
{
return ((EnumRecord) this.source).count;
}
}
