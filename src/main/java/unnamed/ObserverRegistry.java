/*
 * Indexes observer methods by lifecycle event and calls them by reflection. The constructor keeps
 * its map from ObserverMethod to LifecycleEvent as listenerEvents and inverts it into
 * eventListeners, which maps each event to the list of its methods. dispatchEvent takes one such
 * list and calls each method on the target with no arguments, with the source, or with the source
 * and event, as the method's callType selects.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ObserverRegistry {
    public final HashMap listenerEvents;
    public final HashMap eventListeners;
    
    public ObserverRegistry(HashMap methodsMap) {
        listenerEvents = methodsMap;
        eventListeners = new HashMap();
        
        // Methoden nach Ereignis gruppieren.
        for (Map.Entry entry : (Set<Map.Entry>) methodsMap
                .entrySet()) {
            
            LifecycleEvent event =
                    (LifecycleEvent)
                            entry.getValue();
            // Methods that share an event end up in one list in the source map's iteration order;
            // the list is created the first time that event appears.
            List methods =
                    (List)
                            eventListeners.get(event);
            
            if (methods == null) {
                methods =
                        new ArrayList();
                eventListeners.put(event, methods); }
            
            methods
                    .add((ObserverMethod) entry.getKey());
        }
    }
    
    public static void dispatchEvent(
            List listeners,
            EventSource source,
            LifecycleEvent event,
            ObserverTarget target) {
        
        // A null list means the event has no observers, so nothing is called.
        if (listeners == null) {
            return;
        }
        
        // Walks from the last index down to 0, so methods run in reverse list order; with 3
        // methods the indices are 2, 1, 0.
        for (
                int i = listeners
                        .size() - 1; i >= 0; --i) {
            ObserverMethod observerMethod =
                    (ObserverMethod)
                            listeners
                                    .get(i);
            Method method =
                    observerMethod.method;
            
            try {
                int callType = observerMethod.callType;
                
                // callType 0 passes no arguments, 1 the source, and 2 the source and event; any
                // other value invokes nothing and the loop moves on.
                switch (callType) {
                    case 0:
                        method
                                .invoke(
                                        target, (Object[]) null);
                        continue;
                    case 1:
                        method
                                .invoke(
                                        target, source);
                        continue;
                    case 2:
                        method
                                .invoke(
                                        target, source, event);
                }
            } catch (InvocationTargetException e) {
                // The first observer that throws is logged with its underlying cause and ends the
                // dispatch, so methods at lower indices are not called.
                ErrorLog.logFailure(
                        "Failed to call observer"
                                + " method",
                        e
                                .getCause());
                return;
            } catch (IllegalAccessException e) {
                ErrorLog
                        .logAccessError(
                                e);
                return;
            }
        }
    }
}
