/*
 * Shareable drawable state from which FocusRingDrawable instances are created. It holds an
 * optional delegate state, a shape appearance, padding, a state set and many numeric attributes.
 * The copy constructor first resets every field to a default, then copies from a non-null source.
 * Mutable parts are duplicated so the new state does not share them with the source: the shape
 * appearance, the padding Rect and the state set. newDrawable hands this state to a new
 * FocusRingDrawable, and getChangingConfigurations merges this state's own flags with the
 * delegate's.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.google.android.material.focus.FocusRingDrawable;

import java.util.Arrays;

public final class FocusRingState extends Drawable.ConstantState{
    public Drawable.ConstantState delegate;
    public int changingConfigurations;
    public boolean mutated;
    public int rippleColor;
    public ShapeAppearance shapeAppearance;
    public boolean hovered;
    public int elevation;
    public int width;
    public int height;
    public int minWidth;
    public float alpha;
    public int radius;
    public float scale;
    public int offsetX;
    public float offsetY;
    public int startX;
    public float startY;
    public int endX;
    public float endY;
    public int strokeWidth;
    public int insetLeft;
    public int insetTop;
    public Rect padding;
    public int[] stateSet;
    /**
     * A null argument yields a default state: int fields start at Integer.MIN_VALUE, float fields
     * at NaN, and the references start at null or FocusRingDrawable.I.
     */
    public FocusRingState(FocusRingState other){
        this.changingConfigurations = 0;
        this.mutated = false;
        this.rippleColor = Integer.MIN_VALUE;
        this.shapeAppearance = null;
        this.hovered = false;
        this.elevation = Integer.MIN_VALUE;
        this.width = Integer.MIN_VALUE;
        this.height = Integer.MIN_VALUE;
        this.minWidth = Integer.MIN_VALUE;
        this.alpha = Float.NaN;
        this.radius = Integer.MIN_VALUE;
        this.scale = Float.NaN;
        this.offsetX = Integer.MIN_VALUE;
        this.offsetY = Float.NaN;
        this.startX = Integer.MIN_VALUE;
        this.startY = Float.NaN;
        this.endX = Integer.MIN_VALUE;
        this.endY = Float.NaN;
        this.strokeWidth = Integer.MIN_VALUE;
        this.insetLeft = Integer.MIN_VALUE;
        this.insetTop = Integer.MIN_VALUE;
        this.padding = null;
        this.stateSet = FocusRingDrawable.I;
        // The delegate is copied by reference, and the plain numeric and boolean fields are copied
        // by value.
        if(other!=null){
            this.delegate = other.delegate;
            this.changingConfigurations = other.changingConfigurations;
            this.mutated = other.mutated;
            this.rippleColor = other.rippleColor;
            this.hovered = other.hovered;
            this.elevation = other.elevation;
            this.width = other.width;
            this.height = other.height;
            this.minWidth = other.minWidth;
            this.alpha = other.alpha;
            this.radius = other.radius;
            this.scale = other.scale;
            this.offsetX = other.offsetX;
            this.offsetY = other.offsetY;
            this.startX = other.startX;
            this.startY = other.startY;
            this.endX = other.endX;
            this.endY = other.endY;
            this.strokeWidth = other.strokeWidth;
            this.insetLeft = other.insetLeft;
            this.insetTop = other.insetTop;
            // Copy the shape so that the new state does not share it with the old one
            final ShapeAppearance oShapeAppearance = other.shapeAppearance;
            // A single shape is rebuilt through its builder, which yields a separate instance.
            if (oShapeAppearance instanceof SingleShapeAppearance) {
                this.shapeAppearance = ((SingleShapeAppearance) oShapeAppearance).toBuilder().build();
            } else if (oShapeAppearance instanceof StateListShapeAppearance) {
                final StateListShapeAppearance otherMCM = (StateListShapeAppearance)oShapeAppearance;
                // Only the outer arrays are new; copying stateCount entries shares each state spec
                // array and each shape object with the source. Slots beyond stateCount stay null.
                final ShapeStateHolder tempShape = new ShapeStateHolder((byte) 3);
                tempShape.stateCount = otherMCM.stateCount;
                tempShape.defaultValue = otherMCM.defaultValue;
                tempShape.stateSpecs = new int[otherMCM.stateSpecs.length][];
                tempShape.shapes = new SingleShapeAppearance[otherMCM.shapes.length];
                System.arraycopy(otherMCM.stateSpecs, 0, tempShape.stateSpecs, 0, tempShape.stateCount);
                System.arraycopy(otherMCM.shapes, 0, tempShape.shapes, 0, tempShape.stateCount);
                // A state list with no entries becomes null rather than an empty
                // StateListShapeAppearance.
                this.shapeAppearance = (tempShape.stateCount == 0 ? null : new StateListShapeAppearance(tempShape));
            } else {
                // Any other appearance type, or null, is shared by reference.
                this.shapeAppearance = oShapeAppearance;
            }
            // A new Rect is made only when the source has padding; otherwise padding stays null.
            if (other.padding != null) {
                this.padding = new Rect(other.padding);
            }
            // Reads other.stateSet.length, so the source's state set must not be null.
            this.stateSet = Arrays.copyOf(other.stateSet, other.stateSet.length);
        }
    }

    /**
     * ORs the locally recorded flags with the delegate's flags, so a configuration change counts
     * if either side reports it; with no delegate, only the local flags are returned.
     */
    public int getChangingConfigurations() {
        final Drawable.ConstantState delegate = this.delegate;
        int actualChangingConfigurations = 0;
        if (delegate != null) {
            actualChangingConfigurations = delegate.getChangingConfigurations();
        }
        return this.changingConfigurations | actualChangingConfigurations;
    }

    /**
     * Passes null Resources; the overload below forwards the caller's Resources instead.
     */
    public Drawable newDrawable() {
        return new FocusRingDrawable(this, (Resources) null);
    }

    public Drawable newDrawable(final Resources resources) {
        return new FocusRingDrawable(this, resources);
    }

}
