/*
 * Fragment that shows lottery number statistics as charts for one chosen menu mode at a time.
 * onCreateView builds five hidden charts inside a single LinearLayout, draws the appearance chart,
 * registers with LotteryDataStore and appends a RecyclerView menu. A menu click goes through
 * FeedClickListener to showMode, which hides the charts, records currentMode and redraws the
 * matching chart or charts from the store's counts. When the store reports a change,
 * showMode(currentMode) runs again, and onDestroyView unregisters the fragment. Each refresh
 * method makes its chart visible first and then returns early if the store is not ready.
 */
package unnamed;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.pelralin.dailycash539.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Implements DataObserver so the store can push changes here, and ItemBinder so the RecyclerView
 * builder hands the binding of menu rows to bindItem.
 */
public class LotteryStatsFragment extends FragmentBase implements DataObserver, ItemBinder {

    public View rootView;
    /**
     * Menu id last shown, which onDataChanged replays. It starts at 0 to match the appearance
     * chart drawn in onCreateView. showMode stores ids below 5 directly and stores 5 only for VIP
     * users, so the value stays within 0 to 5.
     */
    public int currentMode = 0;
    public LinearLayout chartContainer;
    public LineChartView appearanceChart;
    public LineChartView missingChart;
    public CombinedChartView tailChart;
    public CombinedChartView totalTrendChart;
    public LineChartView probabilityChart;

    /**
     * Text each chart shows while it has no data set.
     */
    public final String noDataText = "目前沒有資料";

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated layout's LinearLayout becomes the single container for all charts and the
        // menu list.
        rootView = inflater.inflate(R.layout.empty_linearlayout, container, false);

