/*
 * Lists past draws whose period label ends in a chosen number and highlights one ball number.
 * loadHistory copies the draw numbers, dates and period labels from the LotteryDataStore singleton
 * and keeps the indices of matching draws in drawIndices. It then counts how often each ball
 * appears among them and picks highlightNumber from the most frequent. The bind methods map a row
 * position through drawIndices to a draw. Until loadHistory succeeds, drawIndices is null and
 * getItemCount reports no rows.
 */
package unnamed;

import android.text.SpannableStringBuilder;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.pelralin.dailycash539.R;
import com.pelralin.dailycash539.fitClass.ImageViewAutoFit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class LotteryHistoryAdapter extends BaseRowRenderer {
    public int backgroundColorRes;
    public int period;
    public ArrayList drawIndices;
    public int highlightNumber;

    @Override
    public final int getItemCount() {
        ArrayList arrayList = this.drawIndices;
        if (arrayList == null) {
            return 0;
        }
        return arrayList.size();
    }

    @Override
    public final void loadHistory() {
        LotteryDataStore lotteryDataStore = LotteryDataStore.INSTANCE;
        // If the store has not loaded yet, nothing changes and no refresh is signalled.
        if (!lotteryDataStore.isLoaded()) {
            return;
        }
        this.drawNumbers = lotteryDataStore.drawNumbers;
        this.dateLabels = lotteryDataStore.dates;
        this.periodLabels = lotteryDataStore.periodLabels;
        this.drawIndices = new ArrayList();
        int i = 0;
        while (true) {
            ArrayList arrayList = this.drawNumbers;
            if (arrayList == null || i >= arrayList.size()) {
                break;
            }
            // Characters from index 8 onward are parsed as the period, so a label ending in "15"
            // at that position matches period 15. A label of eight or fewer characters throws
            // here.
            if (Integer.valueOf(((String) this.periodLabels.get(i)).substring(8)).intValue() == this.period) {
                this.drawIndices.add(Integer.valueOf(i));
            }
            i++;
        }
        HashMap hashMap = new HashMap();
        for (int i2 = 0; i2 < this.drawIndices.size(); i2++) {
            List list = (List) this.drawNumbers.get(((Integer) this.drawIndices.get(i2)).intValue());
            for (int i3 = 0; i3 < list.size(); i3++) {
                String num = ((Integer) list.get(i3)).toString();
                // Keys are the numbers as strings, so 7 is counted under "7"; the first occurrence
                // stores 1 and each later one adds 1.
                hashMap.put(num, Integer.valueOf(hashMap.get(num) == null ? 1 : ((Integer) hashMap.get(num)).intValue() + 1));
            }
        }
        ArrayList arrayList2 = new ArrayList(hashMap.entrySet());
        Collections.sort(arrayList2, new EntryFrequencyComparator((byte) 16));
        // keep only the entries that share the highest count
        int i4 = 0;
        while (true) {
            if (i4 >= arrayList2.size() || i4 + 1 >= arrayList2.size()) {
                break;
            }
            Map.Entry entry = (Map.Entry) arrayList2.get(i4);
            Map.Entry entry2 = (Map.Entry) arrayList2.get(i4 + 1);
            // Entry i+1 is dropped when its count is below entry i's, and i is held in place. With
            // counts sorted high to low, 3,3,2,1 becomes 3,3 after dropping the 2 and then the 1.
            if (((Integer) entry.getValue()).intValue() > ((Integer) entry2.getValue()).intValue()) {
                arrayList2.remove(entry2);
                i4--;
            }
            i4++;
        }
        // Ties are broken at random; with two top entries, Math.random()*2 truncates to index 0 or
        // 1.
        if (arrayList2.size() > 0) {
            this.highlightNumber = Integer.valueOf((String) ((Map.Entry) arrayList2.get((int) (Math.random() * arrayList2.size()))).getKey()).intValue();
        } else {
            // With no matching draws the map is empty. Math.random()*39 lies below 39, so adding 1
            // and truncating gives 1 through 39.
            this.highlightNumber = (int) ((Math.random() * 39.0d) + 1.0d);
        }
        notifyDataChanged();
    }

    @Override
    public final void applyRowBackground(BallViewHolder holder) {
        int position = holder.position();
        View view = holder.itemView;
        // Rows alternate: even positions are opaque white (-1 in ARGB), and odd ones use the
        // configured color resource.
        if (position % 2 == 0) {
            view.setBackgroundColor(-1);
        } else {
            view.setBackgroundColor(view.getResources().getColor(this.backgroundColorRes));
        }
    }

    @Override
    public final void bindDateLabel(BallViewHolder holder) {
        // The date's text is kept from index 6 on, so 12345678 gives "78". The period is padded to
        // width 2, so 5 prints as " 5".
        String format = String.format("%s期-%2s日", ((Integer) this.dateLabels.get(((Integer) this.drawIndices.get(holder.position())).intValue())).toString().substring(6), Integer.valueOf(this.period));
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(format);
        // Text before the dash is red (-65536) and text after it is blue (-16776961). Flag 33
        // makes both spans exclusive at each end, and gravity 81 means bottom, horizontally
        // centered.
        spannableStringBuilder.setSpan(new ForegroundColorSpan(-65536), 0, format.indexOf("-"), 33);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(-16776961), format.indexOf("-") + 1, format.length(), 33);
        holder.dateLabel.setText(spannableStringBuilder);
        holder.dateLabel.setGravity(81);
    }

    @Override
    public final void bindNumberLabel(BallViewHolder holder) {
        View view = holder.itemView;
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder((CharSequence) this.periodLabels.get(((Integer) this.drawIndices.get(holder.position())).intValue()));
        spannableStringBuilder.setSpan(new BackgroundColorSpan(view.getResources().getColor(R.color.colorPalePink)), 0, spannableStringBuilder.length(), 33);
        holder.numberLabel.setText(spannableStringBuilder);
        holder.numberLabel.setGravity(49);
    }

    @Override
    public final void bindBalls(BallViewHolder holder) {
        int intValue = ((Integer) this.drawIndices.get(holder.position())).intValue();
        // Each number gets a two-digit label, so 7 shows as 07, and a green ball when it equals
        // highlightNumber, gray otherwise. The holder's arrays need at least as many slots as the
        // draw has numbers.
        for (int i = 0; i < ((List) this.drawNumbers.get(intValue)).size(); i++) {
            int intValue2 = ((Integer) ((List) this.drawNumbers.get(intValue)).get(i)).intValue();
            holder.numberTexts[i].setText(String.format("%02d", ((List) this.drawNumbers.get(intValue)).get(i)));
            ImageViewAutoFit imageViewAutoFit = holder.ballImages[i];
            if (intValue2 == this.highlightNumber) {
                imageViewAutoFit.setImageResource(BallDrawables.ball_green);
            } else {
                imageViewAutoFit.setImageResource(BallDrawables.ball_gray);
            }
            holder.ballViews[i].setOnClickListener(new BallClickListener(this, holder, intValue2, (byte) 3));
        }
    }
}
