/*
 * Builds a provided-number cell inside the item's layout from HolderViews.itemLayout, centred and
 * vertical. getText makes both texts, differing only in font and scale, and the title is added
 * first so it sits above the content.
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
        layout = HolderViews.itemLayout(itemView, LinearLayout.VERTICAL, R.dimen.small, R.dimen.base);
        layout.setGravity(Gravity.CENTER);
        // The title uses mao.ttf at 1.9 times veryLarge, making it the larger of the two texts.
        title = getText("mao.ttf", 1.9f);
        setContent();
        layout.addView(title);
        layout.addView(content);
    }

    private void setContent() {
        int padding = itemView.getResources().getDimensionPixelOffset(R.dimen.veryLittle);
        // The content uses midad.ttf at 1.4 times veryLarge, with extra space above and below it.
        content = getText("midad.ttf", 1.4f);
        content.setPadding(0, padding, 0, padding);
    }

    /**
     * A centred dark grey text in the given font, scale times veryLarge in size.
     */
    private TextViewAutoFit getText(String font, float scale) {
        TextViewAutoFit textView = new TextViewAutoFit(context);
        textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        textView.setGravity(Gravity.CENTER);
        // TypefaceProvider resolves the font from the file name passed in.
        textView.setTypeface(TypefaceProvider.getTypeface(context, font));
        // getDimension returns pixels, hence the PX unit; for example, a 30px veryLarge gives a
        // 57px title and 42px content.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemView.getResources().getDimension(R.dimen.veryLarge) * scale);
        textView.setShadowLayer(1, 1, 1, Color.GRAY);
        textView.setTextColor(itemView.getResources().getColor(R.color.colorDarkGray));
        return textView;
    }
}