        chartContainer = rootView.findViewById(R.id.empty_linearLayout);
        // Replaces the inflated layout params so the container fills its parent.
        chartContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        // 已開期數
        appearanceChart = new LineChartView(requireContext());
        // Every chart starts GONE; showMode and the refresh methods switch only the needed charts
        // to VISIBLE.
        appearanceChart.setVisibility(View.GONE);
        // Weight 1.0 on each chart lets the visible charts share the container's space among
        // themselves.
        appearanceChart.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0F));

        appearanceChart.getAxisRight().a = false;
        appearanceChart.getDescription().a = false;
        appearanceChart.setTouchEnabled(true);
        appearanceChart.setDragEnabled(true);
        // Scaling and double-tap zoom are off while dragging stays on, so users pan through the
        // fixed visible x range that each refresh method sets.
        appearanceChart.setScaleEnabled(false);
        appearanceChart.setDoubleTapToZoomEnabled(false);
        appearanceChart.setNoDataText(noDataText);
        // Each chart is inserted at index 0, before the ones added earlier. The final order is
        // probability, total trend, tail, missing, appearance, followed by the menu list appended
        // last.
        chartContainer.addView(appearanceChart, 0);

        // 未開獎期數
        missingChart = new LineChartView(requireContext());
        missingChart.setVisibility(View.GONE);
        missingChart.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0F));
        missingChart.getAxisRight().a = false;
        missingChart.getDescription().a = false;
        missingChart.setTouchEnabled(true);
        missingChart.setDragEnabled(true);
        missingChart.setScaleEnabled(false);
        missingChart.setDoubleTapToZoomEnabled(false);
        missingChart.setNoDataText(noDataText);
        chartContainer.addView(missingChart, 0);

        // 尾數分析
        tailChart = new CombinedChartView(requireContext());
        tailChart.setVisibility(View.GONE);
        tailChart.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0F));
        tailChart.getAxisRight().a = false;
        tailChart.getDescription().a = false;
        tailChart.setTouchEnabled(true);
        tailChart.setDragEnabled(true);
        tailChart.setScaleEnabled(false);
        tailChart.setDoubleTapToZoomEnabled(false);
        tailChart.setNoDataText(noDataText);
        chartContainer.addView(tailChart, 0);

        // 總值走勢曲線
        totalTrendChart = new CombinedChartView(requireContext());
        totalTrendChart.setVisibility(View.GONE);
        totalTrendChart.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0F));
        totalTrendChart.getAxisRight().a = false;
        totalTrendChart.getDescription().a = false;
        totalTrendChart.setTouchEnabled(true);
        totalTrendChart.setDragEnabled(true);
        totalTrendChart.setScaleEnabled(false);
        totalTrendChart.setDoubleTapToZoomEnabled(false);
        totalTrendChart.setNoDataText(noDataText);
        chartContainer.addView(totalTrendChart, 0);

        // 觀察下期機率
        probabilityChart = new LineChartView(requireContext());
        probabilityChart.setVisibility(View.GONE);
        probabilityChart.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0F));
        probabilityChart.getAxisRight().a = false;
        probabilityChart.getDescription().a = false;
        probabilityChart.setTouchEnabled(true);
        probabilityChart.setDragEnabled(true);
        probabilityChart.setScaleEnabled(false);
        probabilityChart.setDoubleTapToZoomEnabled(false);
        probabilityChart.setNoDataText(noDataText);
        // Calls d(0) and c(35) on the left axis now; showMode calls the same pair again after it
        // sets data.
        probabilityChart.getAxisLeft().d(0f);

        probabilityChart.getAxisLeft().c(35f);
        chartContainer.addView(probabilityChart, 0);

        // Draws the default mode-0 chart. If the store is not ready, the chart stays visible with
        // its no-data text.
        refreshAppearanceChart();

        // Registers for store updates. onDestroyView must remove this listener, otherwise the
        // store would keep calling onDataChanged on a fragment whose view is gone.
        LotteryDataStore.instance.addListener(this);

        // 建立選單列表
        RecyclerViewBuilder builder = new RecyclerViewBuilder(requireContext(), this);
        Ref recyclerViewRef = builder.build();
        RecyclerView listView = (RecyclerView) recyclerViewRef.view;
        // Appended after all charts, so the menu comes last in the container.
        chartContainer.addView(listView);

        return rootView;
    }

    @Override
    public final void onDestroyView() {
        // Reads the store's listener list directly and null-checks it before removing this
        // fragment, and only then lets the superclass tear down the view.
        ArrayList<?> listeners = LotteryDataStore.instance.listeners;
        if (listeners != null) {
            listeners.remove(this);
        }
        super.onDestroyView();
    }

    /**
     * 隱藏圖表，根據選單指定的圖表類型顯示。
     *
     * @param menuId 選單的 ID，用於決定要顯示的圖表。
     */
    public final void showMode(int menuId) {
        // While the store is not ready nothing changes: currentMode keeps its old value and the
        // visible charts stay as they are.
        if (!LotteryDataStore.instance.isReady()) {
            return;
        }

        // Ids 0 to 4 hide the charts and record the mode before drawing. Id 5 does this only after
        // the VIP check, so non-VIP users keep their current charts. Ids above 5 match no branch
        // and do nothing.
        if (menuId < 5) {
            hideCharts();
            currentMode = menuId;
        }
        if (menuId == 0) {
            // 開出期數
            refreshAppearanceChart();

        } else if (menuId == 1) {
            // 未開期數
            refreshMissingChart();

        } else if (menuId == 2) {
            // 尾數累計
            refreshTailChart();

        } else if (menuId == 3) {
            // 總分趨勢曲線
            refreshTotalTrendChart();

        } else if (menuId == 4) {
            // 綜合分析
            refreshAppearanceChart();
            // Mode 4 shows the four statistics charts together, splitting the space through their
            // equal weights.
            refreshMissingChart();
            refreshTailChart();
            refreshTotalTrendChart();

        } else if (menuId == 5) {

            // VIP Only --> 觀察下期機率
            if (!UserProfile.instance.isVip()) {
                // A non-VIP user gets only a toast; currentMode and the visible charts are left
                // untouched.
                ToastHelper.show(requireContext());
                return;

            } else {
                hideCharts();
                currentMode = menuId;
                probabilityChart.setVisibility(View.VISIBLE);

                if (LotteryDataStore.instance.isReady()) {

                    List<oh> entries = new ArrayList<>();
                    boolean strongBig = false;
                    boolean strongSmall = false;

                    // 計算未開出機率
                    ArrayList<Float> missPeriod = new ArrayList<>();
                    missPeriod.add(0F);     // 為0號碼增加一個placeholder, ignore a[0]
                    ArrayList<Integer> missingCounts = LotteryDataStore.instance.getMissingCounts();
                    for (int j = 1; j < missingCounts.size(); j++) {
                        // Missing value = count*10/300 + 1, in float because count is cast first.
                        // For example, a count of 30 gives 300/300 + 1 = 2.0.
                        float value = (float) missingCounts.get(j) * 10 / 300 + 1;
                        missPeriod.add(value);
                    }
                    // 計算開出機率
                    ArrayList<Float> openPeriod = new ArrayList<>();
                    openPeriod.add(0F);
                    ArrayList<Integer> appearanceCounts = LotteryDataStore.instance.getAppearanceCounts();
                    for (int j = 1; j < appearanceCounts.size(); j++) {
                        // Appearance value = count/300 + 1 in float. For example, a count of 60
                        // gives 1.2.
                        float value = (float) appearanceCounts.get(j) / 300 + 1;
                        openPeriod.add(value);
                    }
                    // 計算尾數機率
                    ArrayList<Float> tail = new ArrayList<>();
                    ArrayList<Integer> tailCounts = LotteryDataStore.instance.getTailCounts();
                    int m300 = tailCounts.get(0);
                    // Tail digit 0 gets 38 added (40 - 2) before the ratio below, and the list
                    // returned by getTailCounts is changed in place.
                    tailCounts.set(0, m300 + 40 - 2);
                    for (int j = 0; j < tailCounts.size(); j++) {
                        // Tail value = 300/count/100 + 1 in float. For example, a count of 60
                        // gives 0.05 + 1 = 1.05. A zero count produces Infinity rather than an
                        // exception because the division is in float.
                        float value = (float) 300 / tailCounts.get(j) / 100 + 1;
                        tail.add(value);
                    }

                    // 最近3期總和
                    ArrayList<Integer> trend = new ArrayList<>();
                    // Sums the numbers of the first three entries in draws, so at least three
                    // draws are needed.
                    for (int j = 0; LotteryDataStore.instance.draws != null && j < 3; j++) {
                        int sum = 0;
                        for (int i = 0; i < LotteryDataStore.instance.draws.get(j).size(); i++) {
                            sum += LotteryDataStore.instance.draws.get(j).get(i);
                        }
                        trend.add(sum);
                    }

                    // 最近3期總和平均
                    float sum3avg = trend.get(0);
                    if (sum3avg > 110) {
                        sum3avg += 15;
                    } else if (sum3avg < 90) {
                        sum3avg -= 15;
                    }
                    for (int j = 1; j < trend.size(); j++) {
                        sum3avg += trend.get(j);
                    }
                    sum3avg /= 3;

                    // 總和走勢
                    if (sum3avg > 110) {
                        strongBig = true;
                    }
                    if (sum3avg < 90) {
                        strongSmall = true;
                    }

                    ArrayList<Map<String, Object>> probability = new ArrayList<>();

                    Map<String, Object> first = new HashMap<>();
                    // The placeholder for number 0 keeps each list index equal to its ball number
                    // until the list is sorted.
                    first.put("number", 0);
                    first.put("probability", 0F);
                    probability.add(first);

                    for (int number = 1; number <= 39; number++) {
                        // number % 10 picks the tail bucket; for example, ball 27 uses tail[7].
                        float tailProb = tail.get(number % 10);
                        // The missing value is shifted by the fixed 12.820514 before it enters
                        // both terms below.
                        float missProb = missPeriod.get(number) + 12.820514F;
                        float openProb = openPeriod.get(number);
                        // Score = (missProb/openProb + tailProb*missProb)/2 * bias. For example,
                        // miss 2.0 becomes 14.820514; with open 1.2 and tail 1.05, A ≈ 12.350 and
                        // B ≈ 15.562, averaging ≈ 13.956, which rounds to 14.0 without bias.
                        float A = missProb / openProb;
                        float B = tailProb * missProb;

                        float bias = 1F;

                        // Bias is 1.02 for balls 1 to 13 when strongBig is set, for balls 27 to 39
                        // when strongSmall is set, and for balls 14 to 26 when neither is set. All
                        // other balls keep 1.
                        if (strongBig && number <= 13) {
                            bias = 1.02F;
                        }

                        if (strongSmall && number >= 27) {
                            bias = 1.02F;
                        }

                        if (!strongBig && !strongSmall && number > 13 && number < 27) {
                            bias = 1.02F;
                        }

                        float probValue = (A + B) / 2 * bias;
                        // Rounds to one decimal with a Locale.ROOT pattern, so the text always
                        // uses '.' and parseFloat can read it back. DecimalFormat's default
                        // HALF_EVEN rounding applies.
                        probValue = Float.parseFloat(new DecimalFormat("#.#", DecimalFormatSymbols.getInstance(Locale.ROOT)).format(probValue));

                        Map<String, Object> entry = new HashMap<>();
                        entry.put("number", number);
                        entry.put("probability", probValue);

                        probability.add(entry);
                    }

                    // Each entry's rank is its position after the mode-4 sort, written before the
                    // mode-5 sort reorders the list; what each mode compares lies in
                    // EntryFrequencyComparator.
                    Collections.sort(probability, new EntryFrequencyComparator((byte) 4));

                    for (int number = 0; number < probability.size(); number++) {
                        probability.get(number).put("rank", number);
                    }

                    Collections.sort(probability, new EntryFrequencyComparator((byte) 5));

                    List<Map<String, Object>> chartProbability = new ArrayList<>(probability);

                    // Starts at 1, so the first entry after the mode-5 sort is not plotted. Each
                    // remaining entry is placed at x = its list position, not at its ball number.
                    for(int i = 1; i < chartProbability.size(); i++){
                        float prob = (float) chartProbability.get(i).get("probability");
                        entries.add(new oh(i, prob));
                    }

                    // The data set receives both the plotted points and the maps they came from.
                    ProbabilityDataSet markSet = new ProbabilityDataSet(entries, chartProbability);
                    // Sets two colours on markSet.a: red, then the app's normal blue.
                    int[] colorValues = {Color.RED, getResources().getColor(R.color.colorNormalBlue)};
                    ArrayList<Integer> colors = new ArrayList<>();
                    for (int i = 0; i < 2; i++) {
                        colors.add(colorValues[i]);
                    }
                    markSet.a = colors;

                    nh[] increase = new nh[]{markSet};

                    ChartDataSet markData = new lh(increase);
                    markData.i(new IntegerFormatter((byte) 3));
                    probabilityChart.setData(markData);

                    pg rightAxis = probabilityChart.getAxisLeft();
                    rightAxis.j = false;
                    rightAxis.d(0f);
                    rightAxis.c(35f);

                    yu2 xAxis = probabilityChart.getXAxis();
                    xAxis.t = 2;
                    xAxis.j = false;
                    xAxis.e(8);

                    xAxis.e = new LabelFormatter((byte) 3);

                    // Caps the visible x range at 8 units, so dragging reveals the remaining
                    // balls.
                    probabilityChart.setVisibleXRangeMaximum(8f);

                    probabilityChart.invalidate();
                }
            }
        }

    }


    //尾數走勢
    public final void refreshTailChart() {
        // Made visible before the readiness check, so the chart shows its no-data text while the
        // store is not ready.
        tailChart.setVisibility(View.VISIBLE);

        if (!LotteryDataStore.instance.isReady()) {
            return;
        }

        ArrayList<HighlightResult> barEntries = new ArrayList<>();
        ArrayList<oh> entries = new ArrayList<>();
        ArrayList<Integer> hist = new ArrayList<>(LotteryDataStore.instance.getTailCounts());
        // threshold = periodCount*5/9 (integer division) * 0.1, then truncated. For example, 300
        // periods give 166 * 0.1 = 16.6, cast to 16.
        int threshold = (int) (LotteryDataStore.instance.getPeriodCount() * 5 / 9 * 0.1);
        for (int j = 0; j < hist.size(); j++) {
            // The bar series plots each tail count minus the threshold, while the line series
            // plots the raw count at the same x.
            barEntries.add(new HighlightResult(j, hist.get(j) - threshold));
            entries.add(new oh(j, hist.get(j)));
        }

        // The legend label includes the current period count.
        nh set = new nh("尾數次數 ( 近" + LotteryDataStore.instance.getPeriodCount() + "期 ) ", entries);
        set.i(getResources().getColor(R.color.colorNormalGreen));

        lh lineData = new lh(set);

        v21 lineDataSet = new v21("尾數均線", barEntries);
        lineDataSet.x = pl2.c(1f);
        lineDataSet.j = false;
        ArrayList<Integer> datasets = lineDataSet.z;

        // The colour list z is created if missing and reset to blue alone, so repeated refreshes
        // do not pile up colours.
        if (datasets == null) {
            datasets = new ArrayList<Integer>();
            lineDataSet.z = datasets;
        }
        datasets.clear();
        datasets.add(Color.BLUE);
        lineDataSet.i(Color.BLUE);
        lineDataSet.e = false;

        u21 scatterData = new u21(new v21[]{lineDataSet});

        // The v21 data goes into field j and the line data into field k of the combined ks object,
        // with h() called after each assignment.
        ks data = new ks();
        lineData.i(new CreationExtrasKey((byte) 3));
        data.j = scatterData;
        data.h();

        data.k = lineData;
        data.h();

        tailChart.setData(data);

        pg rightAxis = tailChart.getAxisLeft();
        rightAxis.j = false;
        rightAxis.d(0f);

        yu2 xAxis = tailChart.getXAxis();
        // The x range runs from -(k.j/2 + 0.05) to entries.size() - k.j/2 - 0.05, using field j of
        // the line data assigned above.
        xAxis.d(-data.k.j / 2f - .05f);
        xAxis.c(entries.size() - data.k.j / 2f - .05f);

        xAxis.t = 2;
        xAxis.j = false;
        float visibleRange = 10f;
        xAxis.e(10);

        xAxis.e = new AppEventLogger((byte) 3);

        // At most 10 x units are visible at once.
        tailChart.setVisibleXRangeMaximum(visibleRange);
        tailChart.invalidate();
    }


    //未開獎期數
    public final void refreshMissingChart() {

        missingChart.setVisibility(View.VISIBLE);

        if (!LotteryDataStore.instance.isReady()) {
            return;
        }

        ArrayList<oh> entries = new ArrayList<>();
        // Copies the store's list before reading it. Index 0 is skipped, leaving one point per
        // ball number from 1 upward, each at x equal to that number.
        ArrayList<Integer> openCounts = new ArrayList<>(LotteryDataStore.instance.getMissingCounts());

        // The loop starts at 1, so index 0 of the missing counts is never plotted.
        for (int j = 1; j < openCounts.size(); j++) {
            entries.add(new oh(j, openCounts.get(j)));
        }

        nh lineDataSet = new nh("截至目前累計未開出期數 ( 近" + LotteryDataStore.instance.getPeriodCount() + "期 ) ", entries);
        lineDataSet.i(getResources().getColor(R.color.colorYellow));
        ChartDataSet lineData = new lh(lineDataSet);
        // The CountFormatter set here controls how the values on this chart's data are shown.
        lineData.i(new CountFormatter((byte) 3));

        missingChart.setData(lineData);

        pg rightAxis = missingChart.getAxisLeft();
        rightAxis.j = false;
        rightAxis.d(0f);

        yu2 xAxis = missingChart.getXAxis();
        xAxis.t = 2;
        xAxis.j = false;
        float visibleRange = 10f;
        xAxis.e(10);

        xAxis.e = new ByteFormatter((byte) 3);

        missingChart.setVisibleXRangeMaximum(visibleRange);
        missingChart.invalidate();
    }

    /**
     * 開獎期數歷史
     */
    public final void refreshAppearanceChart() {

        appearanceChart.setVisibility(View.VISIBLE);
        if (!LotteryDataStore.instance.isReady()) {
            return;
        }

        ArrayList<oh> entries = new ArrayList<>();
        // Same shape as refreshMissingChart, but using appearance counts, with each point's x
        // being its ball number.
        ArrayList<Integer> openCounts = new ArrayList<>(LotteryDataStore.instance.getAppearanceCounts());

        for (int j = 1; j < openCounts.size(); j++) {
            entries.add(new oh(j, openCounts.get(j)));
        }

        nh lineDataSet = new nh("開出期數 ( 近" + LotteryDataStore.instance.getPeriodCount() + "期 ) ", entries);
        lineDataSet.i(getResources().getColor(R.color.colorLightOrange));
        ChartDataSet lineData = new lh(lineDataSet);
        lineData.i(new TrendFormatter((byte) 3));

        appearanceChart.setData(lineData);

        pg rightAxis = appearanceChart.getAxisLeft();
        rightAxis.j = false;
        rightAxis.d(0f);

        yu2 xAxis = appearanceChart.getXAxis();
        xAxis.t = 2;
        xAxis.j = false;
        float visibleRange = 10f;
        xAxis.e(10);

        xAxis.e = new AxisLabelFormatter((byte) 3);

        appearanceChart.setVisibleXRangeMaximum(visibleRange);
        appearanceChart.invalidate();
    }

    /**
     * 總值走勢
     */
    public final void refreshTotalTrendChart() {
        totalTrendChart.setVisibility(View.VISIBLE);

        if (!LotteryDataStore.instance.isReady()) {
            return;
        }

        ArrayList<HighlightResult> barEntries = new ArrayList<>();
        ArrayList<oh> entries = new ArrayList<>();

        ArrayList<Integer> histTmp = new ArrayList<>();
        // Fills 300 zero slots, so slots beyond the number of draws stay 0 and are still plotted.
        // More than 300 draws would make set() throw.
        for (int j = 0; j < 300; j++) {
            histTmp.add(0);
        }
        for (int j = 0; LotteryDataStore.instance.draws != null && j < LotteryDataStore.instance.draws.size(); j++) {
            int sum = 0;
            for (int i = 0; i < LotteryDataStore.instance.draws.get(j).size(); i++) {
                sum += LotteryDataStore.instance.draws.get(j).get(i);
            }
            // Slot j holds the sum of draw j's numbers.
            histTmp.set(j, sum);
        }

        ArrayList<Integer> hist = new ArrayList<>(histTmp);
        ArrayList labels = LotteryDataStore.instance.periodLabels;
        ArrayList hist2 = new ArrayList<>(labels);
        // The sums and a copy of the period labels are both reversed, and hist2 is given to
        // TailLabelFormatter for the x labels. With fewer than 300 draws, the reversed sums begin
        // with the zero slots.
        Collections.reverse(hist);
        Collections.reverse(hist2);

        for (int j = 0; j < hist.size(); j++) {
            // The second series is each sum at 70%; for example, a sum of 100 is drawn at 70.
            barEntries.add(new HighlightResult(j, hist.get(j) * 0.7F));
            entries.add(new oh(j, hist.get(j)));
        }

        String w = "號碼總和分數 ( 近" + LotteryDataStore.instance.getPeriodCount() + "期 ) ";
        nh dataSet = new nh(w, entries);
        dataSet.i(getResources().getColor(R.color.colorLightBlue));
        nh[] dataSets = {dataSet};

        lh lineData = new lh(dataSets);

        v21 blankSet = new v21("總分趨勢曲線", barEntries);
        blankSet.x = pl2.c(2f);
        blankSet.i(Color.RED);
        blankSet.y = 3;

        blankSet.j = false;
        blankSet.E = false;
        blankSet.e = false;

        v21[] blankSets = {blankSet};
        u21 scatterData = new u21(blankSets);

        ks data = new ks();
        lineData.i(new ColorFormatter((byte) 3));
        data.j = scatterData;
        data.h();

        data.k = lineData;
        data.h();

        totalTrendChart.setData(data);

        pg rightAxis = totalTrendChart.getAxisLeft();
        rightAxis.j = false;
        rightAxis.d(0f);

        yu2 xAxis = totalTrendChart.getXAxis();

        // Uses the same x padding as the tail chart, based on the line data's field j.
        xAxis.d(-data.k.j / 2f - .05f);
        xAxis.c(entries.size() - data.k.j / 2f - .05f);


        xAxis.t = 2;
        xAxis.j = false;
        // At most nine x units are visible at once.
        float visibleRange = 9f;
        xAxis.e(9);

        xAxis.e = new TailLabelFormatter(hist2);

        totalTrendChart.setVisibleXRangeMaximum(visibleRange);

        // 將可視範圍移到最後一筆資料；圖表尚未有尺寸時先排入待執行工作
        ld1 job = (ld1) ld1.y.b();
        job.c = totalTrendChart.J;
        // barEntries always has 300 entries here, so the target count is always 300.
        job.d = barEntries.size();
        job.e = totalTrendChart.r0;
        job.f = totalTrendChart;
        // The job runs at once if J's c and d are both positive; otherwise it waits in S.
        if (totalTrendChart.J.d > 0.0F && totalTrendChart.J.c > 0.0F) {
            totalTrendChart.post(job);
        } else {
            totalTrendChart.S.add(job);
        }
        totalTrendChart.invalidate();
    }

    @Override
    public final void onDataChanged(Object data) {
        // Reacts only when the payload's class is exactly LotteryDataStore, then redraws the last
        // mode; for mode 5 this runs the VIP check again.
        if (data.getClass().equals(LotteryDataStore.class)) {
            showMode(currentMode);
        }
    }

    // 隱藏圖表
    public final void hideCharts() {
        // Sets GONE on every child that is a uo; other children keep their visibility.
        for (int j = 0; j < chartContainer.getChildCount(); j++) {
            if (chartContainer.getChildAt(j) instanceof uo) {
                chartContainer.getChildAt(j).setVisibility(View.GONE);
            }
        }
    }

    @Override
    public final void bindItem(ItemHolder holder) {
        // A new listener is made on each bind and captures the holder, so the row's view type is
        // read when the click happens.
        holder.root.setOnClickListener(new FeedClickListener(this, holder));

        // 依 holder 類型分派項目
        int type = holder.getViewType();
        // The view type doubles as the menu id 0 to 5, matching showMode's branches; any other
        // type gets a blank icon and label.
        switch (type) {
            case 0:
                // 已開期數
                holder.icon.setImageResource(BallDrawables.ic_539_chick);
                holder.label.setText("已開期數");
                break;
            case 1:
                // 未開累計
                holder.icon.setImageResource(BallDrawables.ic_539_basket);
                holder.label.setText("未開累計");
                break;
            case 2:
                // 尾數統計
                holder.icon.setImageResource(BallDrawables.ic_539_monkey);
                holder.label.setText("尾數統計");
                break;
            case 3:
                // 總分趨勢
                holder.icon.setImageResource(BallDrawables.ic_539_apple);
                holder.label.setText("總分趨勢");
                break;
            case 4:
                // 綜合分析
                holder.icon.setImageResource(BallDrawables.ic_539_dango);
                holder.label.setText("綜合分析");
                break;
            case 5:
                // 下期機率
                holder.icon.setImageResource(BallDrawables.ic_539_chart);
                holder.label.setText("下期機率");
                break;
            default:
                holder.icon.setImageDrawable(null);
                holder.label.setText(null);

        }

    }

    /**
     * Sends a row click to showMode, using the holder's view type as the menu id.
     */
    private static class FeedClickListener implements View.OnClickListener {
        private final LotteryStatsFragment owner;
        private final ItemHolder host;

        FeedClickListener(LotteryStatsFragment owner, ItemHolder host) {
            this.owner = owner;
            this.host = host;
        }

        @Override
        public void onClick(View view) {

            int menuId = this.host.getViewType();
            owner.showMode(menuId);

        }
    }

}
