package unnamed;

import android.view.View;

/**
 * Lazily supplies one member of an AdInfo, chosen by type: 0 gives the view and 1 the controller,
 * each passed to Preconditions2.checkNotNull first; 2 gives the configuration; any other value
 * gives the event sink. Fields are read on each get call, not at construction.
 */
public final class DelegatingSupplier implements Supplier {
    public final byte type;
    public final AdInfo source;
    
    public DelegatingSupplier(final AdInfo source, final byte type) {
        this.type = type;
        this.source = source;
    }
    
    @Override
    public final Object get() {
        switch (this.type) {
            default: {
                return (AdEventSink)this.source.eventSink;
            }
            case 2: {
                return (AdConfiguration)this.source.configuration;
            }
            case 1: {
                final AdController controller = (AdController)this.source.controller;
                Preconditions2.checkNotNull(controller);
                return controller;
            }
            case 0: {
                final View view = (View)this.source.view;
                Preconditions2.checkNotNull(view);
                return view;
            }
        }
    }
}
