/*
 * Holds references to the views of one list row: image frames, nested linear layouts, auto-fitting
 * title, price and subtitle text views, and their layout parameters. The constructor only passes
 * the row view to RecyclerView and sets none of these fields, which stay null until assigned.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.pelralin.dailycash539.fitClass.TextViewAutoFit;
import androidx.recyclerview.widget.RecyclerView;

public final class ItemViewHolder2 extends RecyclerView.ViewHolder {
    public Context context;
    public FrameLayout imageFrame;
    public FrameLayout imageContainer;
    public LinearLayout contentLayout;
    public LinearLayout infoLayout;
    public LinearLayout titleLayout;
    public LinearLayout footerLayout;
    public LinearLayout.LayoutParams layoutParams;
    public TextViewAutoFit titleView;
    public TextViewAutoFit priceView;
    public TextViewAutoFit subtitleView;
    public LinearLayout.LayoutParams subtitleParams;

    public ItemViewHolder2(View view) {
        super(view);
    }

}
