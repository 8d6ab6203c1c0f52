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

/**
 * Provided-number cell: a large title over its content. The item view must contain
 * R.id.empty_linearLayout.
 */
public class ViewHolder_NumberProvide extends RecyclerView.ViewHolder {

    private LinearLayout layout;
    public TextViewAutoFit title, content;
    public Context context;

    public ViewHolder_NumberProvide(View itemView) {
        super(itemView);
        context = itemView.getContext();
        setLayout();
        setTitle();
        setContent();
        layout.addView(title);
        layout.addView(content);
    }

    private void setLayout() {
        int paddingLR = itemView.getResources().getDimensionPixelOffset(R.dimen.small);
        int paddingTB = itemView.getResources().getDimensionPixelOffset(R.dimen.base);
        layout = itemView.findViewById(R.id.empty_linearLayout);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(paddingLR, paddingTB, paddingLR, paddingTB);
    }

    private void setTitle() {
        title = new TextViewAutoFit(context);
        title.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        title.setGravity(Gravity.CENTER);
        title.setTypeface(TypefaceProvider.getTypeface(context, "mao.ttf"));
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemView.getResources().getDimension(R.dimen.veryLarge) * 1.9f);
        title.setShadowLayer(1, 1, 1, Color.GRAY);
        title.setTextColor(itemView.getResources().getColor(R.color.colorDarkGray));
    }

    private void setContent() {
        int padding = itemView.getResources().getDimensionPixelOffset(R.dimen.veryLittle);
        content = new TextViewAutoFit(context);
        content.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        content.setGravity(Gravity.CENTER);
        content.setTypeface(TypefaceProvider.getTypeface(context, "midad.ttf"));
        content.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemView.getResources().getDimension(R.dimen.veryLarge) * 1.4f);
        content.setShadowLayer(1, 1, 1, Color.GRAY);
        content.setTextColor(itemView.getResources().getColor(R.color.colorDarkGray));
        content.setPadding(0, padding, 0, padding);
    }
}
