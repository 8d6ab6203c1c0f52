/*
 * A RecyclerView row that shows a key/value pair as two equal-width text views side by side in a
 * horizontal LinearLayout taken from the item view. The constructor configures that layout, builds
 * both text views in code, then adds them with the key on the left and the value on the right. All
 * three views are public fields.
 */
package com.pelralin.dailycash539.viewHolder;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.pelralin.dailycash539.R;
import com.pelralin.dailycash539.fitClass.TextViewAutoFit;
import com.pelralin.dailycash539.fitClass.TypefaceProvider;

public class ViewHolder_UserData extends RecyclerView.ViewHolder {
    /**
     * Field initializers run after super(v), so itemView is already set here.
     */
    public final int TEXT_COLOR = itemView.getResources().getColor(R.color.colorDarkGray);
    private final float KEY_SIZE = itemView.getResources().getDimension(R.dimen.base);
    private final float VALUE_SIZE = itemView.getResources().getDimension(R.dimen.base);
    public LinearLayout layout;
    public TextViewAutoFit key;
    public TextViewAutoFit value;
    public Context context = itemView.getContext();

    public ViewHolder_UserData(View v) {
        super(v);
        // The layout must be set before the addView calls, or they would hit a null field.
        setLayout();
        setKey();
        setValue();

        layout.addView(key);
        layout.addView(value);
    }

    private void setLayout() {
        // The item layout must contain this id; otherwise layout is null and the next line throws.
        layout = (LinearLayout) itemView.findViewById(R.id.empty_linearLayout);
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        layout.setOrientation(LinearLayout.HORIZONTAL);
        int left = (int) itemView.getResources().getDimensionPixelOffset(R.dimen.veryLarge);
        int top = (int) itemView.getResources().getDimensionPixelOffset(R.dimen.mini);
        int right = (int) itemView.getResources().getDimensionPixelOffset(R.dimen.veryLarge);
        int bottom = (int) itemView.getResources().getDimensionPixelOffset(R.dimen.mini);
        layout.setPadding(left, top, right, bottom);
    }

    private void setKey() {
        key = new TextViewAutoFit(itemView.getContext());
        // Width 0 with weight 1 on both children splits the row in half, whatever the text length.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
        params.gravity = Gravity.CENTER;
        key.setLayoutParams(params);
        key.setTextColor(TEXT_COLOR);
        // getDimension already returns pixels, so the PX unit keeps the size from being scaled
        // twice.
        key.setTextSize(TypedValue.COMPLEX_UNIT_PX, KEY_SIZE);
        key.setTypeface(TypefaceProvider.getTypeface(itemView.getContext(),"consolas.ttf"));
        key.setShadowLayer(2,2,2,Color.GRAY);
    }

    private void setValue() {
        value = new TextViewAutoFit(itemView.getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
        params.gravity = Gravity.CENTER;

        value.setLayoutParams(params);
        value.setTextColor(TEXT_COLOR);
        // Right-aligns the value within its half so values line up at the row's right edge.
        value.setGravity(Gravity.END);
        value.setTextSize(TypedValue.COMPLEX_UNIT_PX, VALUE_SIZE);
        value.setTypeface(TypefaceProvider.getTypeface(itemView.getContext(),"consolas.ttf"));
        value.setShadowLayer(2,2,2,Color.GRAY);
    }
}
