/*
 * Shows a list of NumberProvideItem entries in a RecyclerView. Each row is a
 * ViewHolder_NumberProvide built from the empty_linearlayout layout, and it shows the item's title
 * and content. The list arrives through setAdapterData, and the adapter reports no rows until it
 * is set.
 */
package com.pelralin.dailycash539.adapters;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.pelralin.dailycash539.R;
import com.pelralin.dailycash539.firebaseClass.NumberProvideItem;
import com.pelralin.dailycash539.viewHolder.ViewHolder_NumberProvide;

import java.util.List;

public class NumberProvideRvAdp extends RecyclerView.Adapter<ViewHolder_NumberProvide>{

    private List<NumberProvideItem> numberProvideList;

    /**
     * Keeps the caller's list reference and raises no notify event itself, so the caller has to
     * refresh the adapter after setting data.
     */
    public void setAdapterData(List<NumberProvideItem> list) {
        this.numberProvideList = list;
    }

    @Override
    public ViewHolder_NumberProvide onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = View.inflate(parent.getContext(), R.layout.empty_linearlayout,null);
        return new ViewHolder_NumberProvide(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder_NumberProvide holder, int position) {
        holder.title.setText(numberProvideList.get(holder.getAdapterPosition()).getTitle());
        holder.content.setText(numberProvideList.get(holder.getAdapterPosition()).getContent());
    }




    @Override
    public int getItemCount() {
        // A null list gives zero rows, so binding never runs before data arrives.
        return numberProvideList == null ? 0 : numberProvideList.size();
    }
}
