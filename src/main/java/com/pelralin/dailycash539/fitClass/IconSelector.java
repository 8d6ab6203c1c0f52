/*
 * Builds a picker panel: a horizontally scrolling three-row grid of icons, with category buttons
 * (numbers, faces, other) and enter/delete keys. The constructor inflates the layout, installs the
 * grid adapter with faces preselected, then wires each button; if any wiring throws, the panel is
 * hidden. Category buttons swap the adapter's list and toggle the grid. Icon taps, enter and
 * delete go to the IconListener, the last two as prebuilt key-event pairs. Callers place getView()
 * in their own layout.
 */
package com.pelralin.dailycash539.fitClass;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelralin.dailycash539.R;
import com.pelralin.dailycash539.adapters.IconRvAdp;
import com.pelralin.dailycash539.viewHolder.ViewHolder_Icon;

import java.util.ArrayList;
import java.util.List;

public class IconSelector {
    private Context context;
    private IconListener iconListener;
    private RecyclerView iconRv;
    private IconRvAdp iconRvAdp;
    private TextViewAutoFit iconNumButton;
    private TextViewAutoFit iconFaceButton;
    private TextViewAutoFit iconOtherButton;
    private TextViewAutoFit iconEnterButton;
    private TextViewAutoFit iconDeleteButton;
    private View iconSelectView;

    /**
     * Indexed by numButton, faceButton and otherButton, so those must stay 0, 1 and 2 in the order
     * this array is built.
     */
    private View[] buttons;

