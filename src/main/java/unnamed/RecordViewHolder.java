/*
 * Builds a two-column row in code inside the inflated empty linear layout. The title sits on the
 * left and the value against the end edge. Both use dark gray text, the consolas font and a gray
 * shadow.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.pelralin.dailycash539.R;
import com.pelralin.dailycash539.fitClass.TextViewAutoFit;

public final class RecordViewHolder extends HolderBase {
    public final LinearLayout container;
    public final TextViewAutoFit titleView;
    public final TextViewAutoFit valueView;
    public final int textColor;
    public final Context context;

    public RecordViewHolder(final View view) {
        super(view);
        this.textColor = view.getResources().getColor(R.color.colorDarkGray);
        final float textTitleSize = view.getResources().getDimension(R.dimen.base);
        final float textValueSize = view.getResources().getDimension(R.dimen.base);
        this.context = view.getContext();
        this.container = (LinearLayout) view.findViewById(R.id.empty_linearLayout);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the row fills the width and wraps its
        // height; setOrientation(0) below makes it horizontal.
        StringFormat.setLayoutSize(-1, -2, container);
        this.container.setOrientation(0);
        final int dimensionPixelOffset = view.getResources().getDimensionPixelOffset(R.dimen.veryLarge);
        final int dimensionPixelOffset2 = view.getResources().getDimensionPixelOffset(R.dimen.mini);
        this.container.setPadding(dimensionPixelOffset, dimensionPixelOffset2, dimensionPixelOffset, dimensionPixelOffset2);
        this.titleView = new TextViewAutoFit(view.getContext());
        // Zero width with weight 1 on both columns splits the space inside the padding evenly;
        // gravity 17 is Gravity.CENTER, which centres each column vertically in the row.
        final LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(0, -2, 1.0f);
        titleParams.gravity = 17;
        this.titleView.setLayoutParams(titleParams);
        this.titleView.setTextColor(this.textColor);
        // Unit 0 is COMPLEX_UNIT_PX, matching the pixel value from getDimension.
        this.titleView.setTextSize(0, textTitleSize);
        this.titleView.setTypeface(FontCache.get(view.getContext(), "consolas.ttf"));
        // Shadow radius 2, offset 2 by 2, in -7829368, which is Color.GRAY.
        this.titleView.setShadowLayer(2.0f, 2.0f, 2.0f, -7829368);
        this.valueView = new TextViewAutoFit(view.getContext());
        final LinearLayout.LayoutParams valueParams = new LinearLayout.LayoutParams(0, -2, 1.0f);
        valueParams.gravity = 17;
        this.valueView.setLayoutParams(valueParams);
        this.valueView.setTextColor(this.textColor);
        // 8388613 is Gravity.END, so the value text sits against the end edge of its half.
        this.valueView.setGravity(8388613);
        this.valueView.setTextSize(0, textValueSize);
        this.valueView.setTypeface(FontCache.get(view.getContext(), "consolas.ttf"));
        this.valueView.setShadowLayer(2.0f, 2.0f, 2.0f, -7829368);
        this.container.addView(this.titleView);
        this.container.addView(this.valueView);
    }
}
