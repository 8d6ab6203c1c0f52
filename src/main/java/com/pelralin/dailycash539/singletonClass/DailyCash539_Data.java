/*
 * Singleton store for the lottery draws. It starts a ParserLotteryData task with itself as the
 * result listener, retries failed loads, then tells registered observers, and derives statistics
 * from the period, date and number lists set through its setters. parserData and getResult share
 * loadingStatus and limitParserTimes, so only one load runs at a time and a failed load is retried
 * up to three more times. The statistic getters read numList directly. getNumProbability combines
 * them into a rounded score and rank for each number 1 to 39; it needs at least three draws and
 * treats the first entries as the most recent.
 */
package com.pelralin.dailycash539.singletonClass;

import android.util.Log;

import com.pelralin.dailycash539.ParserLotteryData;
import com.pelralin.dailycash539.interfaces.Observer;
import com.pelralin.dailycash539.interfaces.ResultListener;
import com.pelralin.dailycash539.interfaces.Subject;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class DailyCash539_Data implements Subject, ResultListener<Boolean> {
    /**
     * Created eagerly when the class loads; get() always returns this instance.
     */
    private static DailyCash539_Data dailyCash539_Data = new DailyCash539_Data();

    private List<Observer> listObservers = new ArrayList<>();

    private boolean loadingStatus;//解析與下載資料狀態
    /**
     * Retries left after a failed load; getResult takes one off per retry and restores it to 3
     * when it notifies.
     */
    private int limitParserTimes;//最多連線次數
    /**
     * Fixed at 300 and used as the divisor in every probability factor; getNumTotalScore uses its
     * own literal 300 instead.
     */
    private final int getPastCount;
    private List<Integer> periodList;//期別
    private List<String> dateList;//日期
    private List<List<Integer>> numList;//號碼清單
    /**
     * Built by setNumList; see there for how its inner lists relate to numList.
     */
    private List<List<Integer>> sortNumList;//號碼清單(排序過)

    private DailyCash539_Data() {
        getPastCount = 300;
        limitParserTimes = 3;
        loadingStatus = false;
    }

    @Override
    public void registerObserver(Observer observer) {
        // The list allows duplicates, so an observer registered twice gets update called twice per
        // notification.
        if (listObservers == null) listObservers = new ArrayList<>();
        listObservers.add(observer);
    }

    @Override
    public void unRegisterObserver(Observer observer) {
        if (listObservers == null) return;
        listObservers.remove(observer);
    }

    @Override
    public void notifyObservers(Object data) {
        if (listObservers == null) return;
        for (int i = 0; i < listObservers.size(); i++) {
            listObservers.get(i).update(this);
        }
    }

    public static DailyCash539_Data get() {
        return dailyCash539_Data;
    }

    public void parserData() {
        // The guard stops a second call from starting another task while one is pending; getResult
        // clears the flag before any retry so the retry is not blocked.
        if (loadingStatus) return;
        loadingStatus = true;
        new ParserLotteryData(this).execute();
    }

    @Override
    public void getResult(Boolean result) {
        // On failure with retries left, it logs and starts the parse again. Otherwise, whether the
        // load succeeded or the retries ran out, it resets the budget and notifies, so observers
        // should check isDataStatus. Example: five failures in a row mean one first attempt plus
        // three retries, then a notification without complete data.
        loadingStatus = false;
        if(!result && limitParserTimes > 0){
            String method = "DailyCash539_Data.getResult(Boolean result) : get data";
            Log.d("error", method+" failed");
            limitParserTimes--;
            parserData();
        }else {
            limitParserTimes = 3;
            notifyObservers(null);
        }
    }

    public int getCount() {
        int count = 0;
        if (isDataStatus()) {
            count = periodList.size();
        }
        return count;
    }

    public boolean isDataStatus() {//資料是否下載完成
        // Complete only when the period, date and number lists are all set and equally long;
        // sortNumList is not checked, and getCount and getListSize both depend on this.
        boolean load = periodList != null && dateList != null && numList != null;
        if (load) {
            load = periodList.size() == dateList.size() && periodList.size() == numList.size();
        }

        return load;
    }

    public boolean isLoadingStatus() {//資料是否正在解析與下載中
        return loadingStatus;
    }

    public int getListSize() {
        int size = 0;
        if (isDataStatus()) {
            size = numList.size();
        }
        return size;
    }

    public List<Integer> getPeriodList() {
        return periodList;
    }

    public void setPeriodList(List<Integer> periodList) {
        this.periodList = periodList;
    }

    public List<String> getDateList() {
        return dateList;
    }

    public void setDateList(List<String> dateList) {
        this.dateList = dateList;
    }

    public List<List<Integer>> getSortNumList() {
        return sortNumList;
    }

    public void setNumList(List<List<Integer>> numList) {
        this.numList = numList;
        // The ArrayList copy constructor copies only the outer list, so the inner lists are shared
        // with numList and sorting them here also reorders numList's entries.
        this.sortNumList = new ArrayList<>(numList);

        for (int i = 0; i < this.sortNumList.size(); i++) {
            Collections.sort(this.sortNumList.get(i));
        }
    }

    /**
     * 取得號碼開出總計
     * @return List<Integer> (長度 40)
     */
    public List<Integer> getNumTotalOpen() {
        // The index is the drawn number itself, so slot 0 stays unused and a number above 39 would
        // throw IndexOutOfBoundsException. Example: the draw 3, 15, 22, 31, 39 adds one to slots
        // 3, 15, 22, 31 and 39.
        List<Integer> numTotalOpen = new ArrayList<>();
        for (int i = 0; i < 40; i++) {
            numTotalOpen.add(0);
        }
        for (int x = 0; this.numList != null && x < this.numList.size(); x++) {
            for (int y = 0; y < this.numList.get(x).size(); y++) {
                int number = this.numList.get(x).get(y);
                numTotalOpen.set(number, numTotalOpen.get(number)+1);
            }
        }
        return numTotalOpen;
    }

    /**
     * 取得總分計
     * @return List<Integer>(長度 300)
     */
    public List<Integer> getNumTotalScore() {
        // Entry x is the sum of draw x, for example 3+15+22+31+39 = 110. Slots past the number of
        // draws stay 0, and more than 300 draws would throw on set.
        List<Integer> numTotalScore = new ArrayList<>();
        for (int i = 0; i < 300; i++) {
            numTotalScore.add(0);
        }
        for (int x = 0; this.numList != null && x < this.numList.size(); x++) {
            int total = 0;
            for (int y = 0; y < this.numList.get(x).size(); y++) {
                total += this.numList.get(x).get(y);
            }
            numTotalScore.set(x, total);
        }
        return numTotalScore;
    }

    /**
     * 取得尾數開出總計
     * @return List<Integer> (長度 10)
     */
    public List<Integer> getLastNumTotal() {
        List<Integer> lastNumTotal = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            lastNumTotal.add(0);
        }
        for (int x = 0; this.numList != null && x < this.numList.size(); x++) {
            for (int y = 0; y < this.numList.get(x).size(); y++) {
                // Example: 27 and 37 both count toward slot 7.
                int lastNumber = this.numList.get(x).get(y) % 10;
                lastNumTotal.set(lastNumber, lastNumTotal.get(lastNumber)+1);
            }
        }
        return lastNumTotal;
    }

    /**
     * 取得號碼未開總計
     * @return List<Integer>(長度 40)
     */
    public List<Integer> getNumNotOpenGrandTotal() {
        List<Integer> numNotOpenGrandTotal = new ArrayList<>();
        for (int i = 0; i < 40; i++) {
            numNotOpenGrandTotal.add(0);
        }
        // For each number from 1 to 39, counts the consecutive draws from the start of numList
        // that lack it and stops at the first draw that holds it. Example: a number missing from
        // draws 0 and 1 but present in draw 2 gets 2; a number never drawn gets the full list
        // size.
        for (int num = 1; num < numNotOpenGrandTotal.size(); num++) {
            for(int x = 0; this.numList != null && x < this.numList.size(); x++) {
                if (!this.numList.get(x).contains(num)) {//當號碼未開出就一直加號碼未開加總
                    numNotOpenGrandTotal.set(num, numNotOpenGrandTotal.get(num)+1);
                }else {
                    break;
                }
            }
        }
        return numNotOpenGrandTotal;
    }

    /**
     * 取得各號碼的開出機率
     * @return List<Map<String,Object>> 裡面包含 number(號碼)、probability(開出機率)、rank(機率排名)
     */
    public List<Map<String, Object>> getNumProbability() {
        //號碼未開獎機率因數
        List<Float> numNotOpenProbability = new ArrayList<>();
        numNotOpenProbability.add(0f);
        //取得號碼未開加總
        List<Integer> numNotOpenGrandTotal = getNumNotOpenGrandTotal();
        // Gap factor = gap * 10 / 300 + 1; for example, a gap of 30 gives 2.0. The placeholder at
        // index 0 keeps the indices equal to the numbers.
        for (int i = 1; i < numNotOpenGrandTotal.size(); i++) {
            //號碼未開獎機率因數 = (號碼未開加總 * 10 / 過去期數) + 1
            float probability = (float)(numNotOpenGrandTotal.get(i) * 10) / getPastCount + 1f;
            numNotOpenProbability.add(probability);
        }

        //號碼開出機率因數
        List<Float> numTotalOpenProbability = new ArrayList<>();
        numTotalOpenProbability.add(0f);
        //取得號碼開出總計
        List<Integer> numTotalOpen = getNumTotalOpen();
        // Frequency factor = times drawn / 300 + 1; for example, 45 draws give 1.15.
        for (int i = 1; i < numTotalOpen.size(); i++) {
            //號碼開出機率因數= (號碼開出總數 / 過去期數) + 1
            float probability = (float)(numTotalOpen.get(i)) / getPastCount + 1f;
            numTotalOpenProbability.add(probability);
        }

        //尾數開出機率因數
        List<Float> numLastProbability = new ArrayList<>();
        //取得尾數開出總計
        List<Integer> numLastTotal = getLastNumTotal();
        //(修正) 尾數 0 總計 - 115 + 153
        numLastTotal.set(0, numLastTotal.get(0) - 115 + 153);
        // Last-digit factor = 300 / digit total / 100 + 1, with digit 0's total first raised by a
        // net 38; for example, a total of 150 gives 1.02. A higher count gives a smaller factor.
        for (int i = 0; i < numLastTotal.size(); i++) {
            //尾數開出機率因數 = (過去期數 / 尾數開出總計) / 100 + 1
            float probability = (float)(getPastCount) / numLastTotal.get(i) / 100f + 1f;
            numLastProbability.add(probability);
        }

        //最近期數(3)總分
        List<Integer> lastScoreTotal = new ArrayList<>();
        // Sums of the first three draws. numList must hold at least three, and the list stays
        // empty when numList is null.
        for (int x = 0; this.numList != null && x < 3; x++) {
            int total = 0;
            for (int y = 0; y < this.numList.get(x).size(); y++) {
                total += this.numList.get(x).get(y);
            }
            lastScoreTotal.add(total);
        }
        // Averages the three sums after pushing the newest one 15 further out when it lies outside
        // 90–110. It then reuses the list as two flags: index 0 for an average above 110, index 1
        // for one below 90. Example: 120, 100, 95 becomes 135+100+95 = 330, average 110, so both
        // flags are 0.
        f:{
            //最近一期 > 110 或 90 > 最近一期
            float total = lastScoreTotal.get(0);
            if(total > 110)total+= 15;
            else if(90 > total)total-= 15;
            for (int i = 1; i < lastScoreTotal.size(); i++) {
                total+= lastScoreTotal.get(i);
            }
            int lastViewCount = 3;//看幾期
            //取得平均分
            total = total / lastViewCount;
            lastScoreTotal.clear();
            lastScoreTotal.add(110 < total? 1 : 0);//是否偏很高
            lastScoreTotal.add(90 > total? 1 : 0);//是否偏很低
        }//end f
        //顯示號碼(以此號碼為起點)
        int startNumber = 1;

        //所有號碼開出機率
        List<Map<String, Object>> numStatistics = new ArrayList<>();
        Map<String, Object> numData;

        // Placeholder for number 0 so that, after the final sort by number, each list index equals
        // its number; it also gets a rank.
        numData = new HashMap<>();
        numData.put("number", 0);//號碼
        numData.put("probability", 0f);//號碼機率
        numStatistics.add(numData);

        f:{
            //設定號碼開出機率
            for (int i = startNumber; i <= 39; i++) {
                //計算號碼開出機率
                float base = numNotOpenProbability.get(i) + 12.820514f;
                // Example for number 5 with gap factor 2.0, frequency factor 1.15 and last-digit
                // factor 1.02: base 14.820514, prob 12.887, prob2 15.117, average 14.002, rounded
                // to 14.0.
                float prob = base / numTotalOpenProbability.get(i);
                float prob2 = base * numLastProbability.get(i % 10);
                //是否執行補正
                boolean upProb = false;//提升 2% 機率
                //左邊號碼機率補正
                if (i <= 13 && lastScoreTotal.get(0) == 1) {
                    upProb = true;
                }else
                    //右邊號碼機率補正
                    if (i >= 27 && lastScoreTotal.get(1) == 1) {
                        upProb = true;
                    }else if(lastScoreTotal.get(0) != 1 && lastScoreTotal.get(1) != 1 && 13 < i && 27 > i){
                        upProb = true;
                    }

                prob = (prob + prob2) / 2f;
                if(upProb)prob*=1.02f;

                //取到小數點第一位
                prob = Float.valueOf(new DecimalFormat("#.#", new DecimalFormatSymbols(Locale.US)).format(prob));
                numData = new HashMap<>();
                numData.put("number", i);
                numData.put("probability", prob);
                numStatistics.add(numData);
            }
        }//end f

        //機率由大排到小
        Collections.sort(numStatistics, new Comparator<Map<String, Object>>() {
            // Descending by probability. Collections.sort is stable, so equal probabilities keep
            // their ascending number order.
            public int compare(Map<String, Object> map1, Map<String, Object> map2) {
                Float f1 = (Float)map1.get("probability");
                Float f2 = (Float)map2.get("probability");
                return f2.compareTo(f1);
            }
        });

        // Rank 0 is the highest probability; the number-0 placeholder has probability 0 and ranks
        // below every positive entry.
        for (int i = 0; i < numStatistics.size(); i++) {
            //給予排名
            numStatistics.get(i).put("rank", i);
        }

        //依據號碼由小排到大
        Collections.sort(numStatistics, new Comparator<Map<String, Object>>() {
            // Restores number order, so the caller can index the result by number.
            public int compare(Map<String, Object> map1, Map<String, Object> map2) {
                Integer i1 = (Integer) map1.get("number");
                Integer i2 = (Integer) map2.get("number");
                return i1.compareTo(i2);
            }
        });

        return numStatistics;
    }

    public int getPastCount() {
        return getPastCount;
    }
}
