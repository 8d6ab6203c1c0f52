/*
 * View holder for a product row; the constructor only passes the view to HolderBase, so every
 * field stays null or false until something assigns it.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.pelralin.dailycash539.fitClass.TextViewAutoFit;

public final class ProductViewHolder extends HolderBase {
    public Context
            context;
    public LinearLayout container;
    public LinearLayout contentLayout;
    public TextViewAutoFit[] labels;
    public BallRow priceView;
    public boolean selected;

    public ProductViewHolder(View paramView) {
        super(paramView);
    }
}
