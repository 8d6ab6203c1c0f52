/*
 * Shows lottery number statistics from the shared DailyCash539_Data singleton as MPAndroidChart
 * charts stacked in one vertical LinearLayout, with a bottom menu that picks which chart or group
 * of charts is visible. onCreateView builds all five charts hidden, shows the first one, registers
 * this fragment as an observer and appends the menu, and onDestroyView unregisters it. Menu taps
 * and observer updates both go through chartUpdate, which hides the charts, records the selection
 * in currentType and fills the chosen charts from copies of the singleton's lists. Each set method
 * turns a list into entries whose x value is the list index, then fixes the axis range, labels and
 * visible window before redrawing.
 */
package com.pelralin.dailycash539.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.pelralin.dailycash539.Prompt;
import com.pelralin.dailycash539.R;
import com.pelralin.dailycash539.adapters.FragmentMenuAdp;
import com.pelralin.dailycash539.fitClass.NoFastClickUtils;
import com.pelralin.dailycash539.interfaces.Observer;
import com.pelralin.dailycash539.singletonClass.DailyCash539_Data;
import com.pelralin.dailycash539.singletonClass.UserProfile;
import com.pelralin.dailycash539.viewHolder.ViewHolder_FragmentMenu;
import com.pelralin.dailycash539.viewHolder.View_Menu;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Acts both as the data observer, so a finished data load redraws whatever is selected, and as the
 * menu callback that binds each bottom menu item and routes its taps to chartUpdate.
 */
public class AnalysisFragment extends Fragment implements Observer<Object>, FragmentMenuAdp.FragmentMenu {
    /**
     * Root container holding all five charts and the menu; setVisible walks its children to hide
     * the charts.
     */
    private LinearLayout layout;
    private View view;
    /**
     * Created once per view in initCharts and reused. Each set method only replaces data, axis
     * limits and formatters, so touch and zoom settings made in the init methods carry over to
     * every redraw.
     */
    private CombinedChart lastNumTotalChart, numTotalScoreChart;
    private BarChart numNotOpenGrandTotalChart, numTotalOpenChart, numNextProbabilityChart;
    private RecyclerView fragmentMenuRv;
    private FragmentMenuAdp fragmentMenuAdp;
    /**
     * Menu position of the chart set now shown; update redraws it when the data changes. It starts
     * at 0 to match the chart onCreateView shows. It only changes when a chart set is actually
     * displayed, so a refused VIP tap keeps the old value.
     */
    private int currentType = 0;
    /**
     * Text each chart draws while it has no data, for example when it is made visible before the
     * first load finishes.
     */
    private String noDataText = "目前沒有資料";

