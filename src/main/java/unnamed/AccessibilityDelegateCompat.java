/*
 * Wraps a platform View.AccessibilityDelegate and forwards each accessibility callback to it, so
 * callers use one object whether they pass their own delegate or take the shared default. Node
 * info arrives as AccessibilityNodeInfoCompat and is unwrapped to its platform info, and a
 * non-null node provider is wrapped on the way out. performAccessibilityAction lets the delegate
 * try first, then serves clickable-span actions from spans stored on the view under a tag.
 */
package unnamed;

import android.os.Bundle;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeProvider;

import com.pelralin.dailycash539.R;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.List;

public class AccessibilityDelegateCompat {

    /**
     * Plain platform delegate giving the framework's default behaviour; every instance made with
     * the no-argument constructor forwards to this one shared object.
     */
    public static final View.AccessibilityDelegate DEFAULT_DELEGATE = new View.AccessibilityDelegate();
    public final View.AccessibilityDelegate delegate;
    /**
     * Created with a reference back to this instance, so each wrapper gets its own helper at
     * construction.
     */
    public final AccessibilityHelper bridge;

    public AccessibilityDelegateCompat(final View.AccessibilityDelegate accessibilityDelegate) {

        this.delegate = accessibilityDelegate;
        this.bridge = new AccessibilityHelper(this);
    }

    public AccessibilityDelegateCompat() {

        this(AccessibilityDelegateCompat.DEFAULT_DELEGATE);
    }

    public boolean dispatchPopulateAccessibilityEvent(final View view,
                                                      final AccessibilityEvent accessibilityEvent) {

        return this.delegate.dispatchPopulateAccessibilityEvent(view, accessibilityEvent);
    }

    public TaggedDispatcher getAccessibilityNodeProvider(final View view) {


            final AccessibilityNodeProvider accessibilityNodeProvider = this.delegate.getAccessibilityNodeProvider(view);
            // A null provider is passed on as null rather than wrapped; a non-null one is wrapped
            // with tag 2.
            if (accessibilityNodeProvider != null) {

                return new TaggedDispatcher(accessibilityNodeProvider, (byte)2);
            }

        return null;
    }

    public void onInitializeAccessibilityEvent(final View view,
                                               final AccessibilityEvent accessibilityEvent) {

        this.delegate.onInitializeAccessibilityEvent(view, accessibilityEvent);
    }

    public void onInitializeAccessibilityNodeInfo(final View view, final AccessibilityNodeInfoCompat
            accessibilityNodeInfoCompat) {

        // The delegate writes into the platform info held inside the wrapper, so the caller sees
        // the changes through the same wrapper.
        this.delegate.onInitializeAccessibilityNodeInfo(view, accessibilityNodeInfoCompat.info);
    }

    public void onPopulateAccessibilityEvent(final View view, final AccessibilityEvent
            accessibilityEvent) {

        this.delegate.onPopulateAccessibilityEvent(view, accessibilityEvent);
    }

    public boolean onRequestSendAccessibilityEvent(final ViewGroup host, final View view, final
    AccessibilityEvent accessibilityEvent) {

        return this.delegate.onRequestSendAccessibilityEvent(host, view, accessibilityEvent);
    }

    public boolean performAccessibilityAction(final View view, final int i, final Bundle bundle) {

        List accessibilityActionList;
        // A view with no action tag is treated as having an empty action list.
        if ((accessibilityActionList = (List) view.getTag(R.id.tag_accessibility_actions)) == null) {
            accessibilityActionList = Collections.EMPTY_LIST;
        }
            // Scans for the action with this id; the position found is not used.
            int i2;
            for (i2 = 0; i2 < accessibilityActionList.size() && ((AccessibilityActionCompat)
                    accessibilityActionList.get(i2)).getId() != i; ++i2) {}
            // The delegate gets the first try at every action id, including the clickable-span
            // one; the fallback runs only when it returns false.
            if (this.delegate.performAccessibilityAction(view, i, bundle)) {
                return true;
            }
            // Example: a bundle with span id 7 and a tag array mapping 7 to a weak reference whose
            // span is still alive and still in the text leads to onClick(view) and true; a bundle
            // without the id reads as -1.
            if (i == R.id.accessibility_action_clickable_span && bundle != null) {
                final int spanId = bundle.getInt("ACCESSIBILITY_CLICKABLE_SPAN_ID", -1);
                final SparseArray sparseArray;
                if ((sparseArray = (SparseArray) view.getTag(R.id.tag_accessibility_clickable_spans)) != null) {
                    final Reference reference;
                    // A missing tag, a missing entry or a span already collected all end in false.
                    if ((reference = (WeakReference) sparseArray.get(spanId)) != null) {
                        final ClickableSpan clickableSpan;
                        if ((clickableSpan = (ClickableSpan) reference.get()) != null) {
                            // Text is read from freshly created node info; non-Spanned text gives
                            // no spans and so false.
                            final CharSequence text = view.createAccessibilityNodeInfo().getText();
                            ClickableSpan[] array = null;
                            if (text instanceof Spanned) {
                                array = ((Spanned) text).getSpans(0, text.length(), ClickableSpan.class);
                            }
                            // Only click the span if it is still part of the view's current text.
                            for (int n = 0; array != null && n < array.length; ++n) {
                                if (clickableSpan.equals(array[n])) {
                                    clickableSpan.onClick(view);
                                    return true;
                                }
                            }
                        }
                    }
                }
            }
            return false;

    }

    public void sendAccessibilityEvent(final View view, final int n) {

        this.delegate.sendAccessibilityEvent(view, n);
    }

    public void sendAccessibilityEventUnchecked(final View view, final AccessibilityEvent
            accessibilityEvent) {

        this.delegate.sendAccessibilityEventUnchecked(view, accessibilityEvent);
    }
}
