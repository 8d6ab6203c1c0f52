/*
 * Builds one row's views in code inside the view passed to the constructor. The existing
 * empty_linearLayout becomes a horizontal row with an icon on the left and a vertical details
 * column on the right. The column stacks a bold title above two value lines, all auto-fit text
 * views styled here. Callers fill the public fields afterwards, and valueViews has exactly two
 * slots, 0 and 1.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.LinearLayout;

import com.pelralin.dailycash539.R;
import com.pelralin.dailycash539.fitClass.ImageViewAutoFit;
import com.pelralin.dailycash539.fitClass.TextViewAutoFit;

public final class CashRowViewHolder extends HolderBase {
    public final Context context;
    public final LinearLayout container;
    public final TextViewAutoFit titleView;
    public final ImageViewAutoFit iconView;
    public final LinearLayout detailsContainer;
    public final TextViewAutoFit[] valueViews;
    public final int textColor;
    public final float textSize;

    public CashRowViewHolder(View view) {
        super(view);
        // Resolved before any view is created because the value-line loop below reads textColor
        // and textSize from these fields.
        this.textColor = view.getResources().getColor(R.color.colorDarkGray);
        float titleSize = view.getResources().getDimension(R.dimen.medium);
        this.textSize = view.getResources().getDimension(R.dimen.base);
        this.context = view.getContext();
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.empty_linearLayout);
        this.container = linearLayout;
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT; setOrientation(0) makes the row horizontal,
        // so children sit side by side in the order they are added.
        StringFormat.applyLayoutParams(-1, -2, linearLayout);
        linearLayout.setOrientation(0);
        int paddingHorizontal = view.getResources().getDimensionPixelOffset(R.dimen.large);
        int paddingVertical = view.getResources().getDimensionPixelOffset(R.dimen.veryLittle);
        linearLayout.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
        TextViewAutoFit textViewAutoFit = new TextViewAutoFit(this.context);
        this.titleView = textViewAutoFit;
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(-1, -2);
        titleParams.gravity = 17;
        textViewAutoFit.setLayoutParams(titleParams);
        // Unit 0 is pixels, which matches getDimension because it already returns pixels; the
        // default sp unit would scale the size a second time.
        textViewAutoFit.setTextSize(0, titleSize);
        textViewAutoFit.setTypeface(FontCache.get(this.context, "consolas.ttf"), Typeface.BOLD);
        // Shadow of radius 2, offset 2px right and down, in opaque gray (-7829368); the title text
        // is opaque black (-16777216).
        textViewAutoFit.setShadowLayer(2.0F, 2.0F, 2.0F, -7829368);
        textViewAutoFit.setTextColor(-16777216);
        ImageViewAutoFit imageViewAutoFit = new ImageViewAutoFit(this.context);
        this.iconView = imageViewAutoFit;
        // Width 0 with weight 1 here and weight 4 on the details column splits the row's free
        // width 1:4, so 500px gives the icon 100px and the details 400px.
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(0, -2, 1.0F);
        iconParams.gravity = 17;
        imageViewAutoFit.setLayoutParams(iconParams);
        ViewUtils.applyImageDefaults(imageViewAutoFit);
        int marginStart = view.getResources().getDimensionPixelOffset(R.dimen.mini);
        LinearLayout linearLayout2 = new LinearLayout(this.context);
        this.detailsContainer = linearLayout2;
        linearLayout2.setOrientation(1);
        LinearLayout.LayoutParams detailsParams = new LinearLayout.LayoutParams(0, -2, 4.0F);
        detailsParams.setMargins(marginStart, 0, 0, 0);
        detailsParams.gravity = 17;
        linearLayout2.setLayoutParams(detailsParams);
        // The title is added to the details column first, so it sits above the two value lines
        // that the loop adds.
        linearLayout2.addView(textViewAutoFit);
        this.valueViews = new TextViewAutoFit[2];
        for (int i = 0; i < 2; i++) {
            TextViewAutoFit textViewAutoFit2 = new TextViewAutoFit(this.context);
            LinearLayout.LayoutParams valueParams = new LinearLayout.LayoutParams(-1, -2);
            valueParams.gravity = 17;
            textViewAutoFit2.setLayoutParams(valueParams);
            textViewAutoFit2.setTextColor(this.textColor);
            textViewAutoFit2.setTextSize(0, this.textSize);
            textViewAutoFit2.setTypeface(FontCache.get(this.context, "consolas.ttf"));
            textViewAutoFit2.setShadowLayer(2.0F, 2.0F, 2.0F, -7829368);
            this.valueViews[i] = textViewAutoFit2;
            linearLayout2.addView(this.valueViews[i]);
        }
        // The icon is added before the column, so it is the leftmost child of the row.
        linearLayout.addView(imageViewAutoFit);
        linearLayout.addView(linearLayout2);
    }
}
