/*
 * Keeps the per-position ball images and the chosen ball numbers for a grid of count balls. A tap
 * calls toggleSelection, which updates selected, rebuilds images from selected, and asks for
 * redraws. bindContent then shows the image at each position. The numbers in selected are adapter
 * positions shifted by one when oneBased is set.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

public class BallSelectAdapter extends RecyclerAdapter {
    /**
     * One drawable resource per zero-based position, refilled with gray by resetImages before
     * selected balls are marked.
     */
    public ArrayList<Integer> images = new ArrayList<>();
    /**
     * Ball numbers, each equal to position plus 1 when oneBased; the multi-select path keeps them
     * sorted.
     */
    public ArrayList<Integer> selected = new ArrayList<>();

    public final int grayBallRes = BallDrawables.ball_gray;
    public int baseBallRes = BallDrawables.ball_base;

    /**
     * When 1, a tap on a new ball replaces the current choice instead of being refused.
     */
    public byte maxSelections = 39;
    public boolean oneBased = true;
    public int count = 39;

    /**
     * count is set before resetImages so the image list length matches the grid size.
     */
    public BallSelectAdapter(int count) {
        this.count = count;
        resetImages();
    }

    @Override
    public final int getItemCount() {
        return count;
    }

    @Override
    public void onBindViewHolder(HolderBase holderBase, int i) {
        this.bindItem((ItemViewHolder) holderBase, i);
    }

    public final void resetImages() {
        ArrayList<Integer> localArrayList = this.images;
        localArrayList = localArrayList == null ? (this.images = new ArrayList()) : localArrayList;
        localArrayList.clear();

        // Example: count 39 gives 39 gray entries for positions 0 to 38.
        for (int i = 0; i < count; ++i) {
            this.images.add(grayBallRes);
        }
    }

    public void bindItem(ItemViewHolder itemViewHolder, int i) {
        this.bindContent(itemViewHolder);
        itemViewHolder.itemView.setOnClickListener(new TaggedClickListener(this, itemViewHolder, (byte) 1));
    }

    public void toggleSelection(ItemViewHolder itemViewHolder) {
        // Example: with oneBased true, position 4 is ball number 5.
        int idx = itemViewHolder.getPosition() + (oneBased ? 1 : 0);
        int i = this.selected.indexOf(idx);
        // In single-selection mode a second tap on the selected ball changes nothing
        if (i >= 0 && this.maxSelections == 1)
            return;

        if (i >= 0) {
            this.selected.remove(i);
        } else if (this.selected.size() + 1 > this.maxSelections && this.maxSelections == 1) {
            // Single-selection replacement: each old ball is removed and its position redrawn
            // before the new number is added.
            while(this.selected.size() > 0) {
                this.notifyItemChanged((Integer)this.selected.get(0) - (oneBased ? 1 : 0));
                this.selected.remove(0);
            }

            this.selected.add(idx);
        } else {
            // Multi-select refuses the tap once the limit is reached, so with 39 of 39 chosen a
            // further ball is ignored.
            if (this.selected.size() + 1 > this.maxSelections)
                return;

            this.selected.add(idx);
            Collections.sort(this.selected);
        }

        // Rebuilding from gray returns deselected balls to gray before the selected ones are
        // marked.
        this.resetImages();

        for (int j = 0; j < this.selected.size(); ++j) {
            // The offset is subtracted to turn a ball number back into a list index.
            this.images.set(this.selected.get(j) - (oneBased ? 1 : 0),  this.baseBallRes);
        }

        this.notifyItemChanged(itemViewHolder.getPosition());
    }

    public void bindContent(ItemViewHolder itemViewHolder) {
        String text = String.format( Locale.getDefault(), "", itemViewHolder.getPosition() + (oneBased ? 1 : 0));
        itemViewHolder.textView.setText(text);
        itemViewHolder.imageView.setImageResource(this.images.get(itemViewHolder.getPosition()));
    }

    /**
     * Keeps the field default count of 39.
     */
    public BallSelectAdapter() {
        resetImages();
    }
}
