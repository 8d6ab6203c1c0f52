package com.pelralin.dailycash539.viewHolder;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.pelralin.dailycash539.R;
import com.pelralin.dailycash539.fitClass.ImageViewAutoFit;
import com.pelralin.dailycash539.fitClass.TextViewAutoFit;
import com.pelralin.dailycash539.fitClass.TypefaceProvider;

/**
 * A cell of the main menu grid: an icon above its title. The item view must contain
 * R.id.empty_linearLayout.
 */
public class ViewHolder_MainMenu extends RecyclerView.ViewHolder {

    private LinearLayout layout;
    public ImageViewAutoFit imageView;
    public TextViewAutoFit titleText;
    public Context context;

    public ViewHolder_MainMenu(View itemView) {
        super(itemView);
        context = itemView.getContext();
        setLayout();
        setImageView();
        setTitleText();
        layout.addView(imageView);
        layout.addView(titleText);
    }

    private void setLayout() {
        int space = itemView.getResources().getDimensionPixelOffset(R.dimen.veryLittle);
        layout = itemView.findViewById(R.id.empty_linearLayout);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // Half a margin on every side leaves one margin between neighbouring cells, so their
        // backgrounds stay apart.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(space / 2, space / 2, space / 2, space / 2);
        layout.setLayoutParams(params);
        layout.setPadding(space / 2, space, space / 2, space / 2);
    }

    private void setImageView() {
        imageView = new ImageViewAutoFit(context);
        imageView.setAdjustViewBounds(true);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int margin = itemView.getResources().getDimensionPixelOffset(R.dimen.large);
        params.setMargins(margin, 0, margin, 0);
        imageView.setLayoutParams(params);
    }

    private void setTitleText() {
        titleText = new TextViewAutoFit(context);
        titleText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        titleText.setGravity(Gravity.CENTER);
        titleText.setTextColor(Color.BLACK);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemView.getResources().getDimension(R.dimen.small));
        titleText.setTypeface(TypefaceProvider.getTypeface(context, "consolas.ttf"));
        titleText.setPadding(0, 1, 0, 1);
        titleText.setShadowLayer(1, 1, 1, Color.GRAY);
    }
}
