package com.pelralin.dailycash539.viewHolder;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.pelralin.dailycash539.R;
import com.pelralin.dailycash539.fitClass.TextViewAutoFit;

/**
 * A cell of the icon picker: one text that shows a single icon span. The item view must contain
 * R.id.empty_linearLayout.
 */
public class ViewHolder_Icon extends RecyclerView.ViewHolder {

    private LinearLayout layout;
    public TextViewAutoFit textImage;
    public Context context;

    public ViewHolder_Icon(View itemView) {
        super(itemView);
        context = itemView.getContext();
        setLayout();
        setTextImage();
        layout.addView(textImage);
    }

    private void setLayout() {
        // The picker scrolls sideways, so a cell is as wide as its icon. IconSelector changes the
        // height of these params to hide empty cells.
        layout = itemView.findViewById(R.id.empty_linearLayout);
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        layout.setGravity(Gravity.CENTER);
        int padding = itemView.getResources().getDimensionPixelOffset(R.dimen.veryLittle);
        layout.setPadding(padding, padding, padding, padding);
    }

    private void setTextImage() {
        textImage = new TextViewAutoFit(context);
        textImage.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        textImage.setGravity(Gravity.CENTER);
        textImage.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemView.getResources().getDimension(R.dimen.veryLarge));
    }
}
