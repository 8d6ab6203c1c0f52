/*
 * Builds one list row's views in code inside the card found in the item layout. The row is
 * horizontal with a rounded light-yellow background, holding a two-cell ball group on the left and
 * a vertical column of two auto-fitting gray text views on the right. The ball cells start with a
 * base image and blank text. The fields expose the views so they can be filled in later.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;

import com.pelralin.dailycash539.R;
import com.pelralin.dailycash539.fitClass.TextViewAutoFit;

public final class RowViewHolder extends HolderBase {

    public final CardView cardView;
    public final LinearLayout rowLayout, textLayout;
    public final BallRow ballViews;
    public final TextViewAutoFit valueViews[];

    public final Context context;

    public final int grayColor;

    public RowViewHolder(View itemView) {
        super(itemView);

        grayColor = itemView.getResources().getColor(R.color.colorGray);
        int yellowLight = itemView.getResources().getColor(R.color.colorLightYellow);
        context = itemView.getContext();
        valueViews = new TextViewAutoFit[2];

        int marginLittle = itemView.getResources().getDimensionPixelOffset(R.dimen.little);
        int marginSmall = itemView.getResources().getDimensionPixelOffset(R.dimen.verySmall);

        // card
        cardView = itemView.findViewById(R.id.empty_cardView);
        // The card gets MATCH_PARENT width with side and vertical margins, replacing whatever
        // layout params the inflated layout set.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(marginLittle, marginSmall, marginLittle, marginSmall);
        cardView.setLayoutParams((lp));

        // my row
        rowLayout = new LinearLayout(context);
        rowLayout.setOrientation(LinearLayout.HORIZONTAL);
        rowLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));

        int verySmall = itemView.getResources().getDimensionPixelOffset(R.dimen.verySmall);
        int large = itemView.getResources().getDimensionPixelOffset(R.dimen.large);
        rowLayout.setPadding(large, verySmall, large, verySmall);
        // The row background uses the card's corner radius, so the coloured fill matches the
        // card's rounded corners.
        ViewBackgrounds.setRounded(rowLayout, cardView.getRadius(), yellowLight);

        int small = context.getResources().getDimensionPixelOffset(R.dimen.veryLittle);
        // This is integer division. For example, a veryLittle of 5 px gives a cell padding of 2
        // px, while small keeps the full 5 px.
        int little = context.getResources().getDimensionPixelOffset(R.dimen.veryLittle) / 2;

        // A width of 0 with a weight lets the weights alone split the row: 1.0 for the balls
        // against 2.3 for the text. So 330 px of free width becomes 100 px and 230 px.
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(0, FrameLayout.LayoutParams.WRAP_CONTENT, 1.0f);
        lp2.gravity = Gravity.CENTER;

        CellLayoutBuilder builder = new CellLayoutBuilder(context);
        builder.rowSize = 2;
        builder.layoutParams = lp2;
        builder.setContentsPadding(small, 0, small, 0);
        builder.margin = context.getResources().getDimensionPixelOffset(R.dimen.mini);
        builder.applyShadowDefaults();
        builder.setCellPadding(little, 0, little, 0);
        ballViews = builder.build();
        // The loop covers two cells, matching rowSize, so it must change with rowSize.
        for (int i = 0; i < 2; ++i) {
            ballViews.ballImages[i].setImageResource(BallDrawables.ball_base);
            ballViews.ballTexts[i].setText("  ");
        }

        // layout of the values
        textLayout = new LinearLayout(context);
        lp2 = new LinearLayout.LayoutParams(0, FrameLayout.LayoutParams.WRAP_CONTENT, 2.3f);
        lp2.gravity = Gravity.CENTER;
        textLayout.setLayoutParams(lp2);
        textLayout.setOrientation(LinearLayout.VERTICAL);

        for (int i = 0; i < valueViews.length; i++) {
            int tempSmall = itemView.getResources().getDimensionPixelOffset(R.dimen.veryLittle);

            valueViews[i] = new TextViewAutoFit(context);
            LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp3.gravity = Gravity.CENTER;
            lp3.setMargins(tempSmall / 2, 1, tempSmall / 2, 1);
            valueViews[i].setLayoutParams(lp3);
            valueViews[i].setPadding(tempSmall / 2, tempSmall / 2, tempSmall / 2, tempSmall / 2);
            valueViews[i].setGravity(Gravity.CENTER);
            valueViews[i].setTextColor(grayColor);
            valueViews[i].setTypeface(FontCache.get(itemView.getContext(), "consolas.ttf"));
            // getDimension already returns pixels, so COMPLEX_UNIT_PX applies the size without
            // scaling it again.
            valueViews[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, itemView.getResources().getDimension(R.dimen.small));
            valueViews[i].setShadowLayer(1.0f, 1.0f, 1.0f, Color.GRAY);

            textLayout.addView(valueViews[i]);
        }

        // The order of adding sets position: balls first, then text. The card gets the row only
        // after the row is filled.
        rowLayout.addView(ballViews.container);
        rowLayout.addView(textLayout);
        cardView.addView(rowLayout);
    }

}
