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
 * A cell of the function menu: an icon above its title. The item view must contain
 * R.id.empty_linearLayout.
 */
public class ViewHolder_FragmentMenu extends RecyclerView.ViewHolder {

    public LinearLayout layout;
    public ImageViewAutoFit imageView;
    public TextViewAutoFit titleText;
    public Context context;

    public ViewHolder_FragmentMenu(View itemView) {
        super(itemView);
        context = itemView.getContext();
        setLayout();
        setImageView();
        setTitleText();
        layout.addView(imageView, 0);
        layout.addView(titleText, 1);
    }

    private void setLayout() {
        layout = itemView.findViewById(R.id.empty_linearLayout);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        int padding = itemView.getResources().getDimensionPixelOffset(R.dimen.veryLittle);
        layout.setPadding(padding / 2, 0, padding / 2, 0);
    }

    private void setImageView() {
        imageView = new ImageViewAutoFit(context);
        imageView.setAdjustViewBounds(true);
        // Callers change these margins, so the params must stay LinearLayout.LayoutParams.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int margin = itemView.getResources().getDimensionPixelOffset(R.dimen.little);
        params.setMargins(margin, 0, margin, 0);
        imageView.setLayoutParams(params);
    }

    private void setTitleText() {
        titleText = new TextViewAutoFit(context);
        titleText.setTextColor(Color.BLACK);
        titleText.setGravity(Gravity.CENTER);
        titleText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemView.getResources().getDimension(R.dimen.small));
        titleText.setTypeface(TypefaceProvider.getTypeface(context, "consolas.ttf"));
        titleText.setPadding(0, 1, 0, 1);
        titleText.setShadowLayer(1, 1, 1, Color.GRAY);
    }
}
