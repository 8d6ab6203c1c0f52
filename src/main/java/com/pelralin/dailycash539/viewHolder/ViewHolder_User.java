/*
 * Builds, in code, a list row that shows a small image followed by a line of text, inside the
 * empty horizontal LinearLayout found in the inflated item view. The constructor sets up the
 * layout, image and text, then adds the image before the text, so the image sits on the left. The
 * public fields let a binder fill in each row.
 */
package com.pelralin.dailycash539.viewHolder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.pelralin.dailycash539.R;
import com.pelralin.dailycash539.fitClass.ImageViewAutoFit;
import com.pelralin.dailycash539.fitClass.TextViewAutoFit;
import com.pelralin.dailycash539.fitClass.TypefaceProvider;

public class ViewHolder_User extends RecyclerView.ViewHolder{

    public LinearLayout layout;
    public ImageViewAutoFit image;
    public TextViewAutoFit text;
    /**
     * This initializer runs after the super(itemView) call, so itemView is already set when the
     * context is read.
     */
    public Context context = itemView.getContext();

    public ViewHolder_User(View itemView) {
        super(itemView);
        setLayout();
        setImage();
        setText();
        layout.addView(image);
        layout.addView(text);
    }

    public void setLayout(){
        layout = itemView.findViewById(R.id.empty_linearLayout);
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        layout.setOrientation(LinearLayout.HORIZONTAL);
    }

    public void setText(){
        text = new TextViewAutoFit(itemView.getContext());
        // The text and image share the width by weight, 3.2 to 1. Of 420 px, the text gets 320 and
        // the image 100.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 3.2f);
        layoutParams.gravity = Gravity.START|Gravity.CENTER_VERTICAL;
        text.setLayoutParams(layoutParams);
        text.setTextColor(Color.BLACK);
        // getDimension already returns pixels, so the PX unit keeps the text size from being
        // scaled again.
        float textSize = itemView.getResources().getDimension(R.dimen.small);
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        Typeface typeface = TypefaceProvider.getTypeface(itemView.getContext(), "consolas.ttf");
        text.setTypeface(typeface);
        text.setShadowLayer(1f, 1f, 1f, Color.GRAY);
    }

    public void setImage(){
        image = new ImageViewAutoFit(itemView.getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
        image.setLayoutParams(layoutParams);
        // Padding on all four sides insets the picture within its share of the row.
        int space = itemView.getResources().getDimensionPixelOffset(R.dimen.veryLittle);
        image.setPadding(space, space, space, space);
        image.setImageDrawable(new ColorDrawable(1));
    }
}
