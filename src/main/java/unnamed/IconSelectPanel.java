/*
 * Inflates a panel with a horizontally scrolling two-row icon grid and five buttons. Three are
 * tabs that show or hide the grid, and the other two are enter and delete. The constructor finds
 * the views, styles the buttons, selects tab 1 and attaches a ResultAdapter over the face icon
 * list. Clicks go to IconButtonClickListener with codes 0 to 4, one per button. setSelectedTab
 * keeps selectedIndex matching the highlighted tab. The four KeyEvent fields hold key-down and
 * key-up events for the delete (67) and enter (66) keycodes.
 */
package unnamed;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelralin.dailycash539.R;
import com.pelralin.dailycash539.fitClass.IconUtils;
import com.pelralin.dailycash539.fitClass.TextViewAutoFit;

public final class IconSelectPanel {
    public final KeyEvent deleteDown = new KeyEvent(0, 67);
    public final KeyEvent deleteUp = new KeyEvent(1, 67);
    public final KeyEvent enterDown = new KeyEvent(0, 66);
    public final KeyEvent enterUp = new KeyEvent(1, 66);
    public final ResultAdapter adapter;
    public final boolean noKeyboard = true;
    public final byte spanCount = 2;
    public final RecyclerView iconList;
    public final TextViewAutoFit numButton;
    public final TextViewAutoFit faceButton;
    public final TextViewAutoFit otherButton;
    public final TextViewAutoFit enterButton;
    public final TextViewAutoFit deleteButton;
    public final Context context;
    public final View rootView;
    public final View[] buttons;
    public final IconSelectListener listener;
    /**
     * Index into buttons of the highlighted tab, or -1 when no tab is selected and the grid is
     * hidden.
     */
    public int selectedIndex;

    public IconSelectPanel(gk0 context, IconSelectListener listener) {
        selectedIndex = -1;
        this.context = context;
        this.listener = listener;
        rootView = View.inflate(context, R.layout.icon_select_layout, null);
        iconList = rootView.findViewById(R.id.iconSelect_rv);
        numButton = rootView.findViewById(R.id.iconSelect_numButton);
        faceButton = rootView.findViewById(R.id.iconSelect_faceButton);
        otherButton = rootView.findViewById(R.id.iconSelect_otherButton);
        enterButton = rootView.findViewById(R.id.iconSelect_enterButton);
        deleteButton = rootView.findViewById(R.id.iconSelect_deleteButton);
        int base = context.getResources().getDimensionPixelOffset(R.dimen.base);
        int little = context.getResources().getDimensionPixelOffset(R.dimen.little);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
        params.setMargins(base, 0, base, little);
        rootView.setLayoutParams(params);
        // A span count of 2 with horizontal orientation lays the icons out in two rows that scroll
        // sideways.
        iconList.setLayoutManager(new GridLayoutManager(context, spanCount, GridLayoutManager.HORIZONTAL, false));
        // Mode 2 is OVER_SCROLL_NEVER, which removes the overscroll glow at the list ends.
        iconList.setOverScrollMode(2);
        iconList.setHorizontalFadingEdgeEnabled(true);
        // Only the three tabs go into buttons, so setSelectedTab recolors and indexes just those.
        // Enter and delete are styled separately below.
        buttons = new View[]{numButton, faceButton, otherButton};
        for (int i = 0; i < buttons.length; i++) {
            ViewUtils.applyButtonStyle(buttons[i]);
        }
        // noKeyboard is always true, so tab 1 (faces) starts selected with the grid visible.
        // Because selectedIndex is still -1, this call selects the tab instead of toggling it off.
        setSelectedTab(noKeyboard ? 1 : 0);
        adapter = new ResultAdapter(this, IconUtils.ic_face);
        iconList.setAdapter(adapter);
        // If any label or listener setup throws, for example an out-of-range index into an icon
        // list, the whole panel is hidden instead of being shown half built.
        try {
            numButton.setText(IconUtils.transFormat(this.context, IconUtils.ic_num.get(39)));
            numButton.setOnClickListener(new IconButtonClickListener(this, (byte) 0));
            faceButton.setText(IconUtils.transFormat(this.context, IconUtils.ic_face.get(1)));
            faceButton.setOnClickListener(new IconButtonClickListener(this, (byte) 1));
            otherButton.setText(IconUtils.transFormat(this.context, "[star]"));
            otherButton.setOnClickListener(new IconButtonClickListener(this, (byte) 2));
            enterButton.setText(IconUtils.transFormat(this.context, "[return]"));
            ViewUtils.applyButtonStyle(enterButton);
            enterButton.setOnClickListener(new IconButtonClickListener(this, (byte) 3));
            deleteButton.setText(IconUtils.transFormat(this.context, "[backspace]"));
            ViewUtils.applyButtonStyle(deleteButton);
            deleteButton.setOnClickListener(new IconButtonClickListener(this, (byte) 4));
        } catch (Exception e) {
            if (rootView != null) {
                rootView.setVisibility(View.GONE);
            }
        }
    }

    public final void setSelectedTab(int index) {
        // Every tab is first reset to pale blue, so at most one stays green. index must be 0 to 2
        // unless it equals selectedIndex, or buttons[index] throws.
        for (View button : buttons) {
            button.setBackgroundColor(context.getResources().getColor(R.color.colorPaleBlue));
        }
        // Picking the tab that is already selected hides the grid and clears the selection, so a
        // second tap toggles it off. For example, selectedIndex 1 and index 1 give -1 and leave
        // all tabs pale blue.
        if (selectedIndex == index) {
            iconList.setVisibility(View.GONE);
            selectedIndex = -1;
            return;
        }
        iconList.setVisibility(View.VISIBLE);
        selectedIndex = index;
        buttons[index].setBackgroundColor(context.getResources().getColor(R.color.colorLightGreen));
    }
}