    /**
     * Created once and reused on every press, so the listener receives the same event instances
     * each time.
     */
    private final KeyEvent keyDeleteDown = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
    private final KeyEvent keyDeleteUp = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL);
    private final KeyEvent keyEnterDown = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER);
    private final KeyEvent keyEnterUp = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER);

    /**
     * The number of grid rows, since the grid scrolls horizontally; convertNumberList depends on
     * it too.
     */
    private final int iconRvSpanCount = 3;
    /**
     * Marks padding cells in a reordered list; such cells are bound invisible with zero height.
     */
    private final String nullTag = "";

    private int numButton = 0;
    private int faceButton = 1;
    private int otherButton = 2;
    /**
     * -1 means no category is selected and the grid is hidden.
     */
    private int currentButton = -1;

    public IconSelector(Context context, IconListener iconListener) {
        this.context = context;
        this.iconListener = iconListener;
        // initView must run first, because setIconRvAdp needs iconRv and the buttons array in
        // place.
        initView();
        setIconRvAdp();
        try {
            setNumIconButton();
            setFaceIconButton();
            setOtherIconButton();
            setEnterIconButton();
            setDeleteIconButton();
        } catch (Exception e) {
            if (iconSelectView != null) {
                iconSelectView.setVisibility(View.GONE);
            }
        }
    }

    private void initView() {
        iconSelectView = View.inflate(context, R.layout.icon_select_layout, null);
        iconRv = iconSelectView.findViewById(R.id.iconSelect_rv);
        iconNumButton = iconSelectView.findViewById(R.id.iconSelect_numButton);
        iconFaceButton = iconSelectView.findViewById(R.id.iconSelect_faceButton);
        iconOtherButton = iconSelectView.findViewById(R.id.iconSelect_otherButton);
        iconEnterButton = iconSelectView.findViewById(R.id.iconSelect_enterButton);
        iconDeleteButton = iconSelectView.findViewById(R.id.iconSelect_deleteButton);
        // Margins come from dimension resources as pixel offsets: base on both sides, little at
        // the bottom.
        int m = context.getResources().getDimensionPixelOffset(R.dimen.base);
        int mLittle = context.getResources().getDimensionPixelOffset(R.dimen.little);
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        p.setMargins(m, 0, m, mLittle);
        iconSelectView.setLayoutParams(p);

        // Settings for RecyclerView
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, iconRvSpanCount, GridLayoutManager.HORIZONTAL, false);
        iconRv.setLayoutManager(gridLayoutManager);
        iconRv.setOverScrollMode(View.OVER_SCROLL_NEVER);
        iconRv.setHorizontalFadingEdgeEnabled(true);

        buttons = new View[]{iconNumButton, iconFaceButton, iconOtherButton};
        for (View button: buttons) {
            BackgroundEffect.setClickAlpha(button);
        }
    }

    public View getView() {
        return iconSelectView;
    }

    private void setIconRvAdp() {
        // Selecting faces here, before any click, shows the grid with faces highlighted; pressing
        // faces first then hides it.
        setButtonColor(faceButton);
        iconRvAdp = new IconRvAdp(IconUtils.ic_face) {
            @Override
            public void onBindViewHolder(@NonNull ViewHolder_Icon holder, final int position) {
                ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
                // Holders are recycled, so both branches reset height and visibility instead of
                // relying on the previous binding.
                if (icons.get(position).equals(nullTag)) {
                    holder.itemView.setVisibility(View.INVISIBLE);
                    params.height = 0;
                    holder.itemView.setLayoutParams(params);
                } else {
                    params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                    holder.itemView.setLayoutParams(params);
                    holder.itemView.setVisibility(View.VISIBLE);
                    super.onBindViewHolder(holder, position);
                    // Runs after the base adapter's binding, so this text replaces whatever it
                    // set.
                    holder.textImage.setText(IconUtils.transFormat(holder.context, icons.get(position)));
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // position is captured at bind time, and the click sends that item's
                            // string to the listener.
                            symbol(icons.get(position));
                        }
                    });
                }
            }
        };
        iconRv.setAdapter(iconRvAdp);
    }
    private void setNumIconButton() {
        // Labels the button with entry 39 of the number list, converted by IconUtils.transFormat.
        iconNumButton.setText(IconUtils.transFormat(context, IconUtils.ic_num.get(39)));
        iconNumButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setButtonColor(numButton);
                // Reordered so the numbers read across the rows rather than down the columns.
                List<String> numberList = convertNumberList(IconUtils.ic_num);
                refreshIconRvAdp(numberList);
            }
        });
    }
    private void setFaceIconButton() {
        iconFaceButton.setText(IconUtils.transFormat(context, IconUtils.ic_face.get(1)));
        iconFaceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setButtonColor(faceButton);
                refreshIconRvAdp(IconUtils.ic_face);
            }
        });
    }
    private void setOtherIconButton() {
        iconOtherButton.setText(IconUtils.transFormat(context, "[star]"));
        iconOtherButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setButtonColor(otherButton);
                refreshIconRvAdp(IconUtils.ic_other);
            }
        });
    }
    private void setEnterIconButton() {
        iconEnterButton.setText(IconUtils.transFormat(context, "[return]"));
        BackgroundEffect.setClickAlpha(iconEnterButton);
        iconEnterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iconListener.enter(keyEnterDown, keyEnterUp);
            }
        });
    }
    private void setDeleteIconButton() {
        iconDeleteButton.setText(IconUtils.transFormat(context, "[backspace]"));
        BackgroundEffect.setClickAlpha(iconDeleteButton);
        iconDeleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iconListener.delete(keyDeleteDown, keyDeleteUp);
            }
        });
    }

    private void setButtonColor(int button) {
        // Resets every category button to pale blue. It then either hides the grid (same button
        // clicked again) or shows it and highlights the new selection in light green.
        for (View b: buttons) {
            b.setBackgroundColor(context.getResources().getColor(R.color.colorPaleBlue));
        }
        if (currentButton == button) {
            iconRv.setVisibility(View.GONE);
            currentButton = -1;
        } else {
            iconRv.setVisibility(View.VISIBLE);
            currentButton = button;
            buttons[button].setBackgroundColor(context.getResources().getColor(R.color.colorLightGreen));
        }
    }
    private void symbol(String str) {
        // Of the three callbacks, only this one is null-checked.
        if (iconListener != null) {
            iconListener.symbol(str);
        }
    }

    private void refreshIconRvAdp(List<String> newIconList) {
        iconRvAdp.setIconList(newIconList);
        iconRvAdp.notifyDataSetChanged();
        // Scrolling to 0 after a refresh starts each category at its first column.
        iconRv.scrollToPosition(0);
    }
    /**
     * Reorders a list so that, when laid out column by column in iconRvSpanCount rows, it reads
     * row by row. dataRowsNumber is ceil(size / iconRvSpanCount) and becomes the number of
     * displayed columns. With 10 items it is 4, and the output takes indexes 0,4,8, 1,5,9, 2,6,–,
     * 3,7,– (– is nullTag). The grid then shows rows 0–3, 4–7, and 8,9 followed by two blanks.
     */
    private List<String> convertNumberList(List<String> oldList) {
        List<String> newList = new ArrayList<>();
        int listSize = oldList.size();
        int dataRowsNumber = listSize / iconRvSpanCount;
        if (listSize % iconRvSpanCount != 0) {
            dataRowsNumber++;
        }
        for (int re = 0; re < dataRowsNumber; re++) {
            for (int col = 0; col < iconRvSpanCount; col++) {
                // col × dataRowsNumber + re is the row-major index of displayed row col, column
                // re.
                int indexNumber = col * dataRowsNumber + re;
                // Cells past the end are padded, so every displayed column holds exactly
                // iconRvSpanCount entries.
                if (indexNumber >= listSize) {
                    newList.add(nullTag);
                } else {
                    newList.add(oldList.get(indexNumber));
                }
            }
        }
        return newList;
    }

    /**
     * Callbacks for the host: symbol receives a tapped icon's string, while enter and delete each
     * receive a matching down and up key event.
     */
    public interface IconListener {
        void symbol(String symbol);
        void enter(KeyEvent down, KeyEvent up);
        void delete(KeyEvent down, KeyEvent up);
    }
}
