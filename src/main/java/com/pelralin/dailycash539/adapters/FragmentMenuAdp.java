package com.pelralin.dailycash539.adapters;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelralin.dailycash539.R;
import com.pelralin.dailycash539.viewHolder.ViewHolder_FragmentMenu;

/**
 * Adapter of the function menu (View_Menu). It shows menuCount empty cells and lets the
 * FragmentMenu callback fill each one.
 */
public class FragmentMenuAdp extends RecyclerView.Adapter<ViewHolder_FragmentMenu> {

    /**
     * Implemented by the screen that owns the menu. It sets the cell's icon, title and click from
     * holder.getAdapterPosition().
     */
    public interface FragmentMenu {
        void fragmentMenu(ViewHolder_FragmentMenu holder);
    }

    private final FragmentMenu fragmentMenu;
    private final int menuCount;

    public FragmentMenuAdp(FragmentMenu fragmentMenu, int menuCount) {
        this.fragmentMenu = fragmentMenu;
        this.menuCount = menuCount;
    }

    @NonNull
    @Override
    public ViewHolder_FragmentMenu onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.empty_linearlayout, null);
        return new ViewHolder_FragmentMenu(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder_FragmentMenu holder, int position) {
        fragmentMenu.fragmentMenu(holder);
    }

    @Override
    public int getItemCount() {
        return menuCount;
    }
}
