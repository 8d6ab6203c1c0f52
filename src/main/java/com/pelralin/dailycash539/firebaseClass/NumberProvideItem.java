/*
 * Reads one entry's key, title and content from a Firebase snapshot at construction, and offers
 * only getters.
 */
package com.pelralin.dailycash539.firebaseClass;

import android.util.Log;

import com.google.firebase.database.DataSnapshot;

public class NumberProvideItem {
    private String key = "";
    private String title = "";
    private String content = "";

    public NumberProvideItem(DataSnapshot snapshot) {
        parseDataSnapshot(snapshot);
    }

    public void parseDataSnapshot(DataSnapshot snapshot) {
        try {
            key = snapshot.getKey();
            // Missing children become "". Any stored value is kept as its toString text, so a
            // number stored as the title becomes its digits.
            title = snapshot.child("title").getValue() != null ? snapshot.child("title").getValue().toString() : "";
            content = snapshot.child("content").getValue() != null ? snapshot.child("content").getValue().toString() : "";
        } catch (Exception e) {
            Log.d("error", "NumberProvideItem.resolveDataSnapshot : " + e.getMessage());
        }
    }

    public String getKey() {
        return key;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
