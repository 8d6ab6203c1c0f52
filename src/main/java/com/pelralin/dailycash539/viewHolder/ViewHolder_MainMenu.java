/*
 * Builds a main menu grid cell by reusing the empty LinearLayout in the item view as a centred
 * vertical column, then adding an icon and a title under it. setLayout must run before the addView
 * calls because it assigns layout.
 */
package com.pelralin.dailycash539.viewHolder;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.pelralin.dailycash539.R;
import com.pelralin.dailycash539.fitClass.ImageViewAutoFit;
import com.pelralin.dailycash539.fitClass.TextViewAutoFit;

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
        // The icon's size is passed in pixels, taken from R.dimen.large.
        imageView = HolderViews.menuIcon(context, itemView.getResources().getDimensionPixelOffset(R.dimen.large));
        // The title spans the cell's full width, so its text can use the whole column.
        titleText = HolderViews.menuTitle(itemView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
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
        // Top padding is a full space and the other sides get half; for example, a 6px veryLittle
        // gives 3px margins all round and padding of 3, 6, 3 and 3.
        layout.setPadding(space / 2, space, space / 2, space / 2);
    }
}
