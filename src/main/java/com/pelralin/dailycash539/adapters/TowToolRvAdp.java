/*
 * Runs a pattern-overlay prediction over the draw history and renders it as a list. It copies the
 * sorted draws and inserts a five-zero placeholder at row 0 for the predicted draw, with a colour
 * grid the same shape as the rows. autoTow and reverseTow repeat a search for up to 3000 ms: pick
 * two to four numbers from rows 1 to 5, find every row offset where the same numbers reappear with
 * the same spacing, then intersect the rows those matches point to. On success the matched cells
 * are coloured, the result is written into row 0, and the listener is called synchronously. The
 * bind methods shift data lookups by one row to skip the placeholder.
 */
package com.pelralin.dailycash539.adapters;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;

import com.pelralin.dailycash539.R;
import com.pelralin.dailycash539.fitClass.DailyCash539Util;
import com.pelralin.dailycash539.interfaces.ResultListener;
import com.pelralin.dailycash539.singletonClass.DailyCash539_Data;
import com.pelralin.dailycash539.viewHolder.ViewHolder_HistoryListItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class TowToolRvAdp extends HistoryDataRvAdp {

    /**
     * Randomly picked [row, number] pairs, sorted so the entry with the largest row comes first.
     */
    private List<List<Integer>> selectedNum;
    /**
     * One group per start row where the whole pattern was found; each group holds a [row, column,
     * number] triple per selected number, and groups are ordered from the largest start row down.
     */
    private List<List<List<Integer>>> allNumPosition;
    /**
     * Numbers left after the intersection; null until towResult succeeds, and cleared again by
     * initNumData.
     */
    private List<Integer> towResultNum;

    // 球球的顏色陣列
    private List<List<Integer>> towBallColor;
    /**
     * Colour given to every cell on reload; towBallColor rows mirror numList rows, including the
     * placeholder row.
     */
    private int initBallColor = R.drawable.ball_gray;

    // 套疊工具的調整參數
    public static final int min = 2;
    public static final int max = 4;
    public static final int space = 5;
    /**
     * Fewest pattern matches towResult accepts before computing a result.
     */
    private int minGroupLimit = min;

    public TowToolRvAdp() {
        initNumData();
    }

    /**
     * 初始化與更新資料
     * 需透過個別的adapter來實作 初始化球號顏色
     */
    @Override
    public void initNumData() {
        // 防止空的資料集被加載
        if (!DailyCash539_Data.get().isDataStatus()) {
            // When data is not ready, every list keeps its previous contents, which are still null
            // right after construction.
            return;
        }

        // Clearing both results makes each search pass start empty, so a pass where towResult
        // returns early leaves towResultNum null and the loops retry.
        allNumPosition = null;
        towResultNum = null;

        initTowNumData();
        initTowBallColor(initBallColor);
    }

    /**
     * 初始化並封裝 所需的過度資料
     */
    private void initTowNumData() {
        // Only the outer lists are copied, so inserting row 0 leaves the singleton's lists
        // unchanged; inner rows are shared, and only the new row 0 is ever written.
        dateList = new ArrayList<>(DailyCash539_Data.get().getDateList());
        numList = new ArrayList<>(DailyCash539_Data.get().getSortNumList());
        periodList = new ArrayList<>(DailyCash539_Data.get().getPeriodList());

        List<Integer> temp = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            temp.add(0);
        }
        // Row 0 is the predicted draw, so numList row k matches dateList and periodList index k-1;
        // its zeros render as blank balls until a result fills them.
        numList.add(0, temp);
    }

    /**
     * 初始化球球顏色陣列
     */
    private void initTowBallColor(int ballColor) {
        // Builds a fresh grid with the same row and column counts as numList, every cell set to
        // ballColor.
        towBallColor = new ArrayList<>();

        for (int i = 0; i < numList.size(); i++) {
            List<Integer> row = new ArrayList<>();

            for (int j = 0; j < numList.get(i).size(); j++) {
                row.add(ballColor);
            }

            towBallColor.add(row);
        }
    }

    /**
     * TOW 套疊工具主程式
     */
    public void autoTow(ResultListener<Boolean> listener) {
        // The time check sits after the reload, so a pass stopped by time ends with towResultNum
        // null and reports false.
        long stime = System.currentTimeMillis();

        // Only a result of 1 to 4 numbers ends the loop; an empty result, or one where all five
        // numbers of the first intersected row survive, is retried.
        do {
            initNumData();
            if (System.currentTimeMillis() - stime >= 3000) {
                break;
            }
            autoSelectNum(min, max, space);
            sortSelectedNum();
            setTow();
            towResult();
        } while (towResultNum == null || towResultNum.size() < 1 || towResultNum.size() == 5);

        // Same test as the loop condition, telling a time-out from a found result; colouring runs
        // only on success because both colour steps read allNumPosition from the last pass.
        if (towResultNum == null || towResultNum.size() < 1 || towResultNum.size() == 5) {

            listener.getResult(false);

        } else {
            setTowGroupColor();
            setTowResultData();

            listener.getResult(true); // 成功結果
        }


    }

    /**
     * 反向搜尋工具
     * 重複隨機套疊, 直到結果包含指定數字
     * @param targetNum 指定的目標號碼
     */
    public void reverseTow(int targetNum, ResultListener<Boolean> listener) {
        // Same loop as autoTow with one more condition: the remaining numbers must include
        // targetNum, so with targetNum 17 a result of [3, 21] is rejected and retried until time
        // runs out.
        long stime = System.currentTimeMillis();

        do {
            initNumData();

            if (System.currentTimeMillis() - stime >= 3000) {
                break;
            }
            autoSelectNum(min, max, space);
            sortSelectedNum();
            setTow();
            towResult();
        } while (towResultNum == null || towResultNum.size() < 1 || towResultNum.size() == 5 || !towResultNum.contains(targetNum));

        if (towResultNum == null || towResultNum.size() < 1 || towResultNum.size() == 5 || !towResultNum.contains(targetNum)) {
            listener.getResult(false);

        } else {
            setTowGroupColor();
            setTowResultData();

            listener.getResult(true); // 成功結果
        }

    }

    /**
     * 隨機選取將要被組合的號碼
     */
    private void autoSelectNum(int min, int max, int space) {

        // Picks a count in [min, max]; with 2 and 4, Math.random() * 3 truncates to 0, 1 or 2.
        int num = min + (int) (Math.random() * (max - min + 1)); // 產出指定範圍的亂數

        selectedNum = new ArrayList<>();
        List<Integer> randomPosition;
        // List equality compares values, so the same row and number is never picked twice, though
        // one number taken from two rows counts twice.
        while (selectedNum.size() < num) {
            randomPosition = randomSelectNum(space);
            if (!selectedNum.contains(randomPosition)) {
                selectedNum.add(randomPosition);
            }
        }
    }

    /**
     * 以所設定的區間隨機選取一個號碼
     *
     * @return 回傳號碼所在列與號碼值
     * row ex: 1~space
     */
    private List<Integer> randomSelectNum(int space) {
        List<Integer> index = new ArrayList<>();

        // Row 0 is skipped because it holds the placeholder zeros; with space 5, rows 1 to 5 are
        // possible, and col assumes five numbers per draw.
        int row = 1 + (int) (Math.random() * space); // 產出 [1, space] 的亂數
        int col = (int) (Math.random() * 5); // 產出 [0, 5) 的亂數
        int num = numList.get(row).get(col);
        index.add(row);
        index.add(num);

        return index;
    }

    /**
     * 排序被選取的號碼
     */
    private void sortSelectedNum() {
        // Orders by row descending, then by number ascending within a row: [1,7],[3,25],[3,12]
        // becomes [3,12],[3,25],[1,7]. setTow relies on the first entry having the largest row, so
        // later offsets never raise the row.
        Collections.sort(selectedNum, new Comparator<List<Integer>>() {
            @Override
            public int compare(List<Integer> lo, List<Integer> ro) {
                if (lo.get(0).equals(ro.get(0))) {
                    return lo.get(1).compareTo(ro.get(1));
                } else {
                    return ro.get(0).compareTo(lo.get(0));
                }
            }
        });
    }

    /**
     * 對每個被選定的號碼做模式比對
     */
    private void setTow() {
        allNumPosition = new ArrayList<>();

        // Tries every row, from the last down to 0, as the place of the first selected number.
        int row = numList.size() - 1;
        int find;
        int startNum;
        int startRow;

        do {
            startNum = selectedNum.get(0).get(1);
            find = numList.get(row).indexOf(startNum);
            if (find != -1) {

                List<Integer> temp1;
                List<List<Integer>> numPosition = new ArrayList<>();

                // 記錄起始號碼的資訊
                startRow = row;
                temp1 = new ArrayList<>();
                temp1.add(row);
                temp1.add(find);
                temp1.add(startNum);
                numPosition.add(temp1);

                // 對被選取的號碼做模式比對
                for (int i = 1; i < selectedNum.size(); i++) {
                    // Keeps the picks' row spacing: for [3,12],[3,25],[1,7] and start row R, 25 is
                    // looked for in row R and 7 in row R-2.
                    row += selectedNum.get(i).get(0) - selectedNum.get(i - 1).get(0);
                    int targetNum = selectedNum.get(i).get(1);
                    // A row below 0 or a missing number abandons this start row; a group is kept
                    // only when the last pick also matches.
                    if (row < 0) {
                        break;
                    } else {
                        find = numList.get(row).indexOf(targetNum);
                        if (find == -1) {
                            break;
                        } else {
                            temp1 = new ArrayList<>();
                            temp1.add(row);
                            temp1.add(find);
                            temp1.add(targetNum);
                            numPosition.add(temp1);

                            if (i == selectedNum.size() - 1) {
                                allNumPosition.add(numPosition);
                            }
                        }
                    }
                }

                // Restores the start row before the decrement, since the inner loop moved row.
                row = startRow;
            }

            row--;
        } while (row >= 0);


    }

    /**
     * 從所有可能中取出套疊剩下的結果
     */
    private void towResult() {
        // Fewer than minGroupLimit matches leaves towResultNum null, which makes the callers
        // retry.
        if (allNumPosition.size() < minGroupLimit) {
            return;
        }

        // Every group shares the same row offsets, so end rows follow start rows and the last
        // group has the smallest end row, lastRow; subtracting it maps the last group to row 0 and
        // every other group to a row above 0.
        int lastRow = allNumPosition.get(allNumPosition.size() - 1).get(allNumPosition.get(allNumPosition.size() - 1).size() - 1).get(0);
        int topRow = allNumPosition.get(0).get(allNumPosition.get(0).size() - 1).get(0);

        // Starts from the row mapped from the first group and keeps only numbers present in every
        // other mapped row. For example, end rows 10, 7 and 2 give lastRow 2 and the intersection
        // of rows 8 and 5.
        towResultNum = new ArrayList<>(numList.get(topRow - lastRow));

        for (int i = 0; i < allNumPosition.size(); i++) {
            // Walks backward so removing an element does not skip the next one.
            for (int j = towResultNum.size() - 1; j >= 0; j--) {
                int end = allNumPosition.get(i).size() - 1;
                int row = allNumPosition.get(i).get(end).get(0) - lastRow;
                // Row 0 is the placeholder of zeros, so the last group's mapped row is left out of
                // the intersection.
                if (row != 0) {
                    if (!numList.get(row).contains(towResultNum.get(j))) {
                        towResultNum.remove(j);
                    }
                }
            }
        }

        if (towResultNum.size() > 1) {
            Collections.sort(towResultNum);
        }
    }

    /**
     * 上個顏色, 下個顏色
     * 將成功的號碼組合利用顏色標記出來
     * 與最後一筆的組合平行注色
     */
    private void setTowGroupColor() {

        if (towResultNum == null || towResultNum.size() == 0) {
            return;
        }
        // Every cell turns black, then each matched cell gets ball_base, which setTowResultData
        // reads to tell matched cells apart.
        initTowBallColor(R.drawable.ball_black);

        for (int i = 0; i < allNumPosition.size(); i++) {
            for (int j = 0; j < allNumPosition.get(i).size(); j++) {
                int row = allNumPosition.get(i).get(j).get(0);
                int col = allNumPosition.get(i).get(j).get(1);
                towBallColor.get(row).set(col, R.drawable.ball_base);
            }
        }
    }


    /**
     * 上個顏色, 下個顏色
     * 將成功的號碼設定顯示並注色到底部最後一筆的位置上
     */
    private void setTowResultData() {

        if (towResultNum == null || towResultNum.size() == 0) {
            return;
        }

        // Same row mapping as towResult, so the last group maps to row 0 and the others to the
        // rows the result was intersected from.
        int end = allNumPosition.get(allNumPosition.size() - 1).size() - 1;
        int lastRow = allNumPosition.get(allNumPosition.size() - 1).get(end).get(0);

        for (int i = 0; i < allNumPosition.size(); i++) {
            end = allNumPosition.get(i).size() - 1;
            int row = allNumPosition.get(i).get(end).get(0) - lastRow;
            for (int j = 0; j < towResultNum.size(); j++) {
                int pos = numList.get(row).indexOf(towResultNum.get(j));

                // Row 0 receives the result in order from column 0; with at most four numbers, the
                // remaining zeros stay blank in setNum.
                if (row == 0) {
                    numList.get(0).set(j, towResultNum.get(j));
                    towBallColor.get(0).set(j, R.drawable.ball_green);
                } else {
                    // Each result number is present in every mapped row other than 0, so pos is
                    // found; a cell that was part of a match turns pink, any other turns green.
                    if (towBallColor.get(row).get(pos) == R.drawable.ball_base) {
                        towBallColor.get(row).set(pos, R.drawable.ball_pink);
                    } else if (towBallColor.get(row).get(pos) != R.drawable.ball_base) {
                        towBallColor.get(row).set(pos, R.drawable.ball_green);
                    }
                }
            }
        }
    }

    /**
     * 回傳參與預測的號碼
     */
    public List<Integer> getTowResult() {
        // Collects the start row of each group, not a drawn number, or returns an empty list
        // before any search.
        List<Integer> towNum = new ArrayList<>();

        for (int i = 0; allNumPosition != null && i < allNumPosition.size(); i++) {
            towNum.add(allNumPosition.get(i).get(0).get(0));
        }

        return towNum;
    }

    /**
     * 取得比對成功的組合數目
     */
    public int getGroupCount() {
        // allNumPosition is null after initNumData until setTow runs, so this needs a completed
        // search.
        return allNumPosition.size();
    }

    /**
     * 取得預測完所剩下的號碼數目
     */
    public int getTowNumCount() {
        if (towResultNum == null) return 0;

        return towResultNum.size();
    }

    /**
     * 取得工具優化完成的預測號碼
     */
    public List<Integer> getTowResultNum() {
        // Returns the field itself, so callers share the adapter's list; it is null when no result
        // was found.
        return towResultNum;
    }

    /**
     * 設定交錯多彩背景顏色
     */
    @Override
    public void setBackgroundColor(ViewHolder_HistoryListItem viewHolder) {
        // Row 0 is the prediction row; the other rows alternate by position parity.
        if (viewHolder.getAdapterPosition() == 0) { // 初始化位置, 即預測號碼
            viewHolder.itemView.setBackgroundColor(viewHolder.itemView.getResources().getColor(R.color.colorLightGreen));
        } else if (viewHolder.getAdapterPosition() % 2 == 0) { // 偶數位置
            viewHolder.itemView.setBackgroundColor(viewHolder.itemView.getResources().getColor(R.color.colorLightBlueGreen));
        } else { // 奇數位置
            viewHolder.itemView.setBackgroundColor(Color.WHITE);
        }
    }

    @Override
    public void setInfo1(ViewHolder_HistoryListItem viewHolder) {
        if (viewHolder.getAdapterPosition() > 0) {
            // Position is reduced by one to skip the placeholder row; the last three characters
            // are coloured red.
            String period = String.valueOf(periodList.get(viewHolder.getAdapterPosition()-1));
            SpannableStringBuilder spannableString = new SpannableStringBuilder(period);
            spannableString.setSpan(new ForegroundColorSpan(Color.RED), spannableString.length()-3, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            viewHolder.info_1.setText(spannableString);
        } else {
            try {
                // Row 0 shows the period of the draw after the newest date, without its first six
                // digits and with the first three characters red; any exception falls back to a
                // fixed label.
                String specificPeriod = DailyCash539Util.getNextDate(dateList.get(0));
                long period = DailyCash539Util.getPeriod(specificPeriod);
                SpannableStringBuilder spannableString = new SpannableStringBuilder(Long.toString(period).substring(6)+"期拖出");
                spannableString.setSpan(new ForegroundColorSpan(Color.RED), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                viewHolder.info_1.setText(spannableString);
            } catch (Exception e) {
                viewHolder.info_1.setText("下期拖出");
            }
        }
        viewHolder.info_1.setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL);
    }

    @Override
    public void setInfo2(ViewHolder_HistoryListItem viewHolder) {
        SpannableStringBuilder spannableString;
        if (viewHolder.getAdapterPosition() > 0) {
            spannableString = new SpannableStringBuilder(dateList.get(viewHolder.getAdapterPosition()-1));
        } else {
            try {
                // Row 0 shows the date after the newest one, or empty text if that lookup throws.
                spannableString = new SpannableStringBuilder(DailyCash539Util.getNextDate(dateList.get(0)));
            } catch (Exception e) {
                spannableString = new SpannableStringBuilder("");
            }
        }
        spannableString.setSpan(new BackgroundColorSpan(viewHolder.itemView.getResources().getColor(R.color.colorPalePink)), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        viewHolder.info_2.setText(spannableString);
        viewHolder.info_2.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL);
    }

    @Override
    public void setNum(ViewHolder_HistoryListItem viewHolder) {

        int position = viewHolder.getAdapterPosition(); // 球位置
        List<Integer> numbs = numList.get(position); // 取得目前 numList 內的資料

        for (int i = 0; i < numbs.size(); i++) { // 對應每個球球位置

            // Row 0 shows zeros as blank, so unfilled result slots stay empty.
            if (position != 0) {
                viewHolder.ballNum[i].setText(String.format(Locale.getDefault(), "%02d", numbs.get(i)));
            } else {
                String str;
                if (numbs.get(i) == 0) {
                    str = "";
                } else {
                    str = String.format(Locale.getDefault(), "%02d", numbs.get(i));
                }
                viewHolder.ballNum[i].setText(str);
            }

            try {
                // Any exception from the colour lookup is swallowed, leaving the ball image
                // unchanged.
                viewHolder.ballImg[i].setImageResource(towBallColor.get(position).get(i)); // 設定球球顏色
            }catch (Exception e){
            }
        }
    }

    /**
     * 設定總共要顯示多少筆資料
     */
    @Override
    public int getItemCount() {
        // Counts the placeholder row, so the list shows one row more than the history.
        return numList == null ? 0 : numList.size();
    }
}
