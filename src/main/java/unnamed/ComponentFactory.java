/*
 * Creates view models by kind, not by the requested class: kind 0 yields StoreViewModel(true) and
 * every other kind a DefaultViewModel.
 */
package unnamed;

public final class ComponentFactory implements ProviderFactory {
    public final byte kind;

    public ComponentFactory(byte kind) {
        this.kind = kind;
    }

    @Override
    public final BaseViewModel create(Class modelClass) {
        switch (this.kind) {
            case 0:
                return new StoreViewModel(true);
            default:
                return new DefaultViewModel();
        }
    }
}
