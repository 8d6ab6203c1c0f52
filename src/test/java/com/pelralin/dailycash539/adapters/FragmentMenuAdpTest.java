/*
 * Checks how many cells the menu RecyclerView from View_Menu.Builder lays out and what each one
 * shows. showMenu builds the menu and forces a measure and layout 1080 px wide, so view holders
 * exist without a window. title then reads the text the FragmentMenu callback bound at a position.
 */
package com.pelralin.dailycash539.adapters;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.pelralin.dailycash539.viewHolder.ViewHolder_FragmentMenu;
import com.pelralin.dailycash539.viewHolder.View_Menu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FragmentMenuAdpTest {

    private View_Menu showMenu(View_Menu.Builder builder) {
        View_Menu menu = builder.build();
        // The width is exact and the height is capped at 1920, so the list takes only the height
        // its rows need and all cells are laid out in one pass.
        menu.menuRv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        menu.menuRv.layout(0, 0, 1080, menu.menuRv.getMeasuredHeight());
        return menu;
    }

    private String title(View_Menu menu, int position) {
        ViewHolder_FragmentMenu holder =
                (ViewHolder_FragmentMenu) menu.menuRv.findViewHolderForAdapterPosition(position);
        // findViewHolderForAdapterPosition returns null for a position that was not laid out, so a
        // missing cell fails here with an exception, not a wrong title.
        return holder.titleText.getText().toString();
    }

    @Test
    public void menuShowsTheCellsTheScreenFills() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The callback writes each holder's adapter position into its title, which shows exactly
        // which positions were bound.
        FragmentMenuAdp.FragmentMenu screen =
                holder -> holder.titleText.setText("menu " + holder.getAdapterPosition());

        // The screens' menus (e.g. AnalysisFragment) bind six positions without setting a count.
        View_Menu menu = showMenu(new View_Menu.Builder(activity, screen));
        // With the default builder, six children are laid out, for positions 0 to 5.
        assertEquals(6, menu.menuRv.getChildCount());
        assertEquals("menu 0", title(menu, 0));
        assertEquals("menu 5", title(menu, 5));

        // UserOption sets the count to the size of its own menu list.
        menu = showMenu(new View_Menu.Builder(activity, screen).setMenuCount(3).setSpanCount(3));
        // setMenuCount(3) cuts the adapter down to three cells, positions 0 to 2.
        assertEquals(3, menu.menuRv.getChildCount());
        assertEquals("menu 2", title(menu, 2));
    }
}
