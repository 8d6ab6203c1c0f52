/*
 * Creates ModelBase instances from a class. createModelForKey resolves the class through
 * Objects2.getModelClass, createModelWithContext ignores the creation extras, and createModel
 * delegates to ViewModelHelper.create.
 */
package unnamed;

public class ModelFactory implements ModelProvider {
    public static ModelFactory instance;

    @Override // unnamed.ModelProvider
    public ModelBase createModel(Class cls) {
        return ViewModelHelper.create(cls);
    }

    @Override // unnamed.ModelProvider
    public ModelBase createModelWithContext(Class cls, CreationArgs creationExtras) {
        return createModel(cls);
    }

    @Override // unnamed.ModelProvider
    public final ModelBase createModelForKey(ModelKey modelKey, CreationArgs creationExtras) {
        return createModelWithContext(Objects2.getModelClass(modelKey), creationExtras);
    }
}
