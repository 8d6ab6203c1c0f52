/*
 * Ball grid adapter whose behavior depends on kind, with both kinds sharing
 * PredictionDialog.selections. Kind 0 shows the current selections as blue numbered balls. Kind 1
 * turns taps into toggles on that list, capped at five numbers kept in ascending order. Edits made
 * through kind 1 are what kind 0 displays when the same dialog rebinds.
 */
package unnamed;

import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

public final class NumberBallAdapter extends BallSelectAdapter {
    public final byte kind;
    public final PredictionDialog owner;

    public NumberBallAdapter(PredictionDialog owner, byte kind) {
        super(kind == 1 ? 0 : 5);
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onBindViewHolder(HolderBase holder, int position) {
        switch (this.kind) {
        case 0:
            bindViewHolder((ItemViewHolder) holder, position);
            return;
        default:
            super.onBindViewHolder(holder, position);
            return;
        }
    }

    @Override
    public void bindViewHolder(ItemViewHolder holder, int position) {
        switch (this.kind) {
        case 0:
            int index = holder.getIndex();
            ArrayList selections = this.owner.selections;
            int size = selections.size();
            View ballView = holder.ballView;
            String number;
            // Slots past the end of the selections are hidden (value 4) but still hold "00".
            // Filled slots are visible and zero-padded, so 7 shows as 07.
            if (index >= size) {
                ballView.setVisibility(4);
                number = "00";
            } else {
                ballView.setVisibility(0);
                number = String.format(Locale.getDefault(), "%02d", selections.get(holder.getIndex()));
            }

            holder.numberText.setText(number);
            holder.ballImage.setImageResource(BallDrawables.ball_blue);
            return;
        default:
            super.bindViewHolder(holder, position);
            return;
        }
    }

    @Override
    public void toggleSelection(ItemViewHolder holder) {
        switch (this.kind) {
        case 1:
            super.toggleSelection(holder);
            // Positions are zero-based while ball numbers start at 1, so position 0 toggles number
            // 1.
            int number = holder.getIndex() + 1;
            PredictionDialog owner = this.owner;
            ArrayList selections = owner.selections;
            if (selections.contains(number)) {
                // Looks up the index of a boxed Integer, so the number is removed as a value
                // rather than read as a position.
                selections.remove(selections.indexOf(Integer.valueOf(number)));
                owner.updateTitle();
            } else if (selections.size() + 1 > 5) {
                Toaster.make(owner.context, "\u4e0d\u80fd\u9078\u8d85\u904e 5 \u500b\u865f\u78bc").showFor(500L);
            } else {
                selections.add(Integer.valueOf(number));
                Collections.sort(selections);
                owner.updateTitle();
            }

            // Runs on every toggle, including refused ones.
            owner.coinAdapter.refresh();
            return;
        default:
            super.toggleSelection(holder);
            return;
        }
    }
}
