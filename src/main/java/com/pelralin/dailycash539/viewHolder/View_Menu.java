/*
 * Builds the menu grid: a RecyclerView laid out by a GridLayoutManager with spanCount columns and
 * served by a FragmentMenuAdp that gets the callback and menuCount. build() returns both, so a
 * screen can add menuRv to its layout and later notify menuAdp to rebind cells. With the defaults,
 * 6 items over 6 columns fill one row; 8 items over 4 columns would take two rows.
 */
package com.pelralin.dailycash539.viewHolder;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.pelralin.dailycash539.adapters.FragmentMenuAdp;

/**
 * The function menu grid at the bottom of a screen: a RecyclerView and its FragmentMenuAdp. The
 * callback binds each cell's icon, title and click.
 */
public class View_Menu {

    public final RecyclerView menuRv;
    public final FragmentMenuAdp menuAdp;

    private View_Menu(RecyclerView menuRv, FragmentMenuAdp menuAdp) {
        this.menuRv = menuRv;
        this.menuAdp = menuAdp;
    }

    public static class Builder {
        private final Context context;
        private final FragmentMenuAdp.FragmentMenu fragmentMenu;
        /**
         * The background used unless setBackgroundColor is called.
         */
        private int backgroundColor = Color.rgb(224, 240, 255);
        /**
         * GridLayoutManager rejects a span count below 1 with IllegalArgumentException, so this
         * must stay at least 1.
         */
        private int spanCount = 6;
        private int menuCount = 6;

        public Builder(Context context, FragmentMenuAdp.FragmentMenu fragmentMenu) {
            this.context = context;
            this.fragmentMenu = fragmentMenu;
        }

        public Builder setBackgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        public Builder setSpanCount(int spanCount) {
            this.spanCount = spanCount;
            return this;
        }

        public Builder setMenuCount(int menuCount) {
            this.menuCount = menuCount;
            return this;
        }

        public View_Menu build() {
            RecyclerView menuRv = new RecyclerView(context);
            // WRAP_CONTENT height makes the grid as tall as its rows, so every menu cell shows
            // without scrolling inside the list.
            menuRv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // OVER_SCROLL_NEVER turns off the edge glow when the grid is dragged.
            menuRv.setOverScrollMode(View.OVER_SCROLL_NEVER);
            menuRv.setBackgroundColor(backgroundColor);
            menuRv.setLayoutManager(new GridLayoutManager(context, spanCount));
            // The cells are rebound on notify calls; without change animations they do not blink.
            ((SimpleItemAnimator) menuRv.getItemAnimator()).setSupportsChangeAnimations(false);

            // The adapter receives the item count and the callback that binds each cell.
            FragmentMenuAdp menuAdp = new FragmentMenuAdp(fragmentMenu, menuCount);
            menuRv.setAdapter(menuAdp);
            return new View_Menu(menuRv, menuAdp);
        }
    }
}
