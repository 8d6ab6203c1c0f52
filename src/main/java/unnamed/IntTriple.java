/*
 * Mutable holder of three ints with value equality. Equality needs the exact same class and equal
 * fields.
 */
package unnamed;

public final class IntTriple
{
public int first;
public int second;
public int third;

@Override
public final boolean equals(Object o)
{
if(this == o)
{
return true;
}
if(o != null)
{
Class cls = o.getClass();
if(IntTriple.class == cls)
{
IntTriple triple = (IntTriple) o;
if(this.first != triple.first)
{
return false;
}
if(this.second != triple.second)
{
return false;
}
if(this.third == triple.third)
{
return true;
}
return false;
}
return false;
}
return false;
}

@Override
public final int hashCode()
{
// For example, 1, 2, 3 hashes to (31 + 2) * 31 + 3 = 1026.
return ((this.first * 31) + this.second) * 31 + this.third;
}
}
