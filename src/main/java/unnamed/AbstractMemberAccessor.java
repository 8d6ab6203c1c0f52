/*
 * Abstract subclass that passes all five constructor arguments unchanged to MemberReferenceBase.
 */
package unnamed;

public abstract class AbstractMemberAccessor extends MemberReferenceBase {
    public AbstractMemberAccessor(Object instance, Class builderClass, String setterName, String singularName, int index) {
        super(instance, builderClass, setterName, singularName, index);
    }
}
