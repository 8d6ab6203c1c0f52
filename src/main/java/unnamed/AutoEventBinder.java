/*
 * Scans a view tree for views that match server-supplied event bindings and wraps their click,
 * item-click or touch listeners with logging wrappers. The constructor posts the binder itself to
 * a Handler. After 200 ms, run() parses the bindings, registers the binder for global-layout and
 * scroll callbacks, and calls bindEvents() once. Each later layout pass or scroll runs
 * bindEvents() again. The shared boundPaths set records which matched paths were already handled,
 * so repeated passes do not wrap the same view twice.
 */
package unnamed;

import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AutoEventBinder implements ViewTreeObserver.OnGlobalLayoutListener, ViewTreeObserver.OnScrollChangedListener, Runnable {

    /**
     * Weak, so the binder does not keep the view tree reachable; every use calls get() again and
     * stops if it returns null.
     */
    public final WeakReference rootViewRef;
    /**
     * Owned by the caller and changed here; each view path is added once it has been handled,
     * whether or not a wrapper was actually installed.
     */
    public final HashSet boundPaths;
    /**
     * Stays null until run() has parsed the bindings, so bindEvents() does nothing before then.
     */
    public ArrayList eventBindings;
    public final String activityName;

    public AutoEventBinder(View view, Handler handler, HashSet boundPaths, String activityName) {
        Objects.requireNonNull(boundPaths);

        this.rootViewRef = new WeakReference(view);
        this.boundPaths = boundPaths;
        this.activityName = activityName;
        // The Handler is not kept, so nothing in this class can cancel the delayed run().
        handler.postDelayed(this, 200L);
    }

    /**
     * Installs a ClickListenerWrapper on the matched view and records its path, unless the path is
     * already recorded or the view already carries an enabled wrapper.
     */
    public final void attachClickListener(MatchedView matchedView, View view, EventBinding eventBinding) {
        View hostView = matchedView.getView();
        if (hostView != null) {
            String path = matchedView.path;
            View.OnClickListener onClickListener = ViewHelper.getExistingOnClickListener(hostView);
            // Only an enabled wrapper counts as bound; a disabled ClickListenerWrapper is wrapped
            // again.
            boolean alreadyWrapped = (onClickListener instanceof ClickListenerWrapper) && ((ClickListenerWrapper) onClickListener).enabled;
            HashSet hashSet = this.boundPaths;
            if (!hashSet.contains(path) && !alreadyWrapped) {
                // Once ClickBlockedMarker is in crashedObjects, no wrapper is built, but the path
                // is still recorded below.
                boolean blocked = AutoLogConfig.crashedObjects.contains(ClickBlockedMarker.class);
                ClickListenerWrapper onClickListenerWrapper = null;
                if (!blocked) {
                    try {
                        ClickListenerWrapper viewOnClickListener = new ClickListenerWrapper();

                        viewOnClickListener.eventBinding = eventBinding;
                        viewOnClickListener.hostViewRef = new WeakReference(hostView);
                        viewOnClickListener.rootViewRef = new WeakReference(view);
                        // The listener in place before the swap is kept in the wrapper before
                        // setOnClickListener replaces it on the view.
                        viewOnClickListener.existingListener = ViewHelper.getExistingOnClickListener(hostView);
                        viewOnClickListener.enabled = true;
                        onClickListenerWrapper = viewOnClickListener;
                    } catch (Throwable throwable) {
                        AutoLogConfig.handleThrowable(ClickBlockedMarker.class, throwable);
                    }
                }
                // If building the wrapper threw, the view keeps its current listener.
                if (onClickListenerWrapper != null) {
                    hostView.setOnClickListener(onClickListenerWrapper);
                }
                // Recorded even when no wrapper was set, so a failing path is not tried again on
                // the next layout or scroll.
                hashSet.add(path);
            }
        }
    }

    /**
     * Item-click counterpart of attachClickListener, using the AdapterView's current
     * OnItemClickListener and an ItemClickWrapper under the same path and marker rules.
     */
    public final void attachItemClickListener(MatchedView matchedView, View view, EventBinding eventBinding) {
        AdapterView adapterView = (AdapterView) matchedView.getView();
        if (adapterView != null) {
            String path = matchedView.path;
            AdapterView.OnItemClickListener onItemClickListener = adapterView.getOnItemClickListener();
            boolean alreadyWrapped = (onItemClickListener instanceof ItemClickWrapper) && ((ItemClickWrapper) onItemClickListener).enabled;
            HashSet hashSet = this.boundPaths;
            if (!hashSet.contains(path) && !alreadyWrapped) {
                boolean blocked = AutoLogConfig.crashedObjects.contains(ClickBlockedMarker.class);
                ItemClickWrapper adapterViewOnItemClickListener = null;
                if (!blocked) {
                    try {
                        ItemClickWrapper adapterViewItemClickListener = new ItemClickWrapper();
                        adapterViewItemClickListener.eventBinding = eventBinding;
                        adapterViewItemClickListener.hostViewRef = new WeakReference(adapterView);
                        adapterViewItemClickListener.rootViewRef = new WeakReference(view);
                        adapterViewItemClickListener.existingListener = adapterView.getOnItemClickListener();
                        adapterViewItemClickListener.enabled = true;
                        adapterViewOnItemClickListener = adapterViewItemClickListener;
                    } catch (Throwable throwable) {
                        AutoLogConfig.handleThrowable(ClickBlockedMarker.class, throwable);
                    }
                }
                if (adapterViewOnItemClickListener != null) {
                    adapterView.setOnItemClickListener(adapterViewOnItemClickListener);
                }
                hashSet.add(path);
            }
        }
    }

    /**
     * Walks every parsed binding and, for each view that matches in the current tree, chooses one
     * of three routes. Views with no touch parent, or for which isTouchTarget is false, get a
     * click or item-click wrapper. Views that do pass isTouchTarget get a TouchListener2.
     */
    public final void bindEvents() {
        View rootView;
        ArrayList bindings = this.eventBindings;
        if (bindings != null) {
            WeakReference weakReference = this.rootViewRef;
            if (weakReference.get() != null) {
                int size = bindings.size();
                for (int i = 0; i < size; i++) {
                    EventBinding eventBinding = (EventBinding) bindings.get(i);
                    if (!(eventBinding == null || (rootView = (View) weakReference.get()) == null)) {
                        String bindingActivity = eventBinding.activityName;
                        // An empty activity name matches any screen; otherwise the binding applies
                        // only when its name equals this binder's activityName.
                        if (bindingActivity.length() == 0 || bindingActivity.equals(this.activityName)) {
                            List unmodifiableList = Collections.unmodifiableList(eventBinding.pathElements);
                            unmodifiableList.getClass();
                            // Bindings whose path has more than 25 elements are skipped entirely;
                            // for example, 26 elements never reaches findMatchingViews.
                            if (unmodifiableList.size() <= 25) {
                                ArrayList matches = ListUtils.findMatchingViews(rootView, unmodifiableList, 0, -1, this.activityName);
                                int matchCount = matches.size();
                                for (int j = 0; j < matchCount; j++) {
                                    MatchedView matchedView = (MatchedView) matches.get(j);
                                    try {
                                        View view = matchedView.getView();
                                        if (view != null) {
                                            View parent = ViewHelper.findTouchParent(view);
                                            if (parent == null || !ViewHelper.INSTANCE.isTouchTarget(view, parent)) {
                                                String name = view.getClass().getName();
                                                if (!name.startsWith("com.facebook.react")) {
                                                    // AdapterViews that are not ListViews get no
                                                    // listener at all; GridView, for example, extends
                                                    // AbsListView rather than ListView.
                                                    if (!(view instanceof AdapterView)) {
                                                        attachClickListener(matchedView, rootView, eventBinding);
                                                    } else if (view instanceof ListView) {
                                                        attachItemClickListener(matchedView, rootView, eventBinding);
                                                    }
                                                }
                                            } else {
                                                HashSet hashSet = this.boundPaths;
                                                View viewToBind = matchedView.getView();
                                                if (viewToBind != null) {
                                                    String path = matchedView.path;
                                                    View.OnTouchListener existingListener = ViewHelper.getExistingOnTouchListener(viewToBind);
                                                    // Unlike the click routes, any TouchListener2 counts
                                                    // as already bound; no enabled flag is checked.
                                                    boolean alreadyWrapped = existingListener instanceof TouchListener2;
                                                    if (!hashSet.contains(path) && !alreadyWrapped) {
                                                        boolean blocked = AutoLogConfig.crashedObjects.contains(TouchBlockedMarker.class);
                                                        TouchListener2 onTouchListener = null;
                                                        if (!blocked) {
                                                            try {
                                                                onTouchListener = new TouchListener2(eventBinding, rootView, viewToBind);
                                                            } catch (Throwable throwable) {
                                                                AutoLogConfig.handleThrowable(TouchBlockedMarker.class, throwable);
                                                            }
                                                        }
                                                        viewToBind.setOnTouchListener(onTouchListener);
                                                        hashSet.add(path);
                                                    }
                                                }
                                            }
                                        }
                                    } catch (Exception e) {
                                        AutoLogConfig.crashedObjects.contains(ExceptionReporter.class);
                                        com.facebook.z zVar = com.facebook.z.a;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void onGlobalLayout() {
        // Runs on every layout pass; boundPaths keeps views that were already handled from being
        // wrapped again.
        bindEvents();
    }

    @Override
    public final void onScrollChanged() {
        bindEvents();
    }

    @Override
    public final void run() {
        // Runs once from the Handler; the whole body is skipped if this binder is already listed
        // in crashedObjects.
        Set crashedObjects = AutoLogConfig.crashedObjects;
        if (!crashedObjects.contains(this)) {
            try {
                if (!crashedObjects.contains(this)) {
                    try {
                        com.facebook.internal.a0 settings = com.facebook.internal.d0.b(com.facebook.z.b());
                        // The returned object must be non-null with its h flag set; otherwise no
                        // bindings are loaded and no tree listeners are registered.
                        if (settings != null && settings.h) {
                            JSONArray jSONArray = settings.i;
                            ArrayList arrayList = new ArrayList();
                            if (jSONArray != null) {
                                try {
                                    int length = jSONArray.length();
                                    for (int i = 0; i < length; i++) {
                                        JSONObject jSONObject = jSONArray.getJSONObject(i);
                                        jSONObject.getClass();
                                        arrayList.add(EventBindingParser.parse(jSONObject));
                                    }
                                } catch (JSONException | IllegalArgumentException e) {
                                    // keep the bindings parsed before the malformed entry
                                }
                            }
                            // Replaces any earlier list outright; an absent array yields an empty
                            // list, so bindEvents() then matches nothing.
                            this.eventBindings = arrayList;
                            View view = (View) this.rootViewRef.get();
                            if (view != null) {
                                ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
                                // Listeners are added only while the observer is alive, because a
                                // dead ViewTreeObserver throws IllegalStateException. bindEvents()
                                // below still runs once either way.
                                if (viewTreeObserver.isAlive()) {
                                    viewTreeObserver.addOnGlobalLayoutListener(this);
                                    viewTreeObserver.addOnScrollChangedListener(this);
                                }
                                bindEvents();
                            }
                        }
                    } catch (Throwable throwable) {
                        // Any failure while loading or registering is passed to handleThrowable
                        // keyed by this binder instance.
                        AutoLogConfig.handleThrowable(this, throwable);
                    }
                }
            } catch (Throwable throwable) {
                AutoLogConfig.handleThrowable(this, throwable);
            }
        }
    }
}
