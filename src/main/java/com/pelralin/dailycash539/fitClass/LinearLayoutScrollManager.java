/*
 * A LinearLayoutManager that halves each vertical scroll distance before passing it to the base
 * class.
 */
package com.pelralin.dailycash539.fitClass;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class LinearLayoutScrollManager extends LinearLayoutManager {

    public final double scrollFactor;

    public LinearLayoutScrollManager(Context context, AttributeSet attributeSet, int i, int n) {
        super(context, attributeSet, i, n);
        scrollFactor = 0.5;
    }

    @Override
    public final int scrollVerticallyBy(int n, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int n2 = (int) (n * this.scrollFactor);
        int n3 = super.scrollVerticallyBy(n2, recycler, state);
        // If the whole halved amount was used, the full request is reported as consumed: n 30
        // becomes 15, and if 15 scrolls, 30 is returned.
        if (n3 == n2) {
            return n;
        }
        return n3;
    }
}
