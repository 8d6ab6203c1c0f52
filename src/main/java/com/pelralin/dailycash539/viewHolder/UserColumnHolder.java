package com.pelralin.dailycash539.viewHolder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.pelralin.dailycash539.R;
import com.pelralin.dailycash539.fitClass.ImageViewAutoFit;
import com.pelralin.dailycash539.fitClass.TextViewAutoFit;

/**
 * A holder whose row starts with a user column: the avatar over the name, in a column that takes
 * one part of the row's width. The subclass adds userLayout to its row.
 */
abstract class UserColumnHolder extends RecyclerView.ViewHolder {

    public LinearLayout userLayout;
    public ImageViewAutoFit avatar;
    public TextViewAutoFit name;
    public Context context;

    /**
     * avatarMargin: the space in pixels at each side of the avatar.
     */
    UserColumnHolder(View itemView, int avatarMargin) {
        super(itemView);
        context = itemView.getContext();
        avatar = HolderViews.image(context, avatarMargin);
        avatar.setImageDrawable(new ColorDrawable(1));
        setName();
        userLayout = HolderViews.column(context, 1f);
        userLayout.addView(avatar);
        userLayout.addView(name);
    }

    private void setName() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        params.setMargins(0, itemView.getResources().getDimensionPixelOffset(R.dimen.veryLittle), 0, 0);
        name = HolderViews.boldText(itemView, params, Color.BLACK, R.dimen.base);
        name.setShadowLayer(2, 2, 2, Color.GRAY);
    }
}
