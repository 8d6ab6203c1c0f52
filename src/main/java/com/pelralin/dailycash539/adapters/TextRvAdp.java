/*
 * Displays a list of strings, one per row, supplied through setTextList rather than the
 * constructor. The setter does not notify the adapter, so the caller must call a notify method
 * after replacing the list.
 */
package com.pelralin.dailycash539.adapters;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelralin.dailycash539.R;
import com.pelralin.dailycash539.viewHolder.ViewHolder_Text;

import java.util.List;

public class TextRvAdp extends RecyclerView.Adapter<ViewHolder_Text> {

    private List<String> list;


    public void setTextList(List<String> list){
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder_Text onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.empty_linearlayout, null);
        return new ViewHolder_Text(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder_Text holder, int position) {
        holder.text.setText(list.get(position));
    }

    @Override
    public int getItemCount() {
        // Until setTextList provides a list, the adapter reports no rows, so onBindViewHolder is
        // not reached with a null list.
        return list == null ? 0 : list.size();
    }
}
