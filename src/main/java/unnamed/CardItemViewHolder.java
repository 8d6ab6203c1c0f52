/*
 * Holds a card item's views as public fields: the card, header and footer layouts, an auto-fit
 * icon and label, and a BallRow graph. The constructor only passes the view to HolderBase, so each
 * field stays null until assigned.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;

import com.pelralin.dailycash539.fitClass.ImageViewAutoFit;
import com.pelralin.dailycash539.fitClass.TextViewAutoFit;

public final class CardItemViewHolder extends HolderBase {
    public CardView cardView;
    public Context context;
    public LinearLayout header;
    public LinearLayout footer;
    public ImageViewAutoFit icon;
    public TextViewAutoFit label;
    public BallRow graph;

    public CardItemViewHolder(View view) {
        super(view);
    }
}
