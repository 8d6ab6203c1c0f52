/*
 * Builds a past prediction from a snapshot: an optional period timestamp, shown as "MM-dd" in
 * GMT+8, and a nested Numbers object. Numbers holds each number key with its Boolean win flag in
 * two parallel lists, filled in one pass over the "number" child. getNumSize reports 0 whenever
 * the two list lengths differ.
 */
package com.pelralin.dailycash539.firebaseClass;

import android.util.Log;

import com.google.firebase.database.DataSnapshot;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class ThreeStarPoolOldPredictItem {

    private String key = "";
    private Numbers numbers;
    private long period;
    /**
     * This starts true, and parsing only ever sets it to true again, so only a caller of setDone
     * can make it false.
     */
    private boolean done = true;
    private String formatPeriod = "";

    public ThreeStarPoolOldPredictItem(DataSnapshot dataSnapshot) {
        resolveDataSnapshot(dataSnapshot);
    }

    public void resolveDataSnapshot(DataSnapshot dataSnapshot) {

        try {
            key = dataSnapshot.getKey();

            // Without a period child, period stays 0 and formatPeriod stays "".
            if (dataSnapshot.child("period").getValue() != null) {
                period = dataSnapshot.child("period").getValue(Long.class);
                setPeriod(period);
                setDone(true);
            }
            // If reading the period throws, this line is skipped and getNumbers returns null.
            numbers = new Numbers(dataSnapshot.child("number"));
        } catch (Exception e) {
            Log.d("error", "ThreeStarPoolOldPredictItem.resolveDataSnapshot : " + e.getMessage());
        }
    }

    public static String resolvePeriod(long period) {
        SimpleDateFormat formatter = new SimpleDateFormat("MM-dd", Locale.getDefault());
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        // The period is treated as epoch milliseconds, so 0 gives "01-01".
        return formatter.format(period);
    }

    public void setDone(boolean done) {
        this.done = done;
    }
    public void setPeriod(long period) {
        this.period = period;
        // Going through setPeriod keeps formatPeriod in step with period.
        formatPeriod = resolvePeriod(period);
    }

    public long getPeriod() { return period; }
    public boolean isDone() {
        return done;
    }
    public String getKey() {
        return key;
    }
    public String getFormatPeriod() {
        return formatPeriod;
    }
    public Numbers getNumbers() {
        return numbers;
    }

    public static class Numbers {

        private List<String> numKey = new ArrayList<>();
        private List<Boolean> numWin = new ArrayList<>();

        public Numbers(DataSnapshot snapshot) {
            resolveDataSnapshot(snapshot);
        }

        public void resolveDataSnapshot(DataSnapshot snapshot) {
            try {
                for (DataSnapshot ds : snapshot.getChildren()) {
                    // Underscores are removed from each child key, so "_1_2_3" becomes "123".
                    String s = ds.getKey().replaceAll("_", "");
                    // A null child value adds a null flag. A conversion failure stops the loop
                    // before either add, so the two lists keep equal length and earlier entries
                    // remain.
                    Boolean isWin = ds.getValue(Boolean.class);
                    numKey.add(s);
                    numWin.add(isWin);
                }
            } catch (Exception e) {
                Log.d("error", "ThreeStarPoolOldPredictItem.Number.resolveDataSnapshot : " + e.getMessage());
            }
        }

        public List<String> getNumKey() {
            return numKey;
        }
        public List<Boolean> getNumWin() {
            return numWin;
        }
        public int getNumSize() {
            // After parsing, both lists grow in pairs; a caller that changes one of the returned
            // lists directly makes the lengths differ, and this then returns 0.
            if (numKey.size() == numWin.size()) {
                return numKey.size();
            }
            return 0;
        }
    }
}
