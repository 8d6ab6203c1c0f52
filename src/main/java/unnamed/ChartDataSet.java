/*
 * Holds a list of chart entries and keeps value and position bounds over them, both overall and
 * per axis, for the chart to scale against. calcMinMax fills the bounds from each entry's own min
 * and max. The varargs constructor runs it through init, but the no-arg constructor does not, so
 * the bounds keep their sentinel values until calcMinMax is called. getMaxX and getMinY read the
 * per-axis bounds, and the lookup methods index into entries.
 */
package unnamed;

import java.util.ArrayList;

public abstract class ChartDataSet {

    /**
     * Bounds start at opposite extremes so the first compared entry always replaces them. A bound
     * that is never touched keeps its sentinel, which getMaxX and getMinY treat as an empty axis.
     */
    public float maxValue = -Float.MAX_VALUE;
    public float minValue = Float.MAX_VALUE;
    public float maxPosition = -Float.MAX_VALUE;
    public float minPosition = Float.MAX_VALUE;
    public float axis1Max = -Float.MAX_VALUE;
    public float axis1Min = Float.MAX_VALUE;
    public float axis2Max = -Float.MAX_VALUE;
    public float axis2Min = Float.MAX_VALUE;

    public ArrayList<ChartEntry> entries;


    public ChartDataSet(ChartEntry... t) {
        entries = new ArrayList<>();
        for (ChartEntry entry : t) {
            entries.add(entry);
        }

        init();
    }

    public ChartDataSet() {
        entries = new ArrayList<>();
    }


    public void init() {
        calcMinMax();
    }

    public void calcMinMax(){
        if(entries == null)
            return;

        // The overall bounds are reset before each pass, so calling calcMinMax again after entries
        // change does not keep stale extremes. With no entries they stay at the sentinels.
        maxValue = -Float.MAX_VALUE;
        minValue = Float.MAX_VALUE;
        maxPosition = -Float.MAX_VALUE;
        minPosition = Float.MAX_VALUE;

        for(ChartEntry entry : entries) {
            if (maxValue < entry.maxValue)
                maxValue = entry.maxValue;
            if (minValue > entry.minValue)
                minValue = entry.minValue;

            if(maxPosition < entry.maxPosition)
                maxPosition = entry.maxPosition;
            if(minPosition > entry.minPosition)
                minPosition = entry.minPosition;

            if(entry.axis == 1) {
                if(axis1Max < entry.maxValue)
                    axis1Max = entry.maxValue;
                if(axis1Min > entry.minValue)
                    axis1Min = entry.minValue;
            } else {
                if(axis2Max < entry.maxValue)
                    axis2Max = entry.maxValue;
                if(axis2Min > entry.minValue)
                    axis2Min = entry.minValue;
            }
        }

        // The per-axis bounds are reset here and rebuilt below from entries with axis 1 and axis 2
        // only. An entry on any other axis counts toward the overall bounds but toward neither
        // axis.
        axis1Max = -Float.MAX_VALUE;
        axis1Min = Float.MAX_VALUE;
        axis2Max = -Float.MAX_VALUE;
        axis2Min = Float.MAX_VALUE;

        // first entry on axis 1
        ChartEntry firstAxis1 = null;
        for(ChartEntry entry : entries) {
            if(entry.axis == 1) {
                firstAxis1 = entry;
                break;
            }
        }

        // The bounds are seeded from the first matching entry and then widened. For example,
        // axis-1 entries with ranges [2, 8] and [-1, 5] give axis1Min -1 and axis1Max 8.
        if(firstAxis1 != null) {
            axis1Max = firstAxis1.maxValue;
            axis1Min = firstAxis1.minValue;
            for(ChartEntry entry : entries){
                if(entry.axis != 1)
                    continue ;

                if(entry.minValue < axis1Min)
                    axis1Min = entry.minValue;
                if(entry.maxValue > axis1Max)
                    axis1Max = entry.maxValue;
            }
        }

        // first entry on axis 2
        ChartEntry firstAxis2 = null;
        for(ChartEntry entry : entries) {
            if(entry.axis == 2) {
                firstAxis2 = entry;
                break;
            }
        }

        if(firstAxis2 != null){
            axis2Max = firstAxis2.maxValue;
            axis2Min = firstAxis2.minValue;

            for(ChartEntry entry : entries){
                if(entry.axis != 2)
                    continue ;

                if(entry.minValue < axis2Min){
                    axis2Min = entry.minValue;
                }
                if(entry.maxValue > axis2Max){
                    axis2Max = entry.maxValue;
                }
            }
        }
    }


    public final ChartEntry getEntry(int i) {
        if (entries == null || (i < 0 || i >= entries.size()))
            return null;

        return entries.get(i);
    }


    public final int getEntryCount() {
        return (entries == null ? 0 : entries.size());
    }


    public final int getEntryCountTotal() {
        int count = 0;

        for(ChartEntry entry : entries){
            count += entry.values.size();
        }

        return count;
    }


    /**
     * Returns the axis's max value, falling back to the other axis when this one has no entries.
     * For example, with only axis-2 entries reaching 10, getMaxX(1) returns 10. Any axis other
     * than 1 is read as axis 2.
     */
    public final float getMaxX(int axis) {
        if(axis == 1){
            if(axis1Max == -Float.MAX_VALUE)
                return axis2Max;
            else
                return axis1Max;
        } else {
            if(axis2Max == -Float.MAX_VALUE)
                return axis1Max;
            else
                return axis2Max;
        }
    }


    public final float getMinY(int axis) {
        if(axis == 1){
            if(axis1Min == Float.MAX_VALUE)
                return axis2Min;
            else
                return axis1Min;
        } else {
            if(axis2Min == Float.MAX_VALUE)
                return axis1Min;
            else
                return axis2Min;
        }
    }



    /**
     * dataSetIndex picks the entry by its position in entries, and an index at or past the end
     * returns null.
     */
    public HighlightResult getEntryForHighlight(HighlightTarget highlight) {
        if(highlight.dataSetIndex >= entries.size())
            return null;

        ChartEntry comp = entries.get(highlight.dataSetIndex);
        return comp.findEntry(highlight.x, highlight.y, 3);
    }


    public final void setValueFormatter(EntryValueFormatter formatter){
        for(ChartEntry entry : entries){
            entry.valueFormatter = formatter;
        }
    }

}
