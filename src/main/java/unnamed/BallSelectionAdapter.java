/*
 * Shows stored draws as rows of five numbers, each with a period and a date, under a top row dated
 * the workday after the first stored date, and searches the history for numbers to suggest in that
 * top row. loadData copies the store's lists and inserts a placeholder row 0, so row i shows
 * stored entry i - 1; the bind methods read rows, dates, periods and ballColors by position.
 * findCandidates repeats loadData, generateRandomPicks, sorting, buildPaths and filterCandidates
 * until the candidate count fits. It then runs colorPaths and markCandidates to fill ballColors
 * and row 0 before calling back. Each step reads what the previous one left in the shared fields,
 * so this order is required.
 */
package unnamed;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;

import com.pelralin.dailycash539.R;
import com.pelralin.dailycash539.fitClass.TextViewAutoFit;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public final class BallSelectionAdapter
        extends BaseRowRenderer {
    /**
     * Drawable ids, one list per row, matching rows in shape; bindBalls reads it, initColors
     * resets it, and colorPaths and markCandidates overwrite entries.
     */
    public ArrayList ballColors;
    public ArrayList candidates;
    /**
     * Drawable id that every ball gets when loadData resets the colors.
     */
    public int initialColor;
    /**
     * When buildPaths finds fewer paths than this, filterCandidates does nothing and leaves
     * candidates null, so findCandidates retries.
     */
    public byte minPathCount;
    /**
     * Each path is a list of [row, column, number] entries, one per pick, in pick order.
     */
    public ArrayList paths;
    /**
     * Each pick is a [row index, number] pair taken from rows 1 to 5.
     */
    public ArrayList randomPicks;

    @Override
    public final int getRowCount() {
        if (rows == null) {
            return 0;
        }
        return rows.size();
    }

    @Override
    public final void loadData() {
        LotteryDataStore lotteryDataStore = LotteryDataStore.INSTANCE;
        // If the store is not ready, the earlier lists and colors stay as they were.
        if (!lotteryDataStore.isReady()) {
            return;
        }


        // Clearing these means an attempt that ends early cannot leave over results from the
        // previous attempt.
        paths = null;
        candidates = null;
        dates = new ArrayList(lotteryDataStore.dates);
        rows = new ArrayList(lotteryDataStore.numbers);
        periods = new ArrayList(lotteryDataStore.periods);
        ArrayList content = new ArrayList();
        for (int i = 0; i < 5; i++) {
            content.add(Integer.valueOf(0));
        }
        // Placeholder row of five zeros, inserted at index 0, so row i shows dates and periods
        // entry i - 1; markCandidates later writes suggestions into it.
        rows.add(0, content);
        initColors(initialColor);
    }

    @Override
    public final void bindBackground(BallViewHolder viewHolder) {
        int position = viewHolder.getRowPosition();
        View view = viewHolder.rowView;
        // Row 0 gets its own tint; below it, even rows get the second tint and odd rows white.
        if (position == 0) {
            view.setBackgroundColor(view.getResources().getColor(R.color.colorLightGreen));
        } else if (viewHolder.getRowPosition() % 2 == 0) {
            view.setBackgroundColor(view.getResources().getColor(R.color.colorLightBlueGreen));
        } else {
            view.setBackgroundColor(-1);
        }
    }

    @Override
    public final void bindPeriod(BallViewHolder viewHolder) {
        SpannableStringBuilder ssb;
        if (viewHolder.getRowPosition() > 0) {
            // The last three characters are drawn red, so the period text must be at least three
            // characters long.
            String tempS = String.valueOf(periods.get(viewHolder.getRowPosition() - 1));
            ssb = new SpannableStringBuilder(tempS);
            int len = ssb.length();
            ForegroundColorSpan fgcSpan = new ForegroundColorSpan(Color.RED);
            ssb.setSpan(fgcSpan, len - 3, len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            viewHolder.periodText.setText(ssb);
        } else {
            String next;
            long nextWorkday;
            try {
                // Row 0 has no stored period, so one is derived from the workday after dates entry
                // 0: the digits from index 6 on are shown with the first three in red, and any
                // failure leaves the text empty.
                next = DrawDateHelper.nextWorkday((String) dates.get(0));
                nextWorkday = DrawDateHelper.getRocWeekOffset(next);
                String nextWorkday2 = Long.toString(nextWorkday);
                String tss = nextWorkday2.substring(6)+"";
                ssb = new SpannableStringBuilder(tss);
                ForegroundColorSpan fgcSpan = new ForegroundColorSpan(Color.RED);
                ssb.setSpan(fgcSpan, 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                viewHolder.periodText.setText(ssb);
            } catch (Exception e) {
                viewHolder.periodText.setText("");
            }
        }
        viewHolder.periodText.setGravity(81);
    }

    @Override
    public final void bindDate(BallViewHolder viewHolder) {
        SpannableStringBuilder ssb;
        String next;
        if (viewHolder.getRowPosition() > 0) {
            // The position is shifted by one because of the placeholder row at index 0.
            ssb = new SpannableStringBuilder((CharSequence) dates.get(viewHolder.getRowPosition() - 1));
        } else {
            try {
                next = DrawDateHelper.nextWorkday((String) dates.get(0));
                ssb = new SpannableStringBuilder(next);
            } catch (Exception e) {
                ssb = new SpannableStringBuilder("");
            }
        }
        // The whole date text gets a pale pink background, including the empty text shown when row
        // 0's date can't be derived.
        BackgroundColorSpan bgc = new BackgroundColorSpan(viewHolder.rowView.getResources().getColor(R.color.colorPalePink));
        ssb.setSpan(bgc, 0, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        viewHolder.dateText.setText(ssb);
        viewHolder.dateText.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
    }

    @Override
    public final void bindBalls(BallViewHolder viewHolder) {
        String nStr;
        int position = viewHolder.getRowPosition();
        TextViewAutoFit[] textViewAutoFitArr = viewHolder.ballTexts;
        List row = (List) rows.get(position);
        for (int i = 0; i < row.size(); i++) {
            if (position != 0) {
                nStr = String.format(Locale.getDefault(), "", row.get(i));
            } else {
                if((Integer) row.get(i) == 0)
                    nStr = "";
                else
                    nStr = String.format(Locale.getDefault(), "", row.get(i));
            }
            textViewAutoFitArr[i].setText(nStr);
            // A missing color entry is ignored and leaves that ball's image unchanged.
            try {
                viewHolder.ballImages[i].setImageResource((Integer) ((List) ballColors.get(position)).get(i));
            } catch(Exception e){}
        }
    }

    public final void generateRandomPicks() {
        // Pick count: 2 + floor(3 * random) gives 2, 3 or 4.
        int i = 2 + (int) (3.0D * Math.random());
        this.randomPicks = new ArrayList();
        while (this.randomPicks.size() < i) {
            ArrayList arrayList = new ArrayList();
            // Row index 1 to 5 (1 + floor(5 * random)), then that row's number at a random column
            // 0 to 4; rows needs at least six rows of five numbers.
            int workStart = (int) (1.0D + 5.0D * Math.random());
            Integer workLastColumn = (Integer) ((List) this.rows.get(workStart)).get((int) (5.0D * Math.random()));
            arrayList.add(Integer.valueOf(workStart));
            arrayList.add(workLastColumn);
            // Equal [row, number] pairs are skipped, so all picks differ.
            if (!this.randomPicks.contains(arrayList)) {
                this.randomPicks.add(arrayList);
            }
        }
    }

    public final void findCandidates(ResultCallback callbackTarget) {
        long startMs = System.currentTimeMillis();
        long nowMs;
        // Retries with fresh picks for up to three seconds until one to four candidates remain.
        do {
            // Reloading each round resets row 0, paths, candidates and colors. When time runs out,
            // the loop exits just after this reload with candidates null, so the callback receives
            // false.
            loadData();
            nowMs = System.currentTimeMillis();
            if (nowMs -startMs >= 3000L) break;
            generateRandomPicks();
            Collections.sort(this.randomPicks, new EntryFrequencyComparator((byte) 21));
            buildPaths();
            filterCandidates();
        } while (candidates == null || candidates.size() < 1 || this.candidates.size() == 5);
        if (this.candidates == null || this.candidates.size() < 1 || this.candidates.size() == 5) {
            callbackTarget.onResult(Boolean.valueOf(false));
            return;
        }
        // Colors are set from the paths first, because the candidate marks depend on which balls
        // already carry the path color.
        colorPaths();
        markCandidates();
        Boolean result = Boolean.valueOf(true);
        callbackTarget.onResult(result);
    }

    public final ArrayList getPathStarts() {
        ArrayList result = new ArrayList();
        int index = 0;
        // Returns an empty list when no paths have been built.
        while (this.paths != null) {
            if (index >= this.paths.size()) {
                break;
            }
            // Row index of the path's first entry.
            result.add(((List) ((List) this.paths.get(index)).get(0)).get(0));
            index += 1;
        }
        return result;
    }


    /**
     * Colors take the shape of rows, so call this after rows is set, including after the
     * placeholder row is added.
     */
    public final void initColors(int defaultColor) {
        ballColors = new ArrayList();
        for (int i = 0; i < rows.size(); i++) {
            ArrayList colorRow = new ArrayList();
            for (int j = 0; j < ((List) rows.get(i)).size(); j++) {
                colorRow.add(defaultColor);
            }
            ballColors.add(colorRow);
        }
    }

    // A path starts at a row holding the first pick and follows the row offsets between the picks.
    public final void buildPaths() {
        paths = new ArrayList();
        // Rows are scanned from the last index down, so paths are stored in descending order of
        // starting row; filterCandidates and markCandidates rely on the first path ending highest
        // and the last path lowest.
        int i = rows.size() - 1;
        while (i >= 0) {
            Integer value = (Integer) ((List) randomPicks.get(0)).get(1);
            int colIdx = ((List) rows.get(i)).indexOf(value);
            if (colIdx != -1) {
                ArrayList pathEntry = new ArrayList();
                ArrayList tempPaths = new ArrayList();
                pathEntry.add(Integer.valueOf(i));
                pathEntry.add(Integer.valueOf(colIdx));
                pathEntry.add(value);
                tempPaths.add(pathEntry);
                int currentRow = i;
                for (int Count = 1; Count < randomPicks.size(); Count++) {
                    // Each step moves by the gap between consecutive pick rows; e.g. with picks at
                    // rows 2 and 5, a start at row 10 looks for the second number in row 13.
                    currentRow += ((Integer) ((List) randomPicks.get(Count)).get(0)).intValue() - ((Integer) ((List) randomPicks.get(Count - 1)).get(0)).intValue();
                    Integer nextNum = ((Integer) ((List) randomPicks.get(Count)).get(1));
                    // A negative row index or a missing number ends this start without recording a
                    // path.
                    if (currentRow<0 ||(colIdx = ((List) rows.get(currentRow)).indexOf(nextNum)) == -1) {
                        break;
                    }
                    ArrayList entry = new ArrayList();
                    entry.add(Integer.valueOf(currentRow));
                    entry.add(Integer.valueOf(colIdx));
                    entry.add(nextNum);
                    tempPaths.add(entry);
                    // Only a path that matches every pick is kept.
                    if (Count == randomPicks.size() - 1)
                        paths.add(tempPaths);
                }
            }
            i--;
        }
    }

    public final void colorPaths() {
        if (candidates != null && candidates.size() != 0) {
            // All balls go black, then every ball on a path is set to ball_base.
            initColors(BallDrawables.ball_black);
            for (int p = 0; p < paths.size(); p++) {
                for (int e = 0; e < ((List) paths.get(p)).size(); e++) {
                    int row = (Integer) ((List) ((List) paths.get(p)).get(e)).get(0);
                    int col = (Integer) ((List) ((List) paths.get(p)).get(e)).get(1);
                    ((List) ballColors.get(row)).set(col, BallDrawables.ball_base);
                }
            }
        }
    }

    public final void markCandidates() {
        if (candidates != null && candidates.size() != 0) {
            // Offsets are measured from the end row of the last path, which is the lowest end, so
            // each offset is zero or more and the last path's own offset is 0.
            List lastPath = (List) paths.get(paths.size() - 1);
            int lastIdx = lastPath.size() - 1;
            List lastPoint = (List) lastPath.get(lastIdx);
            int lastRow = (Integer) lastPoint.get(0);
            for (int pathIdx = 0; pathIdx < paths.size(); pathIdx++) {
                int lastPointAlone = ((List) paths.get(pathIdx)).size() - 1;
                int pathRow = (Integer) ((List) ((List) paths.get(pathIdx)).get(lastPointAlone)).get(0);
                int offset = pathRow - lastRow;
                for (int ci = 0; ci < candidates.size(); ci++) {
                    int candidateRow = offset;
                    // For nonzero offsets, filterCandidates kept only numbers found in that row,
                    // so a column is found.
                    int candidateCol = ((List) rows.get(candidateRow)).indexOf(candidates.get(ci));
                    // Offset 0 is the placeholder row: candidate ci is written into slot ci and
                    // colored green.
                    if (candidateRow == 0) {
                        ((List) rows.get(0)).set(ci, (Integer) candidates.get(ci));
                        ((List) ballColors.get(0)).set(ci, BallDrawables.ball_green);
                    } else if ((Integer) ((List) ballColors.get(candidateRow)).get(candidateCol) == BallDrawables.ball_base) {
                        ((List) ballColors.get(candidateRow)).set(candidateCol, BallDrawables.ball_pink);
                    } else if ((Integer) ((List) ballColors.get(candidateRow)).get(candidateCol) != BallDrawables.ball_base) {
                        ((List) ballColors.get(candidateRow)).set(candidateCol, BallDrawables.ball_green);
                    }
                }
            }
        }
    }

    // Starts from the row given by the first and last path ends and keeps only numbers found in every path's shifted row.
    public final void filterCandidates() {
        // Leaves candidates null, which findCandidates treats as a failure and retries.
        if (paths.size() < minPathCount) {
            return;
        }
        List lastPath = (List) paths.get(paths.size() - 1);
        int lastIdx = lastPath.size() - 1;
        List lastPoint = (List) lastPath.get(lastIdx);
        int lastRow = (Integer) lastPoint.get(0);
        List firstPath = (List) paths.get(0);
        int firstIdx = firstPath.size() - 1;
        List firstPoint = (List) firstPath.get(firstIdx);
        int nextRow  = (Integer) firstPoint.get(0);
        // All paths share one shape, so first end minus last end equals the gap between their
        // starting rows. With a single path this is row 0, the five zeros, and findCandidates
        // rejects five candidates.
        this.candidates = new ArrayList((Collection) rows.get(nextRow-lastRow));
        for (int n = 0; n < paths.size(); n++) {
            int ci = candidates.size() - 1;
            // Walking backwards keeps each removal from shifting indexes that are not yet checked.
            while(ci>=0) {
                int lastPointAlone = ((List) paths.get(n)).size() - 1;
                int offset = (Integer) ((List) ((List) paths.get(n)).get(lastPointAlone)).get(0) - lastRow;
                // Offset 0 is the placeholder row and is not used to filter.
                if (offset != 0&&!((List) rows.get(offset)).contains(candidates.get(ci))) {
                    candidates.remove(ci);
                }
                ci--;
            }
        }
        if (candidates.size() > 1) {
            Collections.sort(candidates);
        }
    }

}
