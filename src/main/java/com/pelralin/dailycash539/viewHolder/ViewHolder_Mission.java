/*
 * Fills the horizontal LinearLayout of the inflated item with three texts: a key label, a state
 * badge and a claim button that starts hidden. The constructor sets up the layout, creates the
 * three texts into public fields, then adds them in that order. Binding code sets their text and
 * backgrounds and decides when the button is shown.
 */
package com.pelralin.dailycash539.viewHolder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.pelralin.dailycash539.R;
import com.pelralin.dailycash539.fitClass.BackgroundEffect;
import com.pelralin.dailycash539.fitClass.TextViewAutoFit;
import com.pelralin.dailycash539.fitClass.TypefaceProvider;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

public class ViewHolder_Mission  extends RecyclerView.ViewHolder{

    public TextViewAutoFit key, state, getButton;
    public LinearLayout layout;
    /**
     * Resource-based initializers work here because field initializers run after super(rootItem)
     * has set itemView.
     */
    private final int TEXT_COLOR = itemView.getResources().getColor(R.color.colorDarkGray);
    private final float KEY_SIZE = itemView.getResources().getDimension(R.dimen.medium);
    public Context context;

    public ViewHolder_Mission(View rootItem){
        super(rootItem);
        context = rootItem.getContext();
        setLayout();
        setKey();
        setState();
        setGetButton();
        // The weights are 3 : 1 : 1, so with all three shown the key gets 60% and each of the
        // others 20%. While the button is GONE, the key gets 75% and the state 25%.
        layout.addView(key);
        layout.addView(state);
        layout.addView(getButton);
    }

    private void setLayout(){
        // The row reuses the LinearLayout from the inflated item instead of creating one, so that
        // id must exist in the layout.
        layout = (LinearLayout) itemView.findViewById(R.id.empty_linearLayout);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
        layout.setLayoutParams(params);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        int paddingLeftRight = itemView.getResources().getDimensionPixelOffset(R.dimen.large);
        int paddingTopBottom = itemView.getResources().getDimensionPixelOffset(R.dimen.medium);
        layout.setPadding(paddingLeftRight, paddingTopBottom, paddingLeftRight, paddingTopBottom);
    }

    private void setKey(){
        key = new TextViewAutoFit(itemView.getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, WRAP_CONTENT, 3f);
        params.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
        key.setLayoutParams(params);
        key.setTextColor(TEXT_COLOR);
        key.setTextSize(TypedValue.COMPLEX_UNIT_PX, KEY_SIZE);
        key.setTypeface(TypefaceProvider.getTypeface(itemView.getContext(), "consolas.ttf"));
        key.setShadowLayer(2f, 2f, 2f, Color.GRAY);
    }

    private void setState(){
        int margin = itemView.getResources().getDimensionPixelOffset(R.dimen.veryLittle);
        // The vertical padding is verySmall × 0.9, cut down to an int, so 10px gives 9px.
        int padding = (int) (itemView.getResources().getDimensionPixelOffset(R.dimen.verySmall) * 0.9);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, WRAP_CONTENT, 1f);
        // The side margins are half of veryLittle with integer division, so 5px gives 2px; top and
        // bottom get the full value.
        params.setMargins(margin / 2, margin, margin / 2, margin);
        params.gravity = Gravity.CENTER;
        state = new TextViewAutoFit(itemView.getContext());
        // Only the size, style and spacing are set here; the text color and background of the
        // state badge are left to binding code.
        state.setGravity(Gravity.CENTER);
        state.setLayoutParams(params);
        state.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                itemView.getResources().getDimension(R.dimen.small));
        state.setTypeface(Typeface.DEFAULT_BOLD);
        state.setPadding(margin / 2, padding, margin / 2, padding);
    }

    /**
     * Same spacing and sizing as the state badge, so the two sit evenly side by side when the
     * button is shown.
     */
    private void setGetButton(){
        int margin = itemView.getResources().getDimensionPixelOffset(R.dimen.veryLittle);
        int padding = (int) (itemView.getResources().getDimensionPixelOffset(R.dimen.verySmall) * 0.9);
        getButton = new TextViewAutoFit(itemView.getContext());
        getButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                itemView.getResources().getDimension(R.dimen.small));

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, WRAP_CONTENT, 1f);
        params.setMargins(margin / 2, margin, margin / 2, margin);
        params.gravity = Gravity.CENTER;
        getButton.setLayoutParams(params);
        getButton.setGravity(Gravity.CENTER);
        getButton.setPadding(margin / 2, padding, margin / 2, padding);
        getButton.setTextColor(Color.WHITE);
        getButton.setShadowLayer(2.0f, 2.0f, 2.0f, Color.GRAY);
        // BackgroundEffect is given the dark blue drawable and the click drawable for the button.
        BackgroundEffect.setClickBackground(getButton, R.drawable.bg_button_dark_blue, R.drawable.bg_button_click);
        // It starts GONE, so it takes no weight share until binding code makes it visible.
        getButton.setVisibility(View.GONE);
    }


}
