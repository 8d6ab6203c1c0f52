/*
 * Holds a list of icon strings that only sets the number of rows; each bound row just gets a
 * click-alpha effect on its item view.
 */
package com.pelralin.dailycash539.adapters;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelralin.dailycash539.R;
import com.pelralin.dailycash539.fitClass.BackgroundEffect;
import com.pelralin.dailycash539.viewHolder.ViewHolder_Icon;

import java.util.List;

public class IconRvAdp extends RecyclerView.Adapter<ViewHolder_Icon> {
    public List<String> icons;

    public IconRvAdp() {
    }

    public IconRvAdp(List<String> icons) {
        this.icons = icons;
    }

    /**
     * Replaces the list without notifying the adapter, so the rows change only after a notify
     * call.
     */
    public void setIconList(List<String> icons) {
        this.icons = icons;
    }

    @Override
    public ViewHolder_Icon onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = View.inflate(viewGroup.getContext(), R.layout.empty_linearlayout, null);
        return new ViewHolder_Icon(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder_Icon viewHolder, int i) {
        BackgroundEffect.setClickAlpha(viewHolder.itemView);
    }

    @Override
    public int getItemCount() {
        // A null list means no rows.
        return icons == null ? 0 : icons.size();
    }
}