    /**
     * Attaches an empty argument Bundle; nothing in this class reads arguments.
     */
    public static AnalysisFragment newInstance() {
        AnalysisFragment fragment = new AnalysisFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Pairs with the registration in onCreateView, so the singleton stops calling update once this
     * fragment's charts are detached from the screen.
     */
    @Override
    public void onDestroyView() {
        DailyCash539_Data.get().unRegisterObserver(AnalysisFragment.this); // 取消註冊觀察者
        super.onDestroyView();
    }

    /**
     * The order of steps matters: initCharts must run before setNumTotalOpenChart, which needs the
     * chart objects, and setMenu runs last so the menu is appended after the charts. The default
     * chart is made visible before registering, so with no data yet it shows noDataText, and a
     * later update redraws it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.view = inflater.inflate(R.layout.empty_linearlayout, container, false);

        layout = view.findViewById(R.id.empty_linearLayout);
        // Each init method inserts its chart at index 0, so the children end up in reverse of the
        // init order: probability, total score, tail statistics, not opened, opened. The menu from
        // setMenu follows them. Every chart has weight 1, so the visible ones split the height
        // equally.
        layout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // 初始化
        initCharts();
        // 開出期數
        setNumTotalOpenChart();
        // 註冊觀察者
        DailyCash539_Data.get().registerObserver(AnalysisFragment.this);
        // 設置底部選單
        setMenu();
        return view;
    }

    /**
     * 初始化Charts
     */
    private void initCharts() {
        // 開出期數
        initNumTotalOpenChart();
        // 尚未開出
        initNumNotOpenGrandTotalChart();
        // 尾數統計
        initLastNumTotalChart();
        // 總分趨勢
        initNumTotalScoreChart();
        // 下期機率
        initNumNextProbabilityChart();
    }

    /**
     * 尾數統計
     */
    private void initLastNumTotalChart() {
        // 建立圖表
        lastNumTotalChart = new CombinedChart(getActivity());
        // 預設隱藏
        lastNumTotalChart.setVisibility(View.GONE);
        // 設置圖表的大小
        lastNumTotalChart.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        // 取消Y軸右方刻度線
        lastNumTotalChart.getAxisRight().setEnabled(false);
        // 取消圖表描述
        lastNumTotalChart.getDescription().setEnabled(false);
        // 設置可拖動
        lastNumTotalChart.setTouchEnabled(true);
        // Dragging stays on while pinch and double-tap zoom are off, so the user scrolls through
        // entries outside the visible window (set later with setVisibleXRangeMaximum) without
        // changing the scale. The other init methods use the same settings.
        lastNumTotalChart.setDragEnabled(true);
        // 取消縮放
        lastNumTotalChart.setScaleEnabled(false);
        // 取消雙擊放大圖表
        lastNumTotalChart.setDoubleTapToZoomEnabled(false);
        // 圖表無數據
        lastNumTotalChart.setNoDataText(noDataText);
        // add到根View
        layout.addView(lastNumTotalChart, 0);
    }

    /**
     * 總分趨勢
     */
    private void initNumTotalScoreChart() {
        // 建立圖表
        numTotalScoreChart = new CombinedChart(getActivity());
        // 預設隱藏
        numTotalScoreChart.setVisibility(View.GONE);
        // 設置圖表的大小
        numTotalScoreChart.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        // 取消Y軸右方刻度線
        numTotalScoreChart.getAxisRight().setEnabled(false);
        // 取消圖表描述
        numTotalScoreChart.getDescription().setEnabled(false);
        // 設置可拖動
        numTotalScoreChart.setTouchEnabled(true);
        numTotalScoreChart.setDragEnabled(true);
        // 取消縮放
        numTotalScoreChart.setScaleEnabled(false);
        // 取消雙擊放大圖表
        numTotalScoreChart.setDoubleTapToZoomEnabled(false);
        // 圖表無數據
        numTotalScoreChart.setNoDataText(noDataText);
        // add到根View
        layout.addView(numTotalScoreChart, 0);
    }

    /**
     * 尚未開出期數
     */
    private void initNumNotOpenGrandTotalChart() {
        // 建立圖表
        numNotOpenGrandTotalChart = new BarChart(getActivity());
        // 預設隱藏
        numNotOpenGrandTotalChart.setVisibility(View.GONE);
        // 設置圖表的大小
        numNotOpenGrandTotalChart.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        // 取消Y軸右方刻度線
        numNotOpenGrandTotalChart.getAxisRight().setEnabled(false);
        // 取消圖表描述
        numNotOpenGrandTotalChart.getDescription().setEnabled(false);
        // 設置可拖動
        numNotOpenGrandTotalChart.setTouchEnabled(true);
        numNotOpenGrandTotalChart.setDragEnabled(true);
        // 取消縮放
        numNotOpenGrandTotalChart.setScaleEnabled(false);
        // 取消雙擊放大圖表
        numNotOpenGrandTotalChart.setDoubleTapToZoomEnabled(false);
        // 圖表無數據
        numNotOpenGrandTotalChart.setNoDataText(noDataText);
        // add到根View
        layout.addView(numNotOpenGrandTotalChart, 0);
    }

    /**
     * 開出期數
     */
    private void initNumTotalOpenChart() {
        // 建立圖表
        numTotalOpenChart = new BarChart(getActivity());
        // 預設隱藏
        numTotalOpenChart.setVisibility(View.GONE);
        // 設置圖表的大小
        numTotalOpenChart.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        // 取消Y軸右方刻度線
        numTotalOpenChart.getAxisRight().setEnabled(false);
        // 取消圖表描述
        numTotalOpenChart.getDescription().setEnabled(false);
        // 設置可拖動
        numTotalOpenChart.setTouchEnabled(true);
        numTotalOpenChart.setDragEnabled(true);
        // 取消縮放
        numTotalOpenChart.setScaleEnabled(false);
        // 取消雙擊放大圖表
        numTotalOpenChart.setDoubleTapToZoomEnabled(false);
        // 圖表無數據
        numTotalOpenChart.setNoDataText(noDataText);
        // add到根View
        layout.addView(numTotalOpenChart, 0);
    }

    /**
     * 下期機率
     */
    private void initNumNextProbabilityChart() {
        // 建立圖表
        numNextProbabilityChart = new BarChart(getActivity());
        // 預設隱藏
        numNextProbabilityChart.setVisibility(View.GONE);
        // 設置圖表的大小
        numNextProbabilityChart.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        // 取消Y軸右方刻度線
        numNextProbabilityChart.getAxisRight().setEnabled(false);
        // 取消圖表描述
        numNextProbabilityChart.getDescription().setEnabled(false);
        // 設置可拖動
        numNextProbabilityChart.setTouchEnabled(true);
        numNextProbabilityChart.setDragEnabled(true);
        // 取消縮放
        numNextProbabilityChart.setScaleEnabled(false);
        // 取消雙擊放大圖表
        numNextProbabilityChart.setDoubleTapToZoomEnabled(false);
        // 圖表無數據
        numNextProbabilityChart.setNoDataText(noDataText);
        // left Y軸
        numNextProbabilityChart.getAxisLeft().setAxisMinimum(0f);
        // The probability axis is pinned to 0–35 here and again in setNumNextProbabilityChart, so
        // bars are compared on a fixed scale instead of one rescaled to the tallest bar.
        numNextProbabilityChart.getAxisLeft().setAxisMaximum(35f);
        // add到根View
        layout.addView(numNextProbabilityChart, 0);
    }

    /**
     * 尾數統計
     */
    private void setLastNumTotalChart() {
        // Visibility is set before the data check, so without data the chart still appears and
        // shows noDataText. The other set methods follow the same pattern.
        lastNumTotalChart.setVisibility(View.VISIBLE);
        // 尚未取完資料或有錯誤則直接return;
        if (!DailyCash539_Data.get().isDataStatus()) return;

        // lineEntries
        ArrayList<Entry> lineEntries = new ArrayList<>();
        // barEntries
        List<BarEntry> barEntries = new ArrayList<>();
        // lastNumTotal
        List<Integer> lastNumTotal = new ArrayList<>(DailyCash539_Data.get().getLastNumTotal());
        // 均線偏移量
        int averageY = (int) (DailyCash539_Data.get().getCount() * 5 / 9 * 0.1);

        // 取得資料
        for (int i = 0; i < lastNumTotal.size(); i++) {
            // averageY uses integer division before the 0.1 factor: for count 100, 100*5/9 = 55,
            // times 0.1 = 5.5, truncated to 5, so each line point sits 5 below its bar. Index i is
            // both the x position and the tail digit in the axis label.
            lineEntries.add(new Entry(i, lastNumTotal.get(i) - averageY));
            barEntries.add(new BarEntry(i, lastNumTotal.get(i)));
        }
        // BarDataSet
        BarDataSet barDataSet = new BarDataSet(barEntries, "尾數次數 ( 近" + DailyCash539_Data.get().getCount() + "期 ) ");
        barDataSet.setColor(getResources().getColor(R.color.colorNormalGreen));
        // BarData
        BarData barData = new BarData(barDataSet);
        // LineDataSet
        LineDataSet lineDataSet = new LineDataSet(lineEntries, "尾數均線");
        lineDataSet.setLineWidth(1f);
        lineDataSet.setDrawValues(false);
        lineDataSet.setCircleColor(Color.BLUE);
        lineDataSet.setColor(Color.BLUE);
        lineDataSet.setHighlightEnabled(false);
        // LineData
        LineData lineData = new LineData(lineDataSet);
        // CombinedData
        CombinedData combinedData = new CombinedData();

        // Bar ValueFormatter
        barData.setValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                return (int) value + "次";
            }
        });


        // CombinedData
        combinedData.setData(lineData);
        // Line and bar data go into one CombinedData so the shifted line uses the same x positions
        // as the bars.
        combinedData.setData(barData);

        // 賦予圖表
        lastNumTotalChart.setData(combinedData);

        // left Y軸
        YAxis leftYAxis = lastNumTotalChart.getAxisLeft();
        leftYAxis.setDrawGridLines(false);
        // Line points go below zero when a count is smaller than averageY, and with the axis
        // starting at 0 those points fall outside the axis range.
        leftYAxis.setAxisMinimum(0f);

        // x軸設置
        XAxis xAxis = lastNumTotalChart.getXAxis();
        // The x range is set by hand so the first and last bars are not clipped. With bar width w
        // it runs from -w/2 - 0.05 to size - w/2 - 0.05; for 10 entries and w = 0.85 that is
        // -0.475 to 9.525.
        xAxis.setAxisMinimum(-combinedData.getBarData().getBarWidth() / 2 - 0.05f);
        xAxis.setAxisMaximum(barEntries.size() - combinedData.getBarData().getBarWidth() / 2 - 0.05f);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setLabelCount(10);
        // 設置格式
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Truncates the axis value to an int and appends the tail suffix, so x 3 is
                // labelled as tail 3.
                return (int) value + "尾";
            }
        });

        // 設置圖表可視範圍
        lastNumTotalChart.setVisibleXRangeMaximum(10);
        // 重繪圖表
        lastNumTotalChart.invalidate();
    }

    /**
     * 總分趨勢
     */
    private void setNumTotalScoreChart() {
        numTotalScoreChart.setVisibility(View.VISIBLE);
        // 尚未取完資料或有錯誤則直接return;
        if (!DailyCash539_Data.get().isDataStatus()) return;

        // lineEntries
        ArrayList<Entry> lineEntries = new ArrayList<>();
        // barEntries
        List<BarEntry> barEntries = new ArrayList<>();
        // NumTotalScore
        List<Integer> numTotalScore = new ArrayList<>(DailyCash539_Data.get().getNumTotalScore());
        // 期數
        List<Integer> period = new ArrayList<>(DailyCash539_Data.get().getPeriodList());
        // 反轉原始資料
        Collections.reverse(numTotalScore);
        // Both lists are reversed together so that score i and period i still belong to the same
        // draw. The axis formatter below depends on this, because it looks up each label in period
        // by bar index.
        Collections.reverse(period);
        // 取得資料
        for (int i = 0; i < numTotalScore.size(); i++) {
            // 折線資料
            lineEntries.add(new Entry(i, numTotalScore.get(i) * 0.7f));
            // 長條資料
            barEntries.add(new BarEntry(i, numTotalScore.get(i)));
        }

        // BarDataSet
        BarDataSet barDataSet = new BarDataSet(barEntries, "號碼總和分數 ( 近" + DailyCash539_Data.get().getCount() + "期 ) ");
        barDataSet.setColor(getResources().getColor(R.color.colorLightBlue));
        // BarData
        BarData barData = new BarData(barDataSet);
        // LineDataSet
        LineDataSet lineDataSet = new LineDataSet(lineEntries, "總分趨勢曲線");
        lineDataSet.setLineWidth(2f);
        lineDataSet.setColor(Color.RED);
        // The curve is the bar heights scaled to 70%, drawn as a smooth cubic line without circles
        // or values, so it traces the trend below the bar tops. A score of 100 puts its curve
        // point at 70.
        lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        lineDataSet.setDrawValues(false);
        lineDataSet.setDrawCircles(false);
        lineDataSet.setHighlightEnabled(false);
        // LineData
        LineData lineData = new LineData(lineDataSet);
        // CombinedData
        CombinedData combinedData = new CombinedData();

        // Bar ValueFormatter
        barData.setValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                return (int) value + "分";
            }
        });

        // CombinedData
        combinedData.setData(lineData);
        combinedData.setData(barData);

        // 賦予圖表
        numTotalScoreChart.setData(combinedData);

        // left Y軸
        YAxis leftYAxis = numTotalScoreChart.getAxisLeft();
        leftYAxis.setDrawGridLines(false);
        leftYAxis.setAxisMinimum(0f);

        // x軸設置
        XAxis xAxis = numTotalScoreChart.getXAxis();
        xAxis.setAxisMinimum(-combinedData.getBarData().getBarWidth() / 2 - 0.05f);
        xAxis.setAxisMaximum(barEntries.size() - combinedData.getBarData().getBarWidth() / 2 - 0.05f);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        // Nine labels match the nine-entry visible window. After the data is set, the view is
        // moved to x = size, so the last entries of the reversed lists are on screen first.
        xAxis.setLabelCount(9);
        // 設置格式
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Keeps the period text from character 6 onward, plus a suffix. A 9-character
                // period text leaves its last 3 characters. The bar index must be a valid index
                // into period.
                return period.get((int) value).toString().substring(6) + "期";
            }
        });

        // 設置圖表可視範圍
        numTotalScoreChart.setVisibleXRangeMaximum(9);

        // 移動到最右側
        numTotalScoreChart.moveViewToX(lineEntries.size());

        // 重繪圖表
        numTotalScoreChart.invalidate();
    }

    /**
     * 尚未開出期數
     */
    private void setNumNotOpenGrandTotalChart() {
        numNotOpenGrandTotalChart.setVisibility(View.VISIBLE);
        // 尚未取完資料或有錯誤則直接return;
        if (!DailyCash539_Data.get().isDataStatus()) return;

        // barEntries
        List<BarEntry> barEntries = new ArrayList<>();
        // NumNotOpenGrandTotal
        List<Integer> NumNotOpenGrandTotal = new ArrayList<>(DailyCash539_Data.get().getNumNotOpenGrandTotal());

        // 取得資料
        for (int i = 1; i < NumNotOpenGrandTotal.size(); i++) {
            // The loop starts at 1 and skips index 0, so each bar's x equals its list index, which
            // serves as the ball number. The %02d formatter then labels x 5 as 05. A list of size
            // 1 or less gives no bars.
            barEntries.add(new BarEntry(i, NumNotOpenGrandTotal.get(i)));
        }
        // BarDataSet
        BarDataSet barDataSet = new BarDataSet(barEntries, "截至目前累計未開出期數 ( 近" + DailyCash539_Data.get().getCount() + "期 ) ");
        barDataSet.setColor(getResources().getColor(R.color.colorYellow));
        // BarData
        BarData barData = new BarData(barDataSet);
        // Value formatter
        barData.setValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                return (int) value + "期";
            }
        });

        // 賦予圖表
        numNotOpenGrandTotalChart.setData(barData);

        // left Y軸
        YAxis leftYAxis = numNotOpenGrandTotalChart.getAxisLeft();
        leftYAxis.setDrawGridLines(false);
        leftYAxis.setAxisMinimum(0f);

        // x軸設置
        XAxis xAxis = numNotOpenGrandTotalChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setLabelCount(10);
        // 設置格式
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return String.format(Locale.getDefault(), "%02d", (int) value);
            }
        });

        // 設置圖表可視範圍
        numNotOpenGrandTotalChart.setVisibleXRangeMaximum(10);
        // 重繪圖表
        numNotOpenGrandTotalChart.invalidate();
    }

    /**
     * 開出期數
     */
    private void setNumTotalOpenChart() {
        // Also called from onCreateView to draw the default selection before any menu tap.
        numTotalOpenChart.setVisibility(View.VISIBLE);
        // 尚未取完資料或有錯誤則直接return;
        if (!DailyCash539_Data.get().isDataStatus()) return;

        // barEntries
        List<BarEntry> barEntries = new ArrayList<>();
        // numTotalOpen
        List<Integer> numTotalOpenList = new ArrayList<>(DailyCash539_Data.get().getNumTotalOpen());

        // 取得資料
        for (int i = 1; i < numTotalOpenList.size(); i++) {
            // Uses the same index-as-number mapping as the not-opened chart: index 0 is skipped
            // and x 1 is the first bar.
            barEntries.add(new BarEntry(i, numTotalOpenList.get(i)));
        }

        // BarDataSet
        BarDataSet barDataSet = new BarDataSet(barEntries, "開出期數 ( 近" + DailyCash539_Data.get().getCount() + "期 ) ");
        barDataSet.setColor(getResources().getColor(R.color.colorLightOrange));
        // BarData
        BarData barData = new BarData(barDataSet);
        // Value formatter
        barData.setValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                return (int) value + "次";
            }
        });

        // 賦予圖表
        numTotalOpenChart.setData(barData);

        // left Y軸
        YAxis leftYAxis = numTotalOpenChart.getAxisLeft();
        leftYAxis.setDrawGridLines(false);
        leftYAxis.setAxisMinimum(0f);

        // x軸設置
        XAxis xAxis = numTotalOpenChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setLabelCount(10);
        // 設置格式
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return String.format(Locale.getDefault(), "%02d", (int) value);
            }
        });

        // 設置圖表可視範圍
        numTotalOpenChart.setVisibleXRangeMaximum(10);

        // 重繪圖表
        numTotalOpenChart.invalidate();
    }

    /**
     * 下期機率
     */
    private void setNumNextProbabilityChart() {
        numNextProbabilityChart.setVisibility(View.VISIBLE);
        // 尚未取完資料或有錯誤則直接return;
        if (!DailyCash539_Data.get().isDataStatus()) return;

        // barEntries
        List<BarEntry> barEntries = new ArrayList<>();
        // numProbability
        List<Map<String, Object>> numProbability = new ArrayList<>(DailyCash539_Data.get().getNumProbability());

        // 取得資料
        for (int i = 1; i < numProbability.size(); i++) {
            // Each map must hold a Float under "probability" and an Integer under "rank". Another
            // type makes these casts throw ClassCastException, and a missing key makes the
            // unboxing throw NullPointerException.
            float probability = (Float) numProbability.get(i).get("probability");
            barEntries.add(new BarEntry(i, probability));
        }

        // 排名前段的號碼使用第一個顏色
        BarDataSet barDataSet = new BarDataSet(barEntries, "號碼下期開出機率參考") {
            @Override
            public int getColor(int index) {
                // index is the entry's position in the data set, which begins at list index 1,
                // hence the +1. Ranks below 5 take color slot 0 and the rest take slot 1, so an
                // entry of rank 3 is drawn red and one of rank 7 in the normal blue.
                if ((Integer) numProbability.get(index + 1).get("rank") < 5) {
                    return super.getColor(0);
                } else {
                    return super.getColor(1);
                }
            }
        };
        // The order of the two colors matters, because getColor above picks slot 0 for top ranks
        // and slot 1 for all others.
        barDataSet.setColors(new int[]{Color.RED, getResources().getColor(R.color.colorNormalBlue)});
        // BarData
        BarData barData = new BarData(barDataSet);

        // Value formatter
        barData.setValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                // Prints the float as it is, without rounding, so 12.5 becomes 12.5%.
                return value + "%";
            }
        });

        // 賦予圖表
        numNextProbabilityChart.setData(barData);

        // left Y軸
        YAxis leftYAxis = numNextProbabilityChart.getAxisLeft();
        leftYAxis.setDrawGridLines(false);
        leftYAxis.setAxisMinimum(0f);
        leftYAxis.setAxisMaximum(35f);

        // x軸設置
        XAxis xAxis = numNextProbabilityChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        // Eight labels match the eight-entry visible window. Dragging reveals the remaining
        // numbers.
        xAxis.setLabelCount(8);
        // 設置格式
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return String.format(Locale.getDefault(), "%02d", (int) value);
            }
        });

        // 設置圖表可視範圍
        numNextProbabilityChart.setVisibleXRangeMaximum(8);

        // 重繪圖表
        numNextProbabilityChart.invalidate();
    }

    /**
     * 隱藏圖表
     */
    private void setVisible() {
        // 隱藏圖表
        for (int i = 0; i < layout.getChildCount(); i++) {
            // Only Chart children are hidden. The menu RecyclerView in the same layout is not a
            // Chart and stays visible.
            if (layout.getChildAt(i) instanceof Chart) {
                layout.getChildAt(i).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Acts only when the notifying object is exactly of class DailyCash539_Data, since a subclass
     * instance fails this equals check. It then redraws the current selection instead of going
     * back to the default chart.
     */
    @Override
    public void update(Object o) {
        // 判斷物件是 DailyCash539_Data
        if (o.getClass().equals(DailyCash539_Data.class)) {
            chartUpdate(currentType);
        }
    }

    /**
     * 圖表更新
     *
     * @param flag 編號
     */
    private void chartUpdate(int flag) {
        // 尚未取完資料或有錯誤則直接return;
        if (!DailyCash539_Data.get().isDataStatus()) return;
        // For positions 0 to 4, all charts are hidden and the selection is recorded before
        // drawing. Position 5 first passes its VIP check in its case, so a non-VIP tap leaves the
        // current charts and currentType unchanged. Values above 5 match neither this test nor any
        // case, so nothing changes. The early return above means taps do nothing until the data is
        // ready.
        if (flag < 5) {
            // 隱藏圖表
            setVisible();
            // 當前圖表編號
            currentType = flag;
        }

        switch (flag) {
            case 0:
                // 開出期數
                setNumTotalOpenChart();
                break;
            case 1:
                // 尚未開出期數
                setNumNotOpenGrandTotalChart();
                break;
            case 2:
                // 尾數統計
                setLastNumTotalChart();
                break;
            case 3:
                // 總分趨勢
                setNumTotalScoreChart();
                break;
            // Shows four charts together. Each has weight 1, so they share the space above the
            // menu equally.
            case 4:
                // 綜合分析
                // 開出期數
                setNumTotalOpenChart();
                // 尚未開出期數
                setNumNotOpenGrandTotalChart();
                // 尾數統計
                setLastNumTotalChart();
                // 總分趨勢
                setNumTotalScoreChart();
                break;
            case 5:
                // 非VIP則顯示提示訊息
                if (!UserProfile.get().isVip()) {
                    // 顯示VIP提示訊息
                    Prompt.vipPrompt(getActivity());
                    // Returns before setVisible, so the charts already on screen stay as they are.
                    return;
                }
                // 隱藏圖表
                setVisible();
                // 當前圖表編號
                currentType = flag;
                // 下期機率
                setNumNextProbabilityChart();
                break;
        }
    }

    /**
     * 設置底部選單
     */
    private void setMenu() {
        // View_Menu receives this fragment as its FragmentMenu callback. Its RecyclerView is
        // appended after the charts, so it is the last child of the layout.
        View_Menu viewMenu = new View_Menu.Builder(getActivity(), AnalysisFragment.this).build();

        this.fragmentMenuRv = viewMenu.menuRv;
        this.fragmentMenuAdp = viewMenu.menuAdp;
        layout.addView(fragmentMenuRv);
    }

    /**
     * 設置底部選單 按鈕Icon和Text & 點按設置
     *
     * @param holder 選單項目
     */
    @Override
    public void fragmentMenu(ViewHolder_FragmentMenu holder) {
        // 點按則更新圖表
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap that NoFastClickUtils reports as too fast is dropped, so rapid taps do not
                // trigger repeated redraws.
                if (NoFastClickUtils.isFastClick()) {
                    return;
                }
                // The position is read at click time rather than when binding, so a recycled
                // holder acts on its current item. NO_POSITION, returned while the item is not
                // laid out, is skipped. The position becomes chartUpdate's flag directly, so the
                // menu order below must match the cases there.
                if (holder.getAdapterPosition() != RecyclerView.NO_POSITION)
                    chartUpdate(holder.getAdapterPosition());
            }
        });
        // Sets the icon and title for each position, mirroring the flags in chartUpdate: 0 opened
        // count, 1 not-opened total, 2 tail statistics, 3 total score trend, 4 combined analysis,
        // 5 next-draw probability.
        switch (holder.getAdapterPosition()) {
            case 0:
                holder.imageView.setImageResource(R.drawable.ic_539_chick);
                holder.titleText.setText("已開期數");
                break;
            case 1:
                holder.imageView.setImageResource(R.drawable.ic_539_basket);
                holder.titleText.setText("未開累計");
                break;
            case 2:
                holder.imageView.setImageResource(R.drawable.ic_539_monkey);
                holder.titleText.setText("尾數統計");
                break;
            case 3:
                holder.imageView.setImageResource(R.drawable.ic_539_apple);
                holder.titleText.setText("總分趨勢");
                break;
            case 4:
                holder.imageView.setImageResource(R.drawable.ic_539_dango);
                holder.titleText.setText("綜合分析");
                break;
            case 5:
                holder.imageView.setImageResource(R.drawable.ic_539_chart);
                holder.titleText.setText("下期機率");
                break;
            // Any other position clears both icon and title, so a reused holder shows no leftover
            // content.
            default:
                holder.imageView.setImageDrawable(null);
                holder.titleText.setText(null);
                break;
        }
    }
}
