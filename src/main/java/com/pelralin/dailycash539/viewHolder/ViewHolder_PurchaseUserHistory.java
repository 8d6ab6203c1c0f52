package com.pelralin.dailycash539.viewHolder;

import android.view.View;

/**
 * Row of a user's purchase history: the date and product (key) and the count (value), laid out
 * as a ViewHolder_UserData row.
 */
public class ViewHolder_PurchaseUserHistory extends ViewHolder_UserData {

    public ViewHolder_PurchaseUserHistory(View itemView) {
        super(itemView);
    }
}
