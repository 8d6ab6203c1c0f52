/*
 * Reads a record whose key itself holds a group of numbers joined by "+". Its count and
 * longestPeriod children each default to 0 when absent.
 */
package com.pelralin.dailycash539.firebaseClass;

import android.util.Log;

import com.google.firebase.database.DataSnapshot;

import java.util.Arrays;
import java.util.List;

public class RaiseNumberItem {
    private String key = "";
    private long count;
    private long longestPeriod;
    private List<String> number; // 上升號碼

    public RaiseNumberItem(DataSnapshot dataSnapshot) {
        resolveDataSnapshot(dataSnapshot);
    }

    public void resolveDataSnapshot(DataSnapshot dataSnapshot) {

        // If any read throws, number is never assigned and getNumber returns null.
        try {
            key = dataSnapshot.getKey();

            count = dataSnapshot.child("count").exists() ?
                    dataSnapshot.child("count").getValue(Long.class) :
                    0;

            longestPeriod = dataSnapshot.child("longestPeriod").exists() ?
                    dataSnapshot.child("longestPeriod").getValue(Long.class) :
                    0;

            // A key of "03+15" gives ["03", "15"]. The list from Arrays.asList is fixed-size, so
            // add and remove on it throw UnsupportedOperationException.
            number = Arrays.asList(key.split("\\+"));
        } catch (Exception e) {
            Log.d("error", "RaiseNumberItem.resolveDataSnapshot : " + e.getMessage());
        }
    }

    public String getKey() { return key; }
    public long getCount() { return count; }
    public long getLongestPeriod() { return longestPeriod; }
    public List<String> getNumber() {
        return number;
    }
}
