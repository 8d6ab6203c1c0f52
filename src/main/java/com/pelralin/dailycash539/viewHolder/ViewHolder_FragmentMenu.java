/*
 * Turns the item view's empty layout into a menu cell by stacking an icon above its title. Both
 * are built in code and exposed to the adapter as public fields.
 */
package com.pelralin.dailycash539.viewHolder;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.pelralin.dailycash539.R;
import com.pelralin.dailycash539.fitClass.ImageViewAutoFit;
import com.pelralin.dailycash539.fitClass.TextViewAutoFit;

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
        // This runs first so that layout is found before any views are added to it.
        setLayout();
        // Callers change the icon's margins, so its params stay LinearLayout.LayoutParams.
        imageView = HolderViews.menuIcon(context, itemView.getResources().getDimensionPixelOffset(R.dimen.little));
        titleText = HolderViews.menuTitle(itemView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // Indices 0 and 1 put the icon and title first, ahead of any children the inflated layout
        // already holds.
        layout.addView(imageView, 0);
        layout.addView(titleText, 1);
    }

    private void setLayout() {
        layout = itemView.findViewById(R.id.empty_linearLayout);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // Only the sides get padding, half of veryLittle each, so two adjacent cells share a full
        // veryLittle gap.
        int padding = itemView.getResources().getDimensionPixelOffset(R.dimen.veryLittle);
        layout.setPadding(padding / 2, 0, padding / 2, 0);
    }
}
